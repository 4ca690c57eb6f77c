/*
 * Hosts a three-tab notice screen. initData creates one NoticeFragment per filter, hands the
 * fragments and their tab titles to FragmentsAdapter, and links the TabLayout to the ViewPager.
 * initData uses the viewPager and tabLayout that initView looks up, so initView has to have run
 * first. The back arrow in the title bar finishes the activity.
 */
package cn.com.talrenor.esplatformparent.activity.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.adapter.FragmentsAdapter;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.fragment.notice.NoticeFragment;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 通知公告
 */

public class NoticeMainActivity extends BaseActivity {
    /**
     * Notice screen with three tabs: all, unread and important. The tabs are backed by
     * NoticeFragment with the filter values TYPE_ALL, TYPE_NOREAD and TYPE_IMPORT.
     */
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * pageFagments and pageTitles are parallel lists: the title at index i labels the fragment at
     * index i, so both must be filled in the same order.
     */
    private List<Fragment> pageFagments=new ArrayList <>();
    private List<String> pageTitles=new ArrayList <>();
    private FragmentsAdapter mainFragmentAdapter;
    /**
     * Needs no extras, since each tab's filter is fixed in initData.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, NoticeMainActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = findView(R.id.es_title_notice);
        tabLayout = findView(R.id.tab_layout);
        viewPager = findView(R.id.view_pager);
        titleBar.setTextTitle("通知公告",1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
    }

    @Override
    protected void initData() {
        NoticeFragment noticeFragmentAll = NoticeFragment.newInstance(NoticeFragment.TYPE_ALL);
        NoticeFragment noticeFragmentNoRead = NoticeFragment.newInstance(NoticeFragment.TYPE_NOREAD);
        NoticeFragment noticeFragmentImport = NoticeFragment.newInstance(NoticeFragment.TYPE_IMPORT);
        pageFagments.add(noticeFragmentAll);
        pageFagments.add(noticeFragmentNoRead);
        pageFagments.add(noticeFragmentImport);
        pageTitles.add("全部");
        pageTitles.add("未读");
        pageTitles.add("重要");

        mainFragmentAdapter=new FragmentsAdapter(getSupportFragmentManager(),pageFagments,pageTitles);
        // With three pages, a limit of 3 keeps every tab's fragment alive while switching between
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(mainFragmentAdapter);
        // Called after setAdapter so that the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onClick(View v, int id) {
        // The back arrow is the only view registered through addClick.
        if(v.equals(ivBack)){
            finish();
        }
    }
}
