/*
 * Common base for screens. onCreate loads the saved login values and builds the layout through the
 * subclass hooks. Depending on two flags, it registers a network receiver that shows a message
 * when the connection is lost, and adds the screen to a static list that finishAll closes.
 * onDestroy undoes both and dismisses the loading dialog. It also routes clicks from addClick
 * views to onClick(View, int) and offers a shared loading dialog, keyboard hiding and a confirm
 * dialog.
 */
package cn.com.talrenor.esplatformparent.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.com.talrenor.esplatformparent.utils.PreferenceUtils;
import cn.com.talrenor.esplatformparent.utils.SystemBroadUtils;
import cn.com.talrenor.esplatformparent.utils.SystemBroadUtils.NetWorkBroadReceiver;
import cn.com.talrenor.esplatformparent.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面基类。onCreate 的顺序：esContext、读取登录用户信息、beforSetContentView、setContentView、
 * initView、按 isShowNetWorkState / canAddManage 处理、initData。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * canAddManage 为 true 的界面，登录失效时一起关闭
     */
    private static List<Activity> manageActivities = new ArrayList<>();

    /**
     * Set at the very start of onCreate, so it is usable in every subclass hook.
     */
    protected Activity esContext;
    protected View mContentView;

    /**
     * 登录时保存的用户信息
     */
    protected String accessToken;
    protected String userIdMyself;
    protected String nameMyself;
    protected String userFaceMyself;
    protected String userNameMySelf;
    protected String companyName;

    /**
     * 是否提示网络断开（在 initView 里可以关掉）
     */
    protected boolean isShowNetWorkState = true;
    /**
     * 是否加入界面管理（在 initView 里可以关掉）
     */
    protected boolean canAddManage = true;

    private ProgressDialog loadingDialog;
    private NetWorkBroadReceiver netWorkBroadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        esContext = this;
        // Read once per onCreate; a missing key gives an empty string, so a screen created before
        // login sees empty values until it is created again.
        accessToken = PreferenceUtils.getPrefString(this, "accessToken", "");
        userIdMyself = PreferenceUtils.getPrefString(this, "person_userId", "");
        nameMyself = PreferenceUtils.getPrefString(this, "person_name", "");
        userFaceMyself = PreferenceUtils.getPrefString(this, "person_userface", "");
        userNameMySelf = PreferenceUtils.getPrefString(this, "person_username", "");
        companyName = PreferenceUtils.getPrefString(this, "person_companyname", "");
        beforSetContentView(savedInstanceState);
        setContentView(getContentViewId());
        // The first child of the content frame is the root view of the layout just set.
        mContentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        initView(mContentView, savedInstanceState);
        // Both flags are read only after initView, so a subclass must change them there; changes
        // after onCreate have no effect.
        if (isShowNetWorkState) {
            netWorkBroadReceiver = new NetWorkBroadReceiver();
            netWorkBroadReceiver.setNetWorkBroadListener(new NetWorkBroadReceiver.NetWorkInfoStateListener() {
                @Override
                public void callBackInternetInfo(String msg, int code) {
                    // Only the no-network state shows a message; other connectivity changes are
                    // ignored.
                    if (code == SystemBroadUtils.NETWORK_NONE) {
                        T.showThort(esContext, msg);
                    }
                }
            });
            registerReceiver(netWorkBroadReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (canAddManage) {
            // The static list holds this activity until onDestroy removes it.
            manageActivities.add(this);
        }
        initData();
    }

    protected void beforSetContentView(Bundle savedInstanceState) {
    }

    protected abstract int getContentViewId();

    protected abstract void initView(View mContentView, Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void onClick(View v, int id);

    @Override
    public void onClick(View v) {
        onClick(v, v.getId());
    }

    /**
     * Unchecked cast: asking for the wrong view type throws ClassCastException where the result is
     * assigned.
     */
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    protected void addClick(View view) {
        view.setOnClickListener(this);
    }

    /**
     * One dialog per screen, created on first use; each call replaces its message and shows it
     * again.
     */
    protected void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    protected void disMissLoading() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 询问是否放弃当前操作，确定后回调 back()
     */
    protected void showGiveUp(View parent, String msg, String okName, final BackListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton(okName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button calls the listener; the cancel button just
                        // closes the dialog.
                        listener.back();
                    }
                })
                .show();
    }

    public interface BackListener {
        void back();
    }

    /**
     * 关闭所有加入管理的界面
     */
    public static void finishAll() {
        // Iterates over a copy, so removals from the list while looping cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(manageActivities)) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before the screen goes away, so it is not left showing
        // on a destroyed activity.
        disMissLoading();
        if (netWorkBroadReceiver != null) {
            unregisterReceiver(netWorkBroadReceiver);
        }
        // Removing a screen that was never added leaves the list unchanged.
        manageActivities.remove(this);
        super.onDestroy();
    }
}
