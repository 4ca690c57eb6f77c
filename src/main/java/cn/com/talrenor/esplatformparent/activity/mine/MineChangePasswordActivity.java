/*
 * Password change screen. pushPassword validates the two trimmed fields and stops at the first
 * failing check with a toast, and only when every check passes does finalPush send the request.
 * The call goes through RJRetrofitHttp to ESHttpService.changePassword with the inherited
 * accessToken. A reply with code 1 counts as success and closes the screen; any other outcome
 * shows a toast and keeps the screen open.
 */
package cn.com.talrenor.esplatformparent.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.ESHttpService;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.utils.T;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class MineChangePasswordActivity extends BaseActivity {

    private ImageView ivBack;
    private ESMineTitleView titleBar;
    private TextView tvRightButton;

    /**
     * Set in pushPassword and read later inside the request callback, so they must be assigned
     * before finalPush runs.
     */
    private String oldPas,newPas;

    private EditText etOldPaswrd,etNewPaswrd;

    public static void start(Context context) {
        Intent starter = new Intent(context, MineChangePasswordActivity.class);
        context.startActivity(starter);
    }
    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar= (ESMineTitleView) findView(R.id.es_push_setting_title);
        etOldPaswrd= (EditText) findView(R.id.ed_old_password);
        etNewPaswrd= (EditText) findView(R.id.ed_new_password);

        titleBar.setTextTitle("修改密码", 1);
        ivBack=titleBar.setHaveBack();
        tvRightButton = titleBar.setRightTextButton("提交");
        tvRightButton.setTextColor(getResources().getColor(R.color.mine_outlogin_end));
        addClick(ivBack);
        addClick(tvRightButton);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)){
            finish();
        }else if (v.equals(tvRightButton)){
            pushPassword();
        }
    }

    private void pushPassword() {
        oldPas = etOldPaswrd.getText().toString().trim();
        newPas = etNewPaswrd.getText().toString().trim();

       // Empty checks come before the length checks so a blank field gets its own message instead
       // of the generic length error.
       if (oldPas.isEmpty()){
            T.showThort(esContext,"原始密码不能为空");
            return;
        }   if (newPas.isEmpty()){
            T.showThort(esContext,"新密码不能为空");
            return;
        }

        // Accepted lengths are 6 to 20 inclusive after trimming: "12345" is rejected and a
        // 20-character value passes.
        if (oldPas.length()<6||oldPas.length()>20){
            T.showThort(esContext,"原始密码输入错误");
            return;
        }
        if (newPas.length()<6||newPas.length()>20){
            T.showThort(esContext,"新密码输入错误");
            return;
        }

        finalPush();
    }

    private void finalPush() {
        // The request is only built once start() is called; the callback then receives a Retrofit
        // instance from which the service interface is created.
        RJRetrofitHttp.load(esContext,HttpContent.HTTP_HEAD,new RetrofitOfRxJavaCallBack(){
            @Override
            public void callBack(Retrofit retrofit) {
                // subscribeOn(io) keeps the network call off the UI thread, and
                // observeOn(mainThread) lets the toasts and finish() below touch views safely.
                retrofit.create(ESHttpService.class)
                        .changePassword(accessToken, oldPas,newPas)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String msg, int requestCode) {
                                // Ignores msg and always shows the same failure text for transport
                                // or parsing errors.
                                T.showThort(esContext,"密码修改失败");

                            }

                            @Override
                            protected void onSuceess(BaseReponseResult data) {
                                // Only code 1 closes the screen. For any other code the server
                                // message is shown, or a fixed failure text when it is null.
                                if (data.getCode()==1){
                                    T.showThort(esContext,"密码修改成功");
                                    MineChangePasswordActivity.this.finish();
                                } else {
                                    T.showThort(esContext,data.getMsg()==null?"密码修改失败":data.getMsg());
                                }


                            }
                        });
            }
        }).start();


    }
}
