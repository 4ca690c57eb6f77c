/*
 * Shows an "about" screen: a title with a back button, four tappable rows and a label naming the
 * build environment or channel. initData fills the label with a fixed environment text, then
 * overwrites it with the Walle packaging channel when the APK carries one. Row taps log their
 * action, and the new-version row also calls checkNewVer.
 */
package cn.com.talrenor.esplatformparent.activity.mine.about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import com.meituan.android.walle.WalleChannelReader;

public class MineAboutAppActivity extends BaseActivity {

    private ESMineTitleView titleBar;

    private ImageView ivBack;

    private View esGotoPing, checkNewVersion, esIntroVersion, esAboutUs;

    private TextView tvVersionName;

    public static void start(Context context) {
        Intent starter = new Intent(context, MineAboutAppActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.mine_setting_about_app_activity;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = findView(R.id.es_title_about);
        titleBar.setTextTitle(esContext.getResources().getString(R.string.mine_title_about_app),1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        esGotoPing = findView(R.id.es_goto_ping);
        checkNewVersion = findView(R.id.es_check_newversion);
        esIntroVersion = findView(R.id.es_intro_version);
        esAboutUs = findView(R.id.es_about_us);
        tvVersionName = findView(R.id.tv_version_name);

        addClick(esGotoPing);
        addClick(checkNewVersion);
        addClick(esIntroVersion);
        addClick(esAboutUs);
    }

    @Override
    protected void initData() {
        getAppInfo();

        //读取美团 Walle 打包写入的渠道名，不为空时显示渠道名
        String channelName = WalleChannelReader.getChannel(getApplicationContext());
        // chaNum is fixed at 1, so the switch picks the first environment text; a value of 2 would
        // pick the demo text, and any other value leaves the label as laid out.
        int chaNum = 1;
        switch (chaNum){
            case 1:
                tvVersionName.setText("示例科技 区域云平台 samplecloud环境");
                break;
            case 2:
                tvVersionName.setText("示例科技 区域云平台 demo环境");
                break;
        }

        // Applied after the switch, so a channel name replaces the environment text; a null
        // channel keeps it.
        if (channelName!= null){
            tvVersionName.setText(channelName);
        }

    }

    private void getAppInfo(){

    }

    @Override
    protected void onClick(View v, int id) {
        // Each branch compares against the view references registered through addClick in
        // initView.
        if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(esGotoPing)) {
            L.i("去评分");
        } else if (v.equals(checkNewVersion)) {
            L.i("检查新版本");
            checkNewVer();
        } else if (v.equals(esIntroVersion)) {
            L.i("版本介绍");
        } else if (v.equals(esAboutUs)) {
            L.i("关于我们");
        }
    }

    private void checkNewVer(){

    }

    /**
     * 获取apk版本号
     */
    private int getVersionCode(Context context) {
        // Returns 0 when the package lookup throws NameNotFoundException, after printing the stack
        // trace.
        int verCode = 0;
        try {
            verCode = esContext.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }
}
