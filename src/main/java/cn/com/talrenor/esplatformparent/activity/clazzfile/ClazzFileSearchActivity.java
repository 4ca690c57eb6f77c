/*
 * Provides a search screen for class files that lists results in pages and opens a detail screen
 * for a tapped file. Each non-empty keystroke clears the list and sends a page-1 request through
 * ESHelper. latestSearch() wraps that request's callback so that only the reply for the newest
 * search reaches onClazzFileListBack or onError. Those two methods stop the spinner, store
 * nextPage and lastPage, and set the footer state. onClazzFileListBack also appends the rows and
 * shows or hides the empty view. Swipe refresh and onResume re-send page 1 for the current
 * searchStr, and stopping at the bottom of the list asks for nextPage unless a load is already
 * pending.
 */
package cn.com.talrenor.esplatformparent.activity.clazzfile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.adapter.bjkjpage.ClassFileListAdapter;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzFileListBean;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.interfaces.OnItemClickListener;
import cn.com.talrenor.esplatformparent.interfaces.http.ClazzFileListCallBack;

import java.util.ArrayList;
import java.util.List;

public class ClazzFileSearchActivity extends BaseActivity implements ClazzFileListCallBack {
    /**
     * Request code passed with every getClazzFileList call on this screen, whether for page 1 or a
     * later page.
     */
    private static final int REQUEST_FILE_LIST = 1;
    /**
     * Read from the launching intent, defaulting to 0, and sent with every file-list request.
     */
    private int classId;
    private int companyId;
    private int studentId;
    private ImageView ivDel;
    private EditText edSearch;
    private TextView tvCancel;
    /**
     * The query behind the listed rows; null means no active search, which makes refresh and
     * onResume send nothing.
     */
    private String searchStr;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ClassFileListAdapter esListDataAdapter;
    /**
     * This same list instance is handed to the adapter, so every clear or addAll must be followed
     * by notifyDataSetChanged to reach the screen.
     */
    private List<ClazzFileListBean.ResultEntity.ListEntity> listData;
    private View noData;
    private TextView tvNodate;
    private ImageView ivNoData;

    private LinearLayoutManager manager;//为了实现滚动到尾部显示加载控件，这里声明了recyclerview的布局管理，供自定义的scroll监听调用
    /**
     * Adapter position of the last row on screen, refreshed on every scroll and compared with the
     * adapter's item count to detect the bottom.
     */
    private int lastVisibleItem;
    /**
     * Page number given by the latest reply; it stays 0 until a first reply arrives.
     */
    private int nextPage;
    private boolean lastPage;
    /** A next page has been requested and its reply (or error) has not come back yet. */
    private boolean loadingMore;
    /** Counts the searches typed; a reply to a request sent before the latest one is dropped. */
    private int searchNo;

    /**
     * The three ids travel as intent extras and are read back in beforSetContentView before the
     * layout is set.
     */
    public static void start(Context context,int classId,int companyId, int studentId) {
        Intent starter = new Intent(context, ClazzFileSearchActivity.class);
        starter.putExtra("classId",classId);
        starter.putExtra("companyId",companyId);
        starter.putExtra("studentId",studentId);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        classId = getIntent().getIntExtra("classId", 0);
        companyId=getIntent().getIntExtra("companyId",0);
        studentId=getIntent().getIntExtra("studentId",0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_clazz_file_search;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        ivDel = (ImageView) findView(R.id.iv_del);
        edSearch = (EditText) findView(R.id.ed_search);
        tvCancel = (TextView) findView(R.id.tv_cancel);

        noData=findView(R.id.no_data);
        ivNoData= (ImageView) findView(R.id.iv_image);
        tvNodate= (TextView) findView(R.id.tv_show_state);
        ivNoData.setImageResource(R.mipmap.pic_bjkj_bjwj_bg);
        tvNodate.setText("还没有班级文件哦");

        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_layout);
        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);//设置刷新颜色 传入资源id
        manager = new LinearLayoutManager(esContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());//添加默认动画效果
        addClick(ivDel);
        addClick(tvCancel);


        listData = new ArrayList<>();
        // The adapter keeps the same listData reference, so this list must never be replaced by a
        // new one.
        esListDataAdapter=new ClassFileListAdapter(listData,esContext);
        mRecyclerView.setAdapter(esListDataAdapter);
        // The footer loader stays hidden until a response says more pages exist.
        esListDataAdapter.changeMoreStatus(ClassFileListAdapter.NO_MOERE_DATA);//不显示底部加载条
        initListener();
    }

    //控件添加监听
    private void initListener() {
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke with non-empty text clears the list and asks for page 1 again.
                // Nothing cancels an earlier request, so its reply is dropped when it comes.
                searchNo++;
                // Reads the editor's text, not s. When the box is empty, the list is left as it is
                // and only searchStr is reset.
                if (!edSearch.getText().toString().isEmpty()) {
                    searchStr = s+"";
                    listData.clear();
                    esListDataAdapter.notifyDataSetChanged();
                    ESHelper.getInstance().getClazzFileList(esContext, REQUEST_FILE_LIST, classId, 0, 0, 1, ""+searchStr, latestSearch());
                }else {
                    searchStr=null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listData.clear();
                esListDataAdapter.notifyDataSetChanged();
                // With no active search the list is only cleared, and the spinner is stopped at
                // once because no callback will stop it.
                if (searchStr!=null) {
                    ESHelper.getInstance().getClazzFileList(esContext, REQUEST_FILE_LIST, classId, 0, 0, 1, searchStr, latestSearch());
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        esListDataAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Positions at or beyond the list size are ignored, so no detail screen opens for
                // them.
                if (position<listData.size()) {
                    ClazzFileListBean.ResultEntity.ListEntity listEntity=listData.get(position);
                    if (listEntity!=null) {
                        ClazzFileDetailActivity.start(esContext,listEntity,classId,listEntity.getCategoryName());
                    }
                }
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped on the adapter's final item and no
                // page load is pending: with getItemCount() 11, lastVisibleItem must be 10.
                if (newState==RecyclerView.SCROLL_STATE_IDLE&&lastVisibleItem+1==esListDataAdapter.getItemCount()&&!loadingMore) {
                    esListDataAdapter.changeMoreStatus(ClassFileListAdapter.LOADING_MORE);
                    // If the last reply said this was the final page, the footer goes straight
                    // back to hidden and no request is sent.
                    if (lastPage) {
                        esListDataAdapter.changeMoreStatus(ClassFileListAdapter.NO_MOERE_DATA);
                    }else {
                        // nextPage and lastPage come from the most recent response. A scroll
                        // before the first reply arrives sends nextPage 0. Stopping at the bottom
                        // again before this reply arrives sends nothing.
                        loadingMore = true;
                        ESHelper.getInstance().getClazzFileList(esContext,REQUEST_FILE_LIST,classId,0,0,nextPage,searchStr,latestSearch());
                    }
                }
            }

            //来显示出加载更多的条目
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll step, so the idle check above always sees the current
                // last visible row.
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        // On the first resume searchStr is still null, so nothing is sent. After returning from
        // the detail screen, the list is rebuilt from page 1.
        super.onResume();
        // 从文件详情回来时重新搜索，详情里的评论数才能带到下一次打开
        if (searchStr != null) {
            listData.clear();
            esListDataAdapter.notifyDataSetChanged();
            ESHelper.getInstance().getClazzFileList(esContext, REQUEST_FILE_LIST, classId, 0, 0, 1, searchStr, latestSearch());
        }
    }

    /**
     * This screen as the callback of a request for the search typed last. Once another search is
     * typed, its reply is dropped.
     */
    private ClazzFileListCallBack latestSearch() {
        // Captures the counter at the moment the request is made; the reply is passed on only if
        // no search has been typed since.
        final int no = searchNo;
        return new ClazzFileListCallBack() {
            @Override
            public void onError(int requestCode, String msg, int code) {
                if (no == searchNo) {
                    ClazzFileSearchActivity.this.onError(requestCode, msg, code);
                }
            }

            @Override
            public void onClazzFileListBack(ClazzFileListBean.ResultEntity data) {
                if (no == searchNo) {
                    ClazzFileSearchActivity.this.onClazzFileListBack(data);
                }
            }
        };
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivDel)) {
            // Clearing the text also fires onTextChanged with empty text, which bumps searchNo so
            // any pending reply is dropped.
            edSearch.getText().clear();
            searchStr=null;
            listData.clear();
            if (esListDataAdapter!=null) {
                esListDataAdapter.notifyDataSetChanged();
                esListDataAdapter.changeMoreStatus(ClassFileListAdapter.NO_MOERE_DATA);
            }
        }else if (v.equals(tvCancel)) {
            finish();
        }
    }

    @Override
    public void onError(int requestCode, String msg, int code) {
        // Clears the pending flag so a later stop at the bottom can try again after a failed page.
        loadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        esListDataAdapter.changeMoreStatus(ClassFileListAdapter.NO_MOERE_DATA);
        // An error shows the empty-state view only when no rows are listed.
        if (listData.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClazzFileListBack(ClazzFileListBean.ResultEntity cr) {
        loadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        // Stored for the next bottom-of-list request, e.g. a reply with nextPage 3 makes the next
        // scroll ask for page 3.
        nextPage=cr.getNextPage();
        lastPage=cr.isLastPage();
        // The load-more footer is shown or hidden following the server's last-page flag.
        if (lastPage) {
            esListDataAdapter.changeMoreStatus(ClassFileListAdapter.NO_MOERE_DATA);
        }else {
            esListDataAdapter.changeMoreStatus(ClassFileListAdapter.PULLUP_LOAD_MORE);
        }
        List<ClazzFileListBean.ResultEntity.ListEntity> list=cr.getList();
        if (listData != null) {
            // Page-1 requests clear the list before they are sent, so this append yields the first
            // page alone, and later pages are added after it.
            listData.addAll(list);
            esListDataAdapter.notifyDataSetChanged();
            if (listData.size()==0) {
                noData.setVisibility(View.VISIBLE);
            }else {
                noData.setVisibility(View.GONE);
            }
        }
    }
}
