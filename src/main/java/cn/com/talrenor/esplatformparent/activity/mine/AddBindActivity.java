/*
 * Collects a new guardian's name, appellation and mobile number for one student, sends them to the
 * parent/bindOtherParent endpoint, and copies a successful binding into the local LitePal tables.
 * The student id comes from the launching Intent. The appellation is picked in
 * SelectAppellationActivity and comes back through onActivityResult; choosing the custom option
 * opens a text dialog instead. The submit button runs pushBind, which validates the input before
 * sending anything. On success the activity returns RESULT_OK_PARENT with the new parentId, while
 * the back icon and the back key both return RESULT_BACK_PARENT.
 */
package cn.com.talrenor.esplatformparent.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.ESHttpService;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.bean.httpbean.BindSucessCallBack;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.litepal.BindedOtherParentsInfo;
import cn.com.talrenor.esplatformparent.litepal.BindedStudentsInfo;
import cn.com.talrenor.esplatformparent.utils.ESAlertDialog;
import cn.com.talrenor.esplatformparent.utils.ESStringUtils;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.utils.T;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

/**
 * 添加关联
 */

public class AddBindActivity extends BaseActivity {

    private ESMineTitleView titleBar;
    private EditText edName, edPhoneNumber;
    private RelativeLayout rlAppellation;
    private TextView tvAppellation;
    /**
     * Student the new guardian is bound to. It is 0 when the launching Intent has no "studentId"
     * extra, and that 0 is still sent with the request and used in the local update.
     */
    private int studentId;

    /**
     * Request code used by start; a calling activity compares against it in its own
     * onActivityResult.
     */
    public static final int REQUEST_BIND = 1;
    /**
     * Result codes 2 and 3 differ from Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so callers
     * must compare against these constants rather than the platform ones.
     */
    public static final int RESULT_OK_PARENT = 2;
    public static final int RESULT_BACK_PARENT = 3;

    /**
     * Last appellation picked or typed. pushBind does not read this field; it reads the label text
     * instead.
     */
    private String appellation;
    private TextView tvRightButton;
    private ImageView ivBack;

    /**
     * Takes an Activity rather than a Context because the screen is opened with
     * startActivityForResult, so its result goes back to that activity.
     */
    public static void start(Activity context, int studentId) {
        Intent starter = new Intent(context, AddBindActivity.class);
        starter.putExtra("studentId", studentId);
        context.startActivityForResult(starter, REQUEST_BIND);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Read before the layout is set, so every later step sees the id; a missing extra gives 0.
        studentId = getIntent().getIntExtra("studentId", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_bind;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = findView(R.id.es_title_add);
        edName = findView(R.id.ed_name);
        rlAppellation = findView(R.id.rl_appellation);
        edPhoneNumber = findView(R.id.ed_phone_numeber);
        tvAppellation = findView(R.id.tv_appellation);

        titleBar.setTextTitle("新增家长", 1);
        ivBack = titleBar.setHaveBack();
        tvRightButton = titleBar.setRightTextButton("提交");
        tvRightButton.setTextColor(getResources().getColor(R.color.mine_outlogin_end));

        addClick(ivBack);
        addClick(tvRightButton);
        addClick(rlAppellation);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClick(View v, int id) {
        // Views are compared by identity, so only the three views registered with addClick in
        // initView reach these branches.
        if (v.equals(rlAppellation)) {
            // The chosen value comes back through onActivityResult, which fills tvAppellation.
            SelectAppellationActivity.start(esContext);
            overridePendingTransition(R.anim.anim_marquee_in, 0);
        } else if (v.equals(tvRightButton)) {
            pushBind();
        } else if (v.equals(ivBack)) {
            // Uses the same result code as the back key in onKeyDown, so callers can treat both
            // exits the same way.
            setResult(RESULT_BACK_PARENT);
            finish();
        }
    }

    /**
     * 提交绑定
     */
    private void pushBind() {
        // Checks run in this order: name, appellation, empty phone, phone format. The first
        // failure shows a single toast and nothing is sent. For example, a name of three spaces
        // trims to empty and stops at the first check.
        String name = edName.getText().toString().trim();
        String phoneNumber = edPhoneNumber.getText().toString().trim();
        // Taken from the visible label rather than the appellation field, so a picked value and a
        // value typed in the dialog are handled the same way. The anonymous callback below
        // captures it.
        final String appellation = tvAppellation.getText().toString().trim();
        if (name.isEmpty()) {
            T.showThort(esContext, "名字不能为空");
        } else if (appellation.isEmpty()) {
            T.showThort(esContext, "身份不能为空");
        } else if (phoneNumber.isEmpty()) {
            T.showThort(esContext, "电话号不能为空");
        } else if (!ESStringUtils.isMobileNO(phoneNumber)) {
            T.showThort(esContext, "请输入正确的电话号");
        } else {
            L.i("绑定家长==", HttpContent.HTTP_HEAD + "parent/bindOtherParent\n" + "userType="+appellation+"\n" + "name=" + name + "\n" + "mobile=" + phoneNumber + "\n" + "studentId=" + studentId);
            RJRetrofitHttp.load(esContext, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
                @Override
                public void callBack(Retrofit retrofit) {
                    // The request runs on an io-scheduler thread and its result is observed on the
                    // main thread. This means the subscriber's toast, setResult and finish calls
                    // run on the UI thread.
                    retrofit.create(ESHttpService.class)
                            .bindOtherParent(accessToken, appellation, name, phoneNumber, studentId)
                            .map(new ApiFunction<BindSucessCallBack.ResultEntity>())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<BindSucessCallBack.ResultEntity>() {
                                @Override
                                protected void onError(String msg, int code) {
                                    // Falls back to a fixed message when the server supplies none.
                                    T.showThort(esContext, msg == null ? "绑定失败" : msg);
                                }

                                @Override
                                protected void onSuceess(BindSucessCallBack.ResultEntity data) {
                                    T.showThort(esContext, "绑定成功");

                                    Intent intent = new Intent();
                                    // The caller receives the new parent's id in the "parentId"
                                    // extra, together with RESULT_OK_PARENT.
                                    intent.putExtra("parentId",data.getParentId());
                                    setResult(RESULT_OK_PARENT,intent);
                                    finish();

                                    //绑定成功的记录保存在本地
                                    addLitepal(data);
                                }
                            });
                }
            }).start();
        }
    }

    /**
     * 保存本地数据库
     */
    private void addLitepal(BindSucessCallBack.ResultEntity data) {
        L.i("绑定成功==", data.toString());
        L.i("学生id==", studentId + "");
        // Saves one BindedOtherParentsInfo built from the server response, then links it to the
        // stored student rows whose studentId matches this activity's studentId. The two queries
        // at the end only log both tables, with associations loaded eagerly.
        if (data != null) {
            BindedOtherParentsInfo otherParentsInfo = new BindedOtherParentsInfo();
            otherParentsInfo.setParentId(data.getParentId());
            // The display name is read from the input field, not from the response.
            otherParentsInfo.setParentUserName(edName.getText().toString().trim());
            otherParentsInfo.setStudentId(data.getStudentId());
            otherParentsInfo.setBindId(data.getId());
            otherParentsInfo.setParentMobile(data.getMobile());
            otherParentsInfo.setCreateTime(data.getCreatedTime());
            // The appellation column is filled from the response's name value.
            otherParentsInfo.setAppellation(data.getName());
            otherParentsInfo.save();

            //保存这个另外家长列表
            BindedStudentsInfo studentsInfo = new BindedStudentsInfo();
            studentsInfo.getParentList().add(otherParentsInfo);
            // Calls updateAll on a new instance whose only populated value is the parent list,
            // applied to every row matching the activity's studentId. Note that the parent record
            // itself stores data.getStudentId().
            studentsInfo.updateAll("studentId=?", studentId + "");

            List<BindedStudentsInfo> all = DataSupport.where("studentId=?", studentId + "").find(BindedStudentsInfo.class, true);
            List<BindedOtherParentsInfo> allOther = DataSupport.findAll(BindedOtherParentsInfo.class,true);
            L.i("获取绑定后的数据库数据==", all.toString());
            L.i("获取绑定后的数据库数据==", allOther.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_APPELLATION and resultCode 1 must match what SelectAppellationActivity sets when
        // it returns a choice.
        if (requestCode == SelectAppellationActivity.REQUEST_APPELLATION) {
            // Only a resultCode of 1 with a non-null "appellation" extra changes anything; any
            // other result leaves the label as it was.
            if (resultCode == 1) {
                if (data != null) {
                    appellation = data.getStringExtra("appellation");
                    if (appellation != null) {
                        // The fixed "其他" option does not fill the label; the user types a custom
                        // appellation in a dialog instead. At this point the field already holds
                        // "其他", and it is replaced only if the dialog is confirmed.
                        if (appellation.equals("其他")) {
                            showInput();
                        } else {
                            tvAppellation.setText(appellation);
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示输入框
     */
    private void showInput() {
        ESAlertDialog dialog = new ESAlertDialog(esContext, "身份备注", true, "请输入绑定家长身份", true, new ESAlertDialog.AlertDialogResult() {
            @Override
            public void onResult(boolean isOK, String str) {
                // If the dialog is cancelled, both the field and the label stay unchanged.
                if (isOK) {
                    appellation = str;
                    tvAppellation.setText(appellation);
                }
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set before the default key handling, so the caller receives
            // RESULT_BACK_PARENT instead of a cancelled result.
            setResult(RESULT_BACK_PARENT);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
