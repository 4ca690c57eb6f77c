/*
 * Shows a paged list of notices for the type given to newInstance, using ESHelper.getNoticeList
 * with this fragment as the callback. Pull-to-refresh clears the list and asks for page 1.
 * Stopping a scroll on the last row asks for nextPage, unless the last page was reached or a
 * scroll request is still pending. callBack stores the paging state, sets the footer status,
 * converts each entry into a DefaultListEntriyBean and appends it to the list the adapter shows.
 * Tapping a row opens NewsAndNoticeDetailActivity.
 */
package cn.com.talrenor.esplatformparent.fragment.notice;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.activity.news.NewsAndNoticeDetailActivity;
import cn.com.talrenor.esplatformparent.adapter.mainpage.DefaultListAdapter;
import cn.com.talrenor.esplatformparent.base.BaseFragment;
import cn.com.talrenor.esplatformparent.bean.httpbean.NoticeListBean;
import cn.com.talrenor.esplatformparent.bean.mainpage.DefaultListEntriyBean;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.interfaces.OnItemClickListener;
import cn.com.talrenor.esplatformparent.interfaces.http.NoticeListCallBack;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends BaseFragment implements NoticeListCallBack {
    /**
     * Request code passed with every getNoticeList call made by this fragment.
     */
    private static final int REQUEST_NOTICE = 101;
    public static final int TYPE_ALL = 0;
    public static final int TYPE_NOREAD = 1;
    public static final int TYPE_IMPORT = 2;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private View noData;
    private int type;

    /**
     * The type is stored in the fragment arguments under "type", where beforSetContentView reads
     * it back. Arguments are kept when the system recreates the fragment.
     */
    public static NoticeFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        NoticeFragment fragment = new NoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // getArguments() returns null unless the fragment was built with newInstance, so creating
        // it any other way fails here.
        type = getArguments().getInt("type");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_notice_list;
    }

    @Override
    protected void initView(View mContentView) {
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_layout);
        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        noData=findView(R.id.no_data);

        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);


        // Kept in a field because onScrolled asks it for the last visible position.
        manager = new LinearLayoutManager(getContext());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter holds this same list object, so the callbacks change listData and then only
        // notify the adapter.
        listData = new ArrayList<>();
        esListDataAdapter = new DefaultListAdapter(listData, getContext());
        mRecyclerView.setAdapter(esListDataAdapter);
        // NO_MOERE_DATA is the same status used whenever there is no further page, so the footer
        // starts in that state until the first result arrives.
        esListDataAdapter.changeMoreStatus(DefaultListAdapter.NO_MOERE_DATA);
        initListener();
    }

    /**
     * 加载数据初始成员变量
     */
    private DefaultListAdapter esListDataAdapter;
    private List<DefaultListEntriyBean> listData;
    private LinearLayoutManager manager;
    /**
     * Page number from the latest server result, used for the next scroll-triggered request.
     */
    private int nextPage;
    private boolean lastPage;
    /**
     * True from a scroll-triggered request until callBack or onError, so only one next-page
     * request is pending at a time.
     */
    private boolean loading;
    /**
     * Refreshed on every scroll event, so the idle check below sees the latest position.
     */
    private int lastVisibleItem;
    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list empties at once and stays empty until page 1 arrives in callBack, which
                // appends to it.
                listData.clear();
                esListDataAdapter.notifyDataSetChanged();
                ESHelper.getInstance().getNoticeList(
                        getContext(),
                        1,
                        REQUEST_NOTICE,
                        type, NoticeFragment.this
                );
            }
        });

        esListDataAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
               DefaultListEntriyBean bean= listData.get(position);
                String url=bean.getUrl();
                // bean.getId() is passed twice, and url is null for every row, because callBack
                // always sets it to null.
                NewsAndNoticeDetailActivity.start(esContext, bean.getId(),url,bean.getId());

            }
        });
        /**
         * 滚动监听
         */
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops on the final adapter position. For example, with
                // 11 items and lastVisibleItem 10, 10 + 1 == 11 triggers a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == esListDataAdapter.getItemCount()) {
                    // LOADING_MORE is set first, then replaced by NO_MOERE_DATA straight away when
                    // there is no further page.
                    esListDataAdapter.changeMoreStatus(DefaultListAdapter.LOADING_MORE);

                    if (lastPage) {
                        esListDataAdapter.changeMoreStatus(DefaultListAdapter.NO_MOERE_DATA);
                    } else if (!loading) {
                        // nextPage comes from the previous server result, so no next page is
                        // requested while one is still on its way.
                        loading = true;
                        ESHelper.getInstance().getNoticeList(
                                getContext(),
                                nextPage,
                                REQUEST_NOTICE,
                                type, NoticeFragment.this
                        );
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
        // First load, always page 1; later pages come through the scroll listener.
        ESHelper.getInstance().getNoticeList(getContext(), 1, REQUEST_NOTICE, type, this);
    }

    @Override
    protected void onClick(View v, int id) {

    }

    @Override
    public void onError(int requestCode, String msg, int code) {
        // Clearing loading lets the next scroll to the bottom try again, and the footer shows no
        // more data.
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
        esListDataAdapter.changeMoreStatus(DefaultListAdapter.NO_MOERE_DATA);
    }

    @Override
    public void callBack(NoticeListBean.ResultEntity result) {


        swipeRefreshLayout.setRefreshing(false);
        loading = false;
        // Both values drive the scroll listener: lastPage blocks further requests, and nextPage is
        // the page it asks for.
        lastPage=result.isLastPage();
        nextPage=result.getNextPage();
        if(lastPage){
            esListDataAdapter.changeMoreStatus(DefaultListAdapter.NO_MOERE_DATA);
        }else{
            esListDataAdapter.changeMoreStatus(DefaultListAdapter.PULLUP_LOAD_MORE);
        }
        int totalCount=result.getTotalCount();
        List<NoticeListBean.ResultEntity.ListEntity> list=result.getList();
        // With a null list, no rows are added and the empty view keeps its current visibility.
        if(list!=null){
            for(NoticeListBean.ResultEntity.ListEntity bean:list){
                // Every row gets the notice icon and no url; important == 1 marks it important,
                // and viewState == 1 shows the dot.
                DefaultListEntriyBean build= new DefaultListEntriyBean.DataBuilder()
                        .setTime(bean.getPublishTime())
                        .setContent(bean.getIntro())
                        .setId(bean.getNoticeId())
                        .setTitle(bean.getTitle())
                        .setUserface(R.mipmap.icon_app_notice)
                        .setImportant(bean.getImportant()==1)
                        .setShowPoint(bean.getViewState()==1)
                        .setUrl(null)
                        .build();

                listData.add(build);
                // Called once per appended row, so a page of n entries notifies the adapter n
                // times.
                esListDataAdapter.notifyDataSetChanged();





            }
            // Checked after appending, so the empty view appears only when both the old rows and
            // the new page are empty.
            if(listData.size()==0){
                noData.setVisibility(View.VISIBLE);
            }else{
                noData.setVisibility(View.GONE);
            }
        }
    }
}
