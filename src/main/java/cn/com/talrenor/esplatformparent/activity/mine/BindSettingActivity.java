/*
 * Lists the students bound to the current parent, with their guardians, inside a BindChildrenView,
 * and routes taps on that view to other screens. The activity registers itself as the view's three
 * click callbacks and as the GetChildrensCallBack. On every resume it asks ESHelper for the
 * children list, and callBackChildren pushes the result into the view. An add tap opens
 * AddBindActivity, a guardian tap opens BindedParentInfoActivity, and a student tap opens
 * BindeStudentInfoActivity.
 */
package cn.com.talrenor.esplatformparent.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.bean.httpbean.ParentBindChildrensBean;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.interfaces.http.GetChildrensCallBack;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.weight.esmine.BindChildrenView;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import java.util.List;

import org.litepal.LitePalApplication;

/**
 * 绑定管理
 */

public class BindSettingActivity extends BaseActivity implements BindChildrenView.AddClickCallBack
        , BindChildrenView.ParentClickCallBack, BindChildrenView.StudentInfoClickCallBack, GetChildrensCallBack {

    /**
     * Passed to ESHelper.getChildrenList and received back as the requestCode argument of onError,
     * identifying this load.
     */
    private static final int REQUESTCODE_BIND = 12;
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private BindChildrenView bindView;

    public static void start(Context context) {
        Intent starter = new Intent(context, BindSettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bind_setting;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = findView(R.id.es_title_bind);
        bindView = findView(R.id.bind_children_view);
        bindView.setOnAddClickListener(this);
        bindView.setOnParentClickCallBack(this);
        bindView.setStudentInfoClickCallBack(this);

        titleBar.setTextTitle("绑定设置", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume refreshes the list after returning from AddBindActivity or a
        // detail screen, so onActivityResult does not need to handle their results.
        ESHelper.getInstance().getChildrenList(LitePalApplication.getContext(), REQUESTCODE_BIND, this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        }
    }

    /**
     * 点击添加回调
     *
     * @param studentId 学生id
     */
    @Override
    public void addClickCallBack(int studentId) {
        L.i("点击了添加==", studentId + "");
        // AddBindActivity is opened for a result, but the list here is refreshed by onResume
        // rather than by reading the returned code.
        AddBindActivity.start(esContext, studentId);
    }

    /**
     * 点击主监护回调
     *
     * @param parentId 家长userID
     */
    @Override
    public void parentClickCallBack(int studentId, int parentId,int bindId,int state) {
        L.i("点击了家长==", studentId + "\n" + parentId);
        // The student id, parent id, bind id and state all come from BindChildrenView and are
        // passed on unchanged.
        BindedParentInfoActivity.start(esContext, studentId, parentId,bindId,state);
    }

    /**
     * 点击学生信息
     *
     * @param studentId 学生ID
     */
    @Override
    public void studentInfoClickCallBack(int studentId) {
        L.i("点击了学生信息==", studentId + "");
        BindeStudentInfoActivity.start(esContext, studentId);
    }

    /**
     * Empty, so a failed load leaves the view showing whatever data it already had.
     */
    @Override
    public void onError(int requestCode, String msg, int code) {
    }

    @Override
    public void callBackChildren(List<ParentBindChildrensBean.ResultEntity> data) {
        // Replaces the view's data with the list delivered by ESHelper.
        bindView.setData(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
