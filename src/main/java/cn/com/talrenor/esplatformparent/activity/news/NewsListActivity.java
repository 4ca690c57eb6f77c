/*
 * Shows a paged message-center list for one student and opens each message's target when it is
 * tapped. start puts the zone, student id, name and avatar into the Intent, beforSetContentView
 * reads them back, and initView wires up the RecyclerView, adapter and listeners. Each list
 * request goes through ESHelper.getNewsList with this activity as the NewsListCallBack. callBack
 * turns the response into rows appended to listData and updates lastPage, nextPage and the footer,
 * while onError only resets the spinner, footer and loading flag. Tapping a row also reports the
 * message as seen through setSeed, whose result is ignored.
 */
package cn.com.talrenor.esplatformparent.activity.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.com.talrenor.esplatformparent.ESHttpService;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.activity.homework.HomeWorkDetailActivity;
import cn.com.talrenor.esplatformparent.adapter.mainpage.DefaultListAdapter;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.bean.httpbean.DetailInfoBean;
import cn.com.talrenor.esplatformparent.bean.mainpage.DefaultListEntriyBean;
import cn.com.talrenor.esplatformparent.bean.news.MessageTypeData;
import cn.com.talrenor.esplatformparent.content.AppContent;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.interfaces.OnItemClickListener;
import cn.com.talrenor.esplatformparent.interfaces.http.NewsListCallBack;
import cn.com.talrenor.esplatformparent.utils.FileTypeIconUtils;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;
import cn.com.talrenor.esplatformparent.weight.webview.ESAppWebViewActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

/**
 * 消息中心
 */

public class NewsListActivity extends BaseActivity implements NewsListCallBack {

    private ImageView ivBack;
    /**
     * Request code sent with every getNewsList call; onError gets it back but does not branch on
     * it.
     */
    private static final int REQUEST_NEWS=1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private DefaultListAdapter esListDataAdapter;
    private List<DefaultListEntriyBean> listData;
    private LinearLayoutManager manager;
    /**
     * Adapter position of the last visible row, updated on every scroll event and read when
     * scrolling stops to decide whether to load more.
     */
    private int lastVisibleItem;
    /**
     * Copied from the last response; until a response arrives it is false and nextPage is 0.
     */
    private boolean lastPage;
    private int nextPage;
    /**
     * Set just before a load-more request and cleared in both callBack and onError, so only one
     * load-more request is pending at a time.
     */
    private boolean loading;
    private View noData;
    private ESMineTitleView titleBar;
    /**
     * The zone and student fields are used only when forwarding to HomeWorkDetailActivity for a
     * homework message.
     */
    private int zoneId;
    private int studentId;
    private String studentName;
    private String userFace;

    /**
     * 启动方法
     * @param context 启动的上下文
     * @param zoneId 专区id
     * @param studentId 学生id
     * @param studentName 学生名字
     * @param userFace 学生头像
     */
    public static void start(Context context,int zoneId,int studentId,String studentName,String userFace) {
        // The extra keys here must match the ones read in beforSetContentView.
        Intent starter = new Intent(context, NewsListActivity.class);
        starter.putExtra("zoneId",zoneId);
        starter.putExtra("studentId",studentId);
        starter.putExtra("studentName",studentName);
        starter.putExtra("userFace",userFace);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Missing extras give 0 for the ids and null for the name and avatar, and these values are
        // passed on unchanged.
        zoneId = getIntent().getIntExtra("zoneId",0);
        studentId = getIntent().getIntExtra("studentId",0);
        studentName = getIntent().getStringExtra("studentName");
        userFace = getIntent().getStringExtra("userFace");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_news_list;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        noData = findView(R.id.no_data);
        titleBar = findView(R.id.es_title);
        swipeRefreshLayout = findView(R.id.swipe_layout);
        mRecyclerView = findView(R.id.recycler_view);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);
        // Kept in a field because onScrolled asks it for the last visible position.
        manager = new LinearLayoutManager(esContext);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The click listener looks rows up in listData by adapter position, so this list has to
        // stay in the same order as the adapter's rows.
        listData = new ArrayList<>();
        esListDataAdapter = new DefaultListAdapter(listData, esContext);
        mRecyclerView.setAdapter(esListDataAdapter);
        // NO_MOERE_DATA is the same status the scroll listener sets when there is no more data. It
        // starts the footer in that state until a page has loaded.
        esListDataAdapter.changeMoreStatus(DefaultListAdapter.NO_MOERE_DATA);
        // Registers listeners on the refresh layout, adapter and RecyclerView, so it has to run
        // after all three are created.
        initListener();
        titleBar.setTextTitle("消息中心",1);
        // setHaveBack returns the back arrow, and onClick compares against this reference.
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // callBack only appends, so the list is cleared first so that page 1 replaces the
                // old rows instead of following them.
                listData.clear();
                esListDataAdapter.notifyDataSetChanged();
                ESHelper.getInstance().getNewsList(esContext, 1, AppContent.HTTP_PAGE_SIZE, REQUEST_NEWS, NewsListActivity.this);
            }
        });

        esListDataAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                DefaultListEntriyBean bean = listData.get(position);
                if(bean!=null){
                    // The seen report is sent for every non-null row, whether or not a screen is
                    // opened below.
                    setSeed(bean.getId());
                    String title = bean.getTitle();
                    // Stays false on this path and is only forwarded to
                    // NewsAndNoticeDetailActivity.
                    boolean isHomeWork=false;
                    MessageTypeData typeData = bean.getTypeData();
                    int mobileState = bean.getMobileState();
                    // With mobileState 1, typeData picks the target: handle 1 opens a web page,
                    // handle 2 opens a native detail screen, and any other handle does nothing.
                    if(mobileState==1){
                        if(typeData!=null){
                            if(typeData.getHandle()==1){//1跳链接,2客户端处理数据
                                if(typeData.getUrlType()==1){//1表示相对路径，2表示绝对路径
                                    if(typeData.getData()!=null&&typeData.getUrl()!=null){
                                        // A relative URL is completed by HttpContent.getNewsUrl
                                        // from the data id, the access token and the relative
                                        // path.
                                        String newsUrl = HttpContent.getNewsUrl(typeData.getData().getId(), accessToken, typeData.getUrl());
                                        ESAppWebViewActivity.start(esContext,newsUrl, bean.getTitle(),true);
                                    }
                                }else if(typeData.getUrlType()==2){
                                    if(typeData.getUrl()!=null){
                                        ESAppWebViewActivity.start(esContext,typeData.getUrl(), bean.getTitle(),true);
                                    }
                                }
                            }else if(typeData.getHandle()==2){
                                // Only the modelId values "work" and "notice" open a screen; any
                                // other value, or missing data, does nothing.
                                if(typeData.getData()!=null&&typeData.getModelId()!=null&&typeData.getModelId().equals("work")){
                                    HomeWorkDetailActivity.start(esContext,typeData.getData().getId(),zoneId,studentId,studentName,userFace);
                                }else{
                                    if(typeData.getData()!=null&&typeData.getModelId()!=null&&typeData.getModelId().equals("notice")){
                                        NewsAndNoticeDetailActivity.start(esContext, typeData.getData().getId(), bean.getUrl(), bean.getId(), isHomeWork);
                                    }
                                }
                            }
                        }
                    }else if(typeData!=null){
                        // When mobileState is not 1, typeData's url is opened directly, without
                        // checking handle or urlType.
                        ESAppWebViewActivity.start(esContext, typeData.getUrl(), bean.getTitle(),true);
                    }
                }
            }
        });
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only once scrolling has stopped with the last item in view, for example
                // lastVisibleItem 10 with 11 items, since 10 + 1 == 11.
                if(newState==RecyclerView.SCROLL_STATE_IDLE&&(lastVisibleItem+1)==esListDataAdapter.getItemCount()){
                    // On the last page this LOADING_MORE status is replaced right away by
                    // NO_MOERE_DATA.
                    esListDataAdapter.changeMoreStatus(DefaultListAdapter.LOADING_MORE);
                    if(lastPage){
                        //没有更多数据
                        esListDataAdapter.changeMoreStatus(DefaultListAdapter.NO_MOERE_DATA);
                    }else if(!loading){
                        // nextPage comes from the last response, so no next page is requested
                        // while one is still on its way.
                        loading = true;
                        // Requests the page the previous response named; callBack appends its rows
                        // after the existing ones.
                        ESHelper.getInstance().getNewsList(esContext, nextPage, AppContent.HTTP_PAGE_SIZE, REQUEST_NEWS, NewsListActivity.this);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPosition gives the adapter position of the bottom-most
                // visible row.
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Tells the server the message with this id was seen. Both the success and the error handlers
     * are empty, so the row's unread dot stays until the list is reloaded in onResume.
     */
    private void setSeed(final int id) {
        // RJRetrofitHttp hands a Retrofit instance to callBack once start() runs. The request runs
        // on an IO thread and its result is delivered on the main thread.
        RJRetrofitHttp.load(esContext, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(final Retrofit retrofit) {
                retrofit.create(ESHttpService.class)
                        .alreadySee(accessToken,id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String msg, int code) {
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult baseReponseResult) {
                            }
                        });
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 from scratch every time the activity comes to the front, including the
        // first launch and the return from a detail screen. This is how read state changed by
        // setSeed shows up, and it is why initData has nothing to load.
        listData.clear();
        esListDataAdapter.notifyDataSetChanged();
        ESHelper.getInstance().getNewsList(esContext, 1, AppContent.HTTP_PAGE_SIZE, REQUEST_NEWS, this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {
        // The back arrow is the only view registered through addClick.
        if(v.equals(ivBack)){
            finish();
        }
    }


    @Override
    public void onError(int requestCode, String msg, int code) {
        // Stops the refresh spinner and the footer's loading on failure. Whatever was already in
        // the list stays as it is.
        swipeRefreshLayout.setRefreshing(false);
        // With PULLUP_LOAD_MORE and loading cleared, the next stop at the bottom retries the same
        // nextPage.
        esListDataAdapter.changeMoreStatus(DefaultListAdapter.PULLUP_LOAD_MORE);
        loading = false;
    }

    @Override
    public void callBack(DetailInfoBean.ResultEntity newsBean) {
        // Spinner and loading flag are reset before the null check, so a null response leaves
        // lastPage, nextPage and the footer as they were.
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
        if(newsBean!=null){
            lastPage = newsBean.isLastPage();
            nextPage = newsBean.getNextPage();
            // The footer shows no more data on the last page and pull up to load otherwise.
            esListDataAdapter.changeMoreStatus(lastPage ? DefaultListAdapter.NO_MOERE_DATA : DefaultListAdapter.PULLUP_LOAD_MORE);
            int totalCount = newsBean.getTotalCount();
            // A totalCount of 0 shows the empty view; a null list below shows it even when
            // totalCount is not 0.
            if(totalCount==0){
                noData.setVisibility(View.VISIBLE);
            }else{
                noData.setVisibility(View.GONE);
            }
            List<DetailInfoBean.ResultEntity.ListEntity> list = newsBean.getList();
            if(list==null){
                noData.setVisibility(View.VISIBLE);
            }else {
                // Null entries are skipped; each other entry becomes one row, added in the order
                // the response gives.
                for (DetailInfoBean.ResultEntity.ListEntity bean : list) {
                    if (bean!=null){
                        String mobileUrl = bean.getMobileUrl();
                        if(mobileUrl!=null){
                            // mobileUrl holds JSON for MessageTypeData. Malformed JSON is logged
                            // and the row is still added, keeping whatever typeData the entry
                            // already had.
                            try{
                                Gson gson = new Gson();
                                MessageTypeData messageCenterData = gson.fromJson(mobileUrl, MessageTypeData.class);
                                if(messageCenterData!=null){
                                    bean.setTypeData(messageCenterData);
                                }
                            }catch(JsonSyntaxException e){
                                e.printStackTrace();
                            }
                        }
                        DefaultListEntriyBean build = new DefaultListEntriyBean.DataBuilder()
                                .setTime(bean.getCreatedTime())
                                .setContent(bean.getContent())
                                .setId(bean.getId())
                                .setTitle(bean.getTitle())
                                .setUserface(FileTypeIconUtils.getNewsIcon(bean.getMsgType()))
                                .setShowPoint(bean.getViewState() == 0)
                                .setUrl(bean.getTargetUrl())
                                .setTypeData(bean.getTypeData())
                                .setMobileState(bean.getMobileState())
                                .build();
                        listData.add(build);
                        esListDataAdapter.notifyDataSetChanged();
                    }
                }
                L.i("获取消息列表==", newsBean.toString());
            }

        }
    }
}
