/*
 * Shows one class's activities as a paged list, 15 items per request, reloading page 1 on every
 * resume and on swipe-refresh, and requesting further pages when a scroll stops at the last item.
 * Each request goes through ESHelper, and its reply comes back to this activity as the list
 * callback. Replies are appended to listData, which is the same list the adapter displays. Each
 * reply also sets nextPage and lastPage, and these decide whether the next scroll to the bottom
 * sends a request. The loadingMore flag blocks a second load-more request until the pending one
 * answers.
 */
package cn.com.talrenor.esplatformparent.activity.clazzactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.adapter.bjkjpage.ClassActivityListAdapter;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.bean.httpbean.BjkjClassActivityListBean;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.interfaces.OnItemClickListener;
import cn.com.talrenor.esplatformparent.interfaces.http.BjkjClassActivityListCallBack;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import java.util.ArrayList;
import java.util.List;

public class ClazzActivityList extends BaseActivity implements BjkjClassActivityListCallBack {

    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private View noData;
    private ImageView ivNoData;
    private TextView tvNodate;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Set from each reply; when true, reaching the bottom only switches the footer to the done
     * state and sends nothing.
     */
    private boolean lastPage;
    /**
     * Page number the server returned in the last reply, sent unchanged in the next load-more
     * request, so it only has meaning after the first reply.
     */
    private int nextPage;
    /** A next page has been requested and its reply (or error) has not come back yet. */
    private boolean loadingMore;
    /**
     * Refreshed on every scroll event and compared with the adapter's item count once scrolling
     * stops.
     */
    private int lastVisibleItem;
    private LinearLayoutManager manager;
    private ClassActivityListAdapter esListDataAdapter;
    /**
     * Same instance the adapter was built with, so it is always cleared and appended in place,
     * followed by notifyDataSetChanged, and never replaced.
     */
    private List<BjkjClassActivityListBean.ResultEntity.ListEntity> listData;
    private int classId;
    private static final int REQUEST_CLAZZ_LIST = 1;

    /**
     * The id travels in the "classId" extra; beforSetContentView reads it back with 0 as the
     * default when it is absent.
     */
    public static void start(Context context, int classId) {
        Intent starter = new Intent(context, ClazzActivityList.class);
        starter.putExtra("classId", classId);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        classId = getIntent().getIntExtra("classId", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_clazz_acti_list;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title_list);

        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_layout);

        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);

        noData = findView(R.id.no_data);
        ivNoData = (ImageView) findView(R.id.iv_image);
        tvNodate = (TextView) findView(R.id.tv_show_state);
        ivNoData.setImageResource(R.mipmap.pic_bjkj_bjhd_bg);
        tvNodate.setText("还没有班级活动哦");

        //设置刷新时动画的颜色，可以设置4个
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);

        manager= new LinearLayoutManager(esContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        listData = new ArrayList<>();
        esListDataAdapter = new ClassActivityListAdapter(listData, esContext);
        mRecyclerView.setAdapter(esListDataAdapter);

        // Footer starts in the done state so no loading footer shows before the first page
        // arrives.
        esListDataAdapter.changeMoreStatus(ClassActivityListAdapter.NO_MOERE_DATA);

        initListener();

        titleBar.setTextTitle("班级活动", 1);

        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before asking for page 1 makes the reply replace the list rather than
                // add to it; lastPage and nextPage keep their old values until that reply sets
                // them.
                listData.clear();
                esListDataAdapter.notifyDataSetChanged();
                ESHelper.getInstance().getClassActivityList(esContext, 1, 15, REQUEST_CLAZZ_LIST, classId, ClazzActivityList.this);
            }
        });

        esListDataAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The click position indexes listData directly, and the detail screen gets the
                // item's id and praise state.
                BjkjClassActivityListBean.ResultEntity.ListEntity listEntity = listData.get(position);
                ClazzActivityDetail.start(esContext, listEntity.getId(), listEntity.getPraiseState());
            }
        });

        //监听滑动的操作
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //newState为SCROLL_STATE_IDLE表示滑动停止，已经滑到了最底部的状态了
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == esListDataAdapter.getItemCount() && !loadingMore) {
                    //这里说明滑动到底部了
                    esListDataAdapter.changeMoreStatus(ClassActivityListAdapter.LOADING_MORE);
                    if (lastPage) {
                        esListDataAdapter.changeMoreStatus(ClassActivityListAdapter.NO_MOERE_DATA);
                    } else {
                        // Scrolling to the bottom again before this response arrives sends
                        // nothing, so the page is not appended twice.
                        loadingMore = true;
                        // Uses the same page size, request code and class as page 1, with the page
                        // number taken from the last reply.
                        ESHelper.getInstance().getClassActivityList(esContext, nextPage, 15, REQUEST_CLAZZ_LIST, classId, ClazzActivityList.this);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取最后一个显示出来的Item的位置
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到列表都重新加载第一页，详情里点的赞和评论数才能带到下一次打开
        listData.clear();
        esListDataAdapter.notifyDataSetChanged();
        // Same request as swipe-refresh; the reply arrives through onClazzActivityList.
        ESHelper.getInstance().getClassActivityList(esContext, 1, 15, REQUEST_CLAZZ_LIST, classId, this);
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        }
    }

    @Override
    public void onError(int requestCode, String msg, int code) {
        // Any failure, including a failed load-more, shows the no-data view only when no items
        // are listed.
        loadingMore = false;
        // Stops the refresh spinner whether or not a swipe started the request.
        swipeRefreshLayout.setRefreshing(false);
        esListDataAdapter.changeMoreStatus(ClassActivityListAdapter.NO_MOERE_DATA);
        if (listData.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClazzActivityList(BjkjClassActivityListBean.ResultEntity bean) {
        L.i("获取班级活动的列表==", bean.toString());
        loadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        // Both values come from this reply and drive the next scroll-to-bottom decision and the
        // footer state below.
        nextPage = bean.getNextPage();
        lastPage = bean.isLastPage();

        if (lastPage) {
            esListDataAdapter.changeMoreStatus(ClassActivityListAdapter.NO_MOERE_DATA);
        } else {
            esListDataAdapter.changeMoreStatus(ClassActivityListAdapter.PULLUP_LOAD_MORE);
        }

        List<BjkjClassActivityListBean.ResultEntity.ListEntity> list = bean.getList();
        if (listData != null) {
            // After a clear (resume or refresh) this adds page 1, otherwise the next page; the
            // empty view follows the combined size, so an empty first page shows it.
            listData.addAll(list);
            esListDataAdapter.notifyDataSetChanged();
            if (listData.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        }
    }
}
