/*
 * Hosts the main tab pages in a ViewPager under a TabLayout and relays events between this
 * activity and those pages. Each page from AppConfig.getMainPageFragment must implement
 * FragmentCallBack: it gets this activity as its callback, then receives page changes with the
 * current title name, student changes, window focus and key presses. The bound children list is
 * fetched once after the first layout and handed to the pages that implement GetChildrensCallBack.
 * Page instances are saved under keys tab0, tab1, ... and taken back on recreation, so the list
 * matches the pages on screen.
 */
package cn.com.talrenor.esplatformparent.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.adapter.FragmentsAdapter;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.bean.httpbean.ParentBindChildrensBean;
import cn.com.talrenor.esplatformparent.content.AppConfig;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.interfaces.ActivityCallBack;
import cn.com.talrenor.esplatformparent.interfaces.FragmentCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.GetChildrensCallBack;
import cn.com.talrenor.esplatformparent.litepal.SelectStudentBean;
import cn.com.talrenor.esplatformparent.utils.T;

import com.githang.statusbar.StatusBarCompat;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面：主页、班级空间、通讯录、我的 四个Tab
 */
public class MainActivity extends BaseActivity implements ActivityCallBack, GetChildrensCallBack {
    /**
     * 取孩子列表的请求码，失败时交给各页的 onError，所以不能与各页的请求码相同（主页留给它的是 103）
     */
    private static final int REQUESTCODE_CHILDREN = 103;

    /**
     * Static flag set by the first back press and cleared by a timer 2000 ms later; a back press
     * while it is true ends the app.
     */
    private static Boolean isExit = false;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<Fragment> fragments;
    /**
     * 当前学生的名字，切换页面时交给各页
     */
    private String titleName;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        viewPager = findView(R.id.view_pager);
        tabLayout = findView(R.id.tab_layout);
        fragments = AppConfig.getMainPageFragment();
        if (savedInstanceState != null) {
            // 重建时（如转屏）ViewPager 显示的是 FragmentManager 恢复的各页，交给它们
            for (int i = 0; i < fragments.size(); i++) {
                fragments.set(i, getSupportFragmentManager().getFragment(savedInstanceState, "tab" + i));
            }
        }
        // Runs after the restore above, so the callback goes to the instances actually shown; a
        // page that is not a FragmentCallBack throws ClassCastException here.
        for (Fragment fragment : fragments) {
            ((FragmentCallBack) fragment).setActivityCallBack(this);
        }
        // A limit equal to the page count keeps every page created, so each can receive the
        // relayed calls even when it is not next to the current one; with four pages, all four
        // stay alive.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentsAdapter(getSupportFragmentManager(), fragments, AppConfig.getMainPageTitls()));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page hears about the change, not just the selected one; titleName is
                // whatever changeTitleName stored last and is null before its first call.
                for (Fragment fragment : fragments) {
                    ((FragmentCallBack) fragment).onChangePage(position, titleName);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones read back in initView: tab0 for page 0, tab1 for page 1,
        // and so on.
        for (int i = 0; i < fragments.size(); i++) {
            getSupportFragmentManager().putFragment(outState, "tab" + i, fragments.get(i));
        }
    }

    @Override
    protected void initData() {
        //获取绑定的孩子，交给各页（各页在 ViewPager 第一次布局时才建好，所以布局后再取）
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread after layout; the reply comes back to callBackChildren
                // or onError of this activity with request code 103.
                ESHelper.getInstance().getChildrenList(esContext, REQUESTCODE_CHILDREN, MainActivity.this);
            }
        });
    }

    @Override
    public void callBackChildren(List<ParentBindChildrensBean.ResultEntity> list) {
        for (Fragment fragment : fragments) {
            // Pages that do not implement GetChildrensCallBack are skipped.
            if (fragment instanceof GetChildrensCallBack) {
                ((GetChildrensCallBack) fragment).callBackChildren(list);
            }
        }
    }

    @Override
    public void onError(int requestCode, String msg, int code) {
        for (Fragment fragment : fragments) {
            // The failure is passed on unchanged, request code included, so a page can tell this
            // request from its own.
            if (fragment instanceof GetChildrensCallBack) {
                ((GetChildrensCallBack) fragment).onError(requestCode, msg, code);
            }
        }
    }

    @Override
    protected void onClick(View v, int id) {
    }

    @Override
    public void changeStudent(SelectStudentBean bean) {
        // 选择学生的页也要刷新，所以交给每一页
        for (Fragment fragment : fragments) {
            ((FragmentCallBack) fragment).onChangeStudent(bean);
        }
    }

    @Override
    public void changeTitleName(String titileString) {
        titleName = titileString;
    }

    @Override
    public void touMingStatuBar() {
        StatusBarCompat.setStatusBarColor(esContext, getResources().getColor(R.color.transparent));
    }

    @Override
    public void darkColorStatuBar() {
        StatusBarCompat.setStatusBarColor(esContext, getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        for (Fragment fragment : fragments) {
            ((FragmentCallBack) fragment).onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 当前页返回 false 时（主页的设置密码弹窗显示时）返回键不起作用
        boolean canBack = ((FragmentCallBack) fragments.get(viewPager.getCurrentItem())).onKeyDown(keyCode, event);
        // The current page is asked for every key, but only the back key is acted on here; back is
        // always consumed, so the activity is closed only through exitBy2Click.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canBack) {
                exitBy2Click();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: a press at 0 s sets isExit and shows the hint; a press at 1.5 s finishes the
     * activity and calls System.exit(0); a press at 2.5 s instead finds isExit cleared and shows
     * the hint again.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            T.showThort(esContext, "再按一次退出程序");
            // A new Timer per first press; its only task resets the flag.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }
}
