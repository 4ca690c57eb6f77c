/*
 * Account and security menu. The title bar's back icon closes the screen and the password row
 * opens MineChangePasswordActivity; these two views are the only ones given click handling.
 */
package cn.com.talrenor.esplatformparent.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

public class MineSafeActivity extends BaseActivity {

    private View changePassword,rlMobile;
    private ImageView ivBack;
    private ESMineTitleView titleBar;
    private TextView tvRightMoblie;

    public static void start(Context context) {
        Intent starter = new Intent(context, MineSafeActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting_safe;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar= (ESMineTitleView) findView(R.id.es_title_setting_safe);
        changePassword=findView(R.id.rl_password);
        addClick(changePassword);


        titleBar.setTextTitle("账号与安全",1);
        ivBack=titleBar.setHaveBack();
        addClick(ivBack);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Views are matched by equals on the stored references. Opening the password screen leaves
     * this activity on the back stack, so finishing that screen returns here.
     */
    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)){
            finish();
        }else if (v.equals(changePassword)){
            MineChangePasswordActivity.start(esContext);
        }
    }
}
