/*
 * Common base for fragments. onCreateView loads saved login values, inflates the layout, and calls
 * initView and initData before returning it, so views can be found from initView on. It also
 * answers the two login-related calls of ESHttpHelper: an expired login sends the user to the
 * login screen once, guarded by a stored flag, and closes the managed screens.
 */
package cn.com.talrenor.esplatformparent.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.com.talrenor.esplatformparent.activity.ESLoginPasswordActivity;
import cn.com.talrenor.esplatformparent.helper.ESHttpHelper;
import cn.com.talrenor.esplatformparent.utils.PreferenceUtils;
import cn.com.talrenor.esplatformparent.utils.T;

/**
 * Fragment基类。onCreateView 的顺序：esContext、读取登录用户信息、beforSetContentView、
 * 加载布局、initView、initData。请求返回 -2 / -3 时由 ESHttpHelper 回调 noLogin / noJurisdiction。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, ESHttpHelper.HttpListener {

    protected Activity esContext;
    protected View mContentView;

    /**
     * 登录时保存的用户信息
     */
    protected String accessToken;
    protected String companyIdMyself;
    protected String nameMyself;
    protected String userNameMySelf;

    private ProgressDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Values are read again each time the view is created, so a recreated view sees the latest
        // saved login.
        esContext = getActivity();
        accessToken = PreferenceUtils.getPrefString(esContext, "accessToken", "");
        companyIdMyself = PreferenceUtils.getPrefString(esContext, "person_companyid", "");
        nameMyself = PreferenceUtils.getPrefString(esContext, "person_name", "");
        userNameMySelf = PreferenceUtils.getPrefString(esContext, "person_username", "");
        beforSetContentView(savedInstanceState);
        // Not attached to the container here; the fragment manager adds the returned view.
        mContentView = inflater.inflate(getContentViewId(), container, false);
        initView(mContentView);
        initData();
        return mContentView;
    }

    protected void beforSetContentView(Bundle savedInstanceState) {
    }

    protected abstract int getContentViewId();

    protected abstract void initView(View mContentView);

    protected abstract void initData();

    protected abstract void onClick(View v, int id);

    @Override
    public void onClick(View v) {
        onClick(v, v.getId());
    }

    protected <T extends View> T findView(int id) {
        // Searches only this fragment's layout; before onCreateView has run, mContentView is null
        // and this throws.
        return (T) mContentView.findViewById(id);
    }

    protected void addClick(View view) {
        view.setOnClickListener(this);
    }

    protected void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(esContext);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    protected void disMissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) esContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 软键盘显示时隐藏，隐藏时显示
     */
    protected void autoKeyBoard() {
        InputMethodManager imm = (InputMethodManager) esContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 登录失效：只跳转一次登录界面（登录成功后 is_can_intent_login 才又为 true），关闭已加入管理的界面
     */
    @Override
    public void noLogin() {
        // Example: two requests fail with an expired login at once. The first clears the flag,
        // shows the message, starts the login screen and closes the managed screens. The second
        // finds the flag false and does nothing.
        if (isCanIntentLogin()) {
            PreferenceUtils.setPrefBoolean(esContext, "is_can_intent_login", false);
            PreferenceUtils.setPrefBoolean(esContext, "is_first_open", true);
            T.showThort(esContext, "登录已失效，请重新登录");
            // Started before finishAll runs; the login screen's own onCreate has not run yet, so
            // finishAll does not close it.
            ESLoginPasswordActivity.start(esContext);
            BaseActivity.finishAll();
        }
    }

    @Override
    public void noJurisdiction() {
        T.showThort(esContext, "没有权限");
    }

    @Override
    public boolean isCanIntentLogin() {
        // Defaults to true when never saved, so the first expired login after install does
        // redirect.
        return PreferenceUtils.getPrefBoolean(esContext, "is_can_intent_login", true);
    }
}
