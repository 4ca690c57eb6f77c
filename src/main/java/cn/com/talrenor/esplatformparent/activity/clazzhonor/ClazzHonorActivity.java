/*
 * Shows a class's honors on two swipeable tabs, class honors first and personal honors second. The
 * class id comes from the launching intent, and initData builds two ClazzHonorFragment pages from
 * it, passing type 2 for the first tab and 1 for the second. Each page is paired with a title in
 * the same list order and wired to a TabLayout. initView styles the tab strip and hooks the title
 * bar's back icon to finish the screen.
 */
package cn.com.talrenor.esplatformparent.activity.clazzhonor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.adapter.FragmentsAdapter;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.fragment.clazzhonor.ClazzHonorFragment;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import java.util.ArrayList;
import java.util.List;

public class ClazzHonorActivity extends BaseActivity {
    private int classId;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private List<Fragment> pageFagments = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();
    private FragmentsAdapter mainFragmentAdapter;
    private ImageView ivBack;
    private ESMineTitleView titleBar;

    public static void start(Context context, int classId) {
        Intent starter = new Intent(context, ClazzHonorActivity.class);
        starter.putExtra("classId", classId);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Defaults to 0 when the extra is missing, and is passed unchanged to both fragments.
        classId = getIntent().getIntExtra("classId", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_clazz_honor;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title_notice);
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.view_pager);
        titleBar.setTextTitle("班级荣誉", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);

        // The TabLayout's first child is its tab strip. It gets a divider drawn between tabs and
        // 10dp of top and bottom padding, converted to pixels.
        LinearLayout linearLayout= (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        linearLayout.setPadding(0,DensityUtil.dip2px(esContext,10),0,DensityUtil.dip2px(esContext,10));
    }

    @Override
    protected void initData() {
        // The first argument selects which honors a page lists, 2 for the class tab and 1 for the
        // personal tab. The fragments and titles are added in the same order, so index 0 pairs
        // with "班级荣誉".
        ClazzHonorFragment clazzHonr = ClazzHonorFragment.newInstance(2, classId);
        ClazzHonorFragment personHonor = ClazzHonorFragment.newInstance(1, classId);
        pageFagments.add(clazzHonr);
        pageFagments.add(personHonor);
        pageTitles.add("班级荣誉");
        pageTitles.add("个人荣誉");

        mainFragmentAdapter = new FragmentsAdapter(getSupportFragmentManager(), pageFagments, pageTitles);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either
        // fragment.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(mainFragmentAdapter);
        // Builds the tabs from the adapter set just above, taking their labels from pageTitles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        }
    }
}
