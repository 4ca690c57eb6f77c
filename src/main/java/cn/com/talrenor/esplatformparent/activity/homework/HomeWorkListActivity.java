/*
 * Shows one zone's homework as a paged RecyclerView list with pull-to-refresh and load-more on
 * scroll. The four start extras are read before layout. Only zoneId goes into list requests, while
 * all four are passed on to the detail screen when an item is tapped. Page 1 is requested by
 * initData and by refresh, and later pages use nextPage from the last reply. The loading flag is
 * set before each request and cleared in onHomeWorkList and onError, so a scroll cannot send a
 * second page request while one is pending. Each reply appends to listData, which the adapter
 * shares, and updates nextPage, lastPage, the footer and the empty view.
 */
package cn.com.talrenor.esplatformparent.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.adapter.homework.HomeWorkListAdapter;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.bean.httpbean.HomeWorkListBean;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.interfaces.OnItemClickListener;
import cn.com.talrenor.esplatformparent.interfaces.http.HomeWorkListCallBack;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

/**
 * 家庭作业列表
 */
public class HomeWorkListActivity extends BaseActivity implements HomeWorkListCallBack {
    private HomeWorkListAdapter homeWorkListAdapter;
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    /**
     * Refreshed on every scroll from the layout manager and compared with the adapter's item count
     * to tell whether the end of the list is on screen.
     */
    private int lastVisibleItem;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager manager;
    private RecyclerView mRecyclerView;
    private boolean lastPage; //是不是末页
    private int nextPage; //下一页请求的数据
    private boolean loading; //已请求一页，等待回复
    private int zoneId;
    private int studentId;
    /**
     * Shared with the adapter: refresh clears it and each reply appends to it, so the adapter
     * needs only notifyDataSetChanged.
     */
    private List<HomeWorkListBean.ResultEntity.ListEntity> listData;
    private static final int REQUEST_HOMEWORK_LIST = 1;
    private String studentName;
    private String userFace;
    private View noData;

    /**
     * @param context     上下文
     * @param zoneId      专区id
     * @param studentId   孩子id
     * @param studentName 孩子名称
     * @param userFace    孩子头像
     */
    public static void start(Context context, int zoneId, int studentId, String studentName, String userFace) {
        Intent starter = new Intent(context, HomeWorkListActivity.class);
        starter.putExtra("zoneId", zoneId);
        starter.putExtra("studentId", studentId);
        starter.putExtra("studentName", studentName);
        starter.putExtra("userFace", userFace);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Missing int extras default to 0 and missing string extras to null, and these values are
        // passed on unchanged.
        zoneId = getIntent().getIntExtra("zoneId", 0);
        studentId = getIntent().getIntExtra("studentId", 0);
        studentName = getIntent().getStringExtra("studentName");
        userFace = getIntent().getStringExtra("userFace");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_homework_list;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = findView(R.id.es_title_homework_list);
        swipeRefreshLayout = findView(R.id.swipe_layout);
        mRecyclerView = findView(R.id.recycler_view);
        noData = findView(R.id.no_data);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);
        manager = new LinearLayoutManager(LitePalApplication.getContext());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        listData = new ArrayList<>();
        homeWorkListAdapter = new HomeWorkListAdapter(listData, esContext);
        mRecyclerView.setAdapter(homeWorkListAdapter);
        // NO_MOERE_DATA hides the load-more footer until a scroll reaches the end.
        homeWorkListAdapter.changeMoreStatus(HomeWorkListAdapter.NO_MOERE_DATA);
        titleBar.setTextTitle("家庭作业", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        initListener();
    }

    /**
     * 初始化listener
     */
    private void initListener() {
        //刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first makes the page-1 reply replace the old rows instead of being
                // appended after them.
                listData.clear();
                homeWorkListAdapter.changeMoreStatus(HomeWorkListAdapter.NO_MOERE_DATA);
                homeWorkListAdapter.notifyDataSetChanged();
                // Refresh does not check loading itself, but setting it keeps a scroll to the end
                // during the refresh from sending a page request.
                loading = true;
                ESHelper.getInstance().getHomeWorkList(esContext, REQUEST_HOMEWORK_LIST, zoneId, 1, HomeWorkListActivity.this);
            }
        });
        //点击事件
        homeWorkListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // A position at or past listData.size() is ignored, so get never reads beyond the
                // data.
                if (position < listData.size()) {
                    HomeWorkListBean.ResultEntity.ListEntity listEntity = listData.get(position);
                    if (listEntity != null) {
                        int id = listEntity.getId();
                        HomeWorkDetailActivity.start(esContext, id, zoneId, studentId, studentName, userFace);
                    }
                }
            }
        });
        //监听滚动事件
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only after scrolling stops with the adapter's last item visible; with
                // 10 items, lastVisibleItem must be 9.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == homeWorkListAdapter.getItemCount()) {
                    //设置正在加载更多
                    homeWorkListAdapter.changeMoreStatus(HomeWorkListAdapter.LOADING_MORE);
                    // LOADING_MORE is set first and then changed straight back to NO_MOERE_DATA
                    // on the last page, so no request is sent and the footer stays hidden.
                    if (lastPage) { //最后一页，隐藏加载更多的条目
                        homeWorkListAdapter.changeMoreStatus(HomeWorkListAdapter.NO_MOERE_DATA);
                    } else if (!loading) {
                        // nextPage and lastPage come from the last successful response; before any
                        // response arrives, nextPage is still 0. A page already asked for is not
                        // asked for again before its reply.
                        loading = true;
                        ESHelper.getInstance().getHomeWorkList(esContext, REQUEST_HOMEWORK_LIST, zoneId, nextPage, HomeWorkListActivity.this);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }

        });

    }

    @Override
    protected void initData() {
        loading = true;
        ESHelper.getInstance().getHomeWorkList(esContext, REQUEST_HOMEWORK_LIST, zoneId, 1, this);
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        }
    }

    @Override
    public void onError(int requestCode, String msg, int code) {
        // Stops the spinner, hides the footer and clears loading; nextPage is unchanged, so the
        // next scroll to the end asks for the same page again.
        swipeRefreshLayout.setRefreshing(false);
        homeWorkListAdapter.changeMoreStatus(HomeWorkListAdapter.NO_MOERE_DATA);
        loading = false;
    }

    @Override
    public void onHomeWorkList(HomeWorkListBean.ResultEntity bean) {
        L.i("获取家庭作业列表==", bean.toString());
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
        // Taken from every reply, including the page-1 reply after a refresh, so paging restarts
        // from that reply.
        nextPage = bean.getNextPage();
        lastPage = bean.isLastPage();
        // When more pages remain, the footer keeps the status set when the scroll asked for this
        // page.
        if (lastPage) {
            homeWorkListAdapter.changeMoreStatus(HomeWorkListAdapter.NO_MOERE_DATA);
        }
        List<HomeWorkListBean.ResultEntity.ListEntity> list = bean.getList();
        // A null list leaves listData and the empty view as they were. An empty list after a
        // refresh cleared the rows leaves 0 rows and shows the empty view.
        if (list != null) {
            listData.addAll(list);
            homeWorkListAdapter.notifyDataSetChanged();
            // Uses the total row count, so an empty later page still keeps the empty view hidden
            // when earlier pages gave rows.
            if (listData.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        }
    }
}
