/*
 * Shows one class activity's details and its threaded comments, and lets the user like it,
 * comment, reply and delete comments. start passes the activity id and the like state in the
 * Intent, and initData then requests the detail and the first page of comments through the
 * ESHelper singleton. Results come back through the callback methods, told apart by the REQUEST_
 * constants. zone holds the detail counts that the like, comment and delete handlers adjust
 * locally. commentList backs the adapter, and sort and lastPage drive paging. Liking and deleting
 * call Retrofit directly, with their results delivered on the main thread.
 */
package cn.com.talrenor.esplatformparent.activity.clazzactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.ESHttpService;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.adapter.bjkjpage.comment.CommentAdapter;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.bean.bjkj.CommentInfoData;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzActivityDetailBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.CommentResultBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.CommonCommentBean;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.interfaces.http.ClazzActivityCommentListener;
import cn.com.talrenor.esplatformparent.interfaces.http.ClazzActivityDetailCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.CommentResultListener;
import cn.com.talrenor.esplatformparent.litepal.SelectStudentBean;
import cn.com.talrenor.esplatformparent.utils.ESDateUtil;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.weight.PullToRefreshView;
import cn.com.talrenor.esplatformparent.weight.comment.CommentBean;
import cn.com.talrenor.esplatformparent.weight.comment.CommentView;
import cn.com.talrenor.esplatformparent.weight.esinputmenu.ESChatInputMenu;
import cn.com.talrenor.esplatformparent.weight.esinputmenu.EaseEmojicon;
import cn.com.talrenor.esplatformparent.weight.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.esplatformparent.weight.scrollview.ListViewForScrollView;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

/**
 * 班级活动详情页
 */
public class ClazzActivityDetail extends BaseActivity implements ClazzActivityDetailCallBack, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, ClazzActivityCommentListener, CommentResultListener, CommentView.CommentPersonClickListener {           //主容器
    /**
     * Anchor view for the bottom input popup shown in onlyComment.
     */
    private View mParentView;
    // 活动ID
    private int activityId;
    /**
     * Read from the Intent; only the value 1 makes the page open in the liked state.
     */
    private int praiseState;
    // 1点赞  2取消点赞
    private int state;

    /**
     * Whether the user currently likes the activity. It starts from praiseState and changes only
     * after the server returns code 1 in zanButton.
     */
    private boolean isDianzan;
    //下拉加载刷新
    private PullToRefreshView mPullToRefreshView;
    //titile
    private ESMineTitleView titleBar;
    //返回键
    private ImageView ivBack;
    //标题   时间    班级名称
    private TextView tvTitle, tvInfo;
    //显示webview的容器
    private WebView webView;
    //浏览次数
    private TextView tvSeeNum;
    //点赞按钮及显示数目
    private ImageView ivHeart;
    /**
     * Shows zone's praise count, kept in step with zone after each successful like or unlike.
     */
    private TextView tvHeart;
    //评论按钮及显示数目
    private ImageView ivPing;
    /**
     * Shows zone's comment count, raised on a new comment and lowered on deleting a top-level
     * comment.
     */
    private TextView tvPing;
    //显示评论的listView
    private ListViewForScrollView lvComment;
    // 底部输入布局容器
    private View view;
    // 输入框弹出窗体
    private ESPopUpWindowBuilder popInputBuilder;
    // 输入框菜单
    private ESChatInputMenu inputMenu;
    //评论文字按钮
    private TextView tvPinglun;
    //底部输入
    private View rlBottom;
    //包含所有内容的scrollview
    private ScrollView scrollView;

    //评论的内容实体类
    private List<CommentInfoData> commentList = new ArrayList<>();
    /**
     * Wraps the same commentList instance, so any change to that list needs notifyDataSetChanged
     * to reach the screen.
     */
    private CommentAdapter commentAdapter;

    //集团和学校Id
    private int companyId;

    //长按坐标
    private int X, Y;
    //自定义显示在X y轴上的弹出框
    private ESPopUpWindowBuilder selectBuilder;
    //弹出框内容
    private View tvReply, tvDelete;

    //网络请求返回的数据
    private ClazzActivityDetailBean.ResultEntity.ZoneEntity zone;
    /**
     * Set from each comment-list response; when true, footer refresh stops without a request.
     */
    private boolean lastPage;
    private int nextPage;
    /**
     * Paging cursor from the last comment-list response, passed as the start argument of the next
     * page request; initData and onHeaderRefresh pass 0 to get the first page.
     */
    private int sort;
    //请求 1：活动详情  2：评论列表  3：只是单纯的评论   4：回复
    private static final int REQUEST_DETAIL = 1;
    private static final int REQUEST_PINGLUN = 2;
    private static final int REQUEST_ONLY_COMMENT = 3;
    /**
     * Used both for replies to a top-level comment and for replies to a reply.
     */
    private static final int REQUEST_REPLY_COMMENT = 4;

    public ClazzActivityDetail() {

    }

    //context  活动Id
    public static void start(Context context, int activityId, int praiseState) {
        // The extra keys must match the ones read in beforSetContentView.
        Intent starter = new Intent(context, ClazzActivityDetail.class);
        starter.putExtra("activityId", activityId);
        starter.putExtra("praiseState", praiseState);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Both extras default to 0 when absent, so a missing praiseState means not liked.
        activityId = getIntent().getIntExtra("activityId", 0);
        praiseState = getIntent().getIntExtra("praiseState", 0);
        // For example, praiseState 1 shows the blue heart once the detail arrives, and a tap then
        // sends state 2.
        if (praiseState == 1) {
            isDianzan = true;
        } else {
            isDianzan = false;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_clazz_detail;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        mParentView = findView(R.id.mParentView);
        mPullToRefreshView = (PullToRefreshView) findView(R.id.pull_to_refresh);
        titleBar = (ESMineTitleView) findView(R.id.title_bar);
        tvTitle = (TextView) findView(R.id.tv_title);
        tvInfo = (TextView) findView(R.id.tv_info);
        webView = (WebView) findView(R.id.webview);
        tvSeeNum = (TextView) findView(R.id.tv_see_num);
        ivHeart = (ImageView) findView(R.id.iv_heart);
        tvHeart = (TextView) findView(R.id.tv_heart);
        ivPing = (ImageView) findView(R.id.iv_ping);
        tvPing = (TextView) findView(R.id.tv_ping);
        lvComment = (ListViewForScrollView) findView(R.id.lv_comment);
        tvPinglun = (TextView) findView(R.id.tv_pinglun_button);
        scrollView = (ScrollView) findView(R.id.scroll_view);
        rlBottom = findView(R.id.rl_bottom);
        // This activity handles both pull directions; onCommentCallBack and onError end both
        // indicators.
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        addClick(ivHeart);
        addClick(tvPinglun);
        addClick(ivPing);
        titleBar.setTextTitle("班级活动", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        //初始化数组
        commentAdapter = new CommentAdapter(esContext, commentList);
        lvComment.setAdapter(commentAdapter);
        initListener();
    }

    //初始化监听
    private void initListener() {
        commentAdapter.setOnPersonClickListener(this);
    }

    /**
     * 下拉加载刷新
     *
     * @param view
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        L.i("下拉刷新了");
        //清空所有数据
        commentList.clear();
        // Clearing before the request lets the returned first page replace the old list instead of
        // adding to it.
        ESHelper.getInstance().getClazzActivityComment(esContext, REQUEST_PINGLUN, activityId, 0, this);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        L.i("上拉加载了");
        // Loads more only while the last response was not the last page and at least one comment
        // is loaded. The comment button is hidden meanwhile and made visible again in
        // onCommentCallBack.
        if (!lastPage) {
            tvPinglun.setVisibility(View.GONE);
            if (commentList.size() > 0) {
                int maxCommendId = commentList.get(commentList.size() - 1).getId();
                //加载评论数据
                ESHelper.getInstance().getClazzActivityComment(esContext, REQUEST_PINGLUN, activityId, sort, this);
            }
        } else {
            // Nothing more to load, so the footer spinner is stopped at once.
            mPullToRefreshView.onFooterRefreshComplete();
        }
    }

    @Override
    protected void initData() {
        //获取详情数据
        ESHelper.getInstance().getClazzDetail(esContext, REQUEST_DETAIL, activityId, this);
        //加载评论数据
        ESHelper.getInstance().getClazzActivityComment(esContext, REQUEST_PINGLUN, activityId, 0, this);
    }

    @Override
    protected void onClick(View v, int id) {
        // Type 1 with position -1 marks a new top-level comment, which onCommentResultCallBack
        // inserts at the top.
        if (v.equals(ivPing) || v.equals(tvPinglun)) {
            // 底部的评论文字输入
            onlyComment(1, "", -1, 0, "");
        } else if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(ivHeart)) {
            // 是否在点赞状态，如果已经是，则取消赞
            if (isDianzan) {
                state = 2;
            } else {
                state = 1;
            }
            zanButton();
        }
    }

    /**
     * 点赞或则取消点赞
     */
    private void zanButton() {
        //获取选择学生的公司id和学校id
        SelectStudentBean first = DataSupport.findFirst(SelectStudentBean.class);
        if (first != null) {
            companyId = first.getCompanyId();
            companyName = first.getCompanyName();
        }
        // The request runs on the io scheduler and is observed on the main thread, so onSuceess
        // may update views directly.
        RJRetrofitHttp.load(esContext, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class)
                        .clazzActivityZan(accessToken, activityId, state, companyId, companyName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String msg, int code) {

                            }

                            @Override
                            protected void onSuceess(BaseReponseResult result) {
                                // Code 1 is success. Counts are then changed locally instead of
                                // refetched; for example, praiseCount 5 with state 1 shows 6,
                                // stores 6 and marks the activity liked.
                                if (result.getCode() == 1) {
                                    if (zone != null) {
                                        if (state == 1) {
                                            tvHeart.setText(zone.getPraiseCount() + 1 + "");
                                            ivHeart.setImageResource(R.mipmap.icon_zan_blue);
                                            zone.setPraiseCount(zone.getPraiseCount() + 1);
                                            isDianzan = true;
                                        } else if (state == 2) {
                                            // The count is not lowered below zero, but the liked
                                            // flag is cleared either way.
                                            if (zone.getPraiseCount() > 0) {
                                                tvHeart.setText(zone.getPraiseCount() - 1 + "");
                                                ivHeart.setImageResource(R.mipmap.icon_zan_heart);
                                                zone.setPraiseCount(zone.getPraiseCount() - 1);
                                            }
                                            isDianzan = false;
                                        }
                                    } else {
                                        //再次获取详情数据
                                        ESHelper.getInstance().getClazzDetail(esContext, REQUEST_DETAIL, activityId, ClazzActivityDetail.this);
                                    }
                                } else {
                                    L.i("操作失败=");
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * 在底部输入框输入
     *
     * @param type      1  只是评论  2 回复
     * @param replyName 回复人名字
     * @param position  在哪条回复的position
     * @param beContentId
     */
    private void onlyComment(int type, String replyName, int position, int beContentId, String pinglunId) {
        // Closes any open input popup first so only one is shown.
        dismissInput();
        view = View.inflate(esContext, R.layout.app_pop_input_view, null);
        popInputBuilder = new ESPopUpWindowBuilder(esContext, view)
                .setFullWidthScreen()
                .setBackAlpha(0.5f)
                .showAtLocation(mParentView,
                        Gravity.BOTTOM, 0, 0);
        inputMenu = (ESChatInputMenu) view.findViewById(R.id.input_menu);
        // 初始化菜单，传入表情
        initMenu(type == 1 ? "评论" : "回复" + replyName, type, position, beContentId, pinglunId);
    }

    /**
     * 取消当前显示的输入框
     */
    private void dismissInput() {
        if (popInputBuilder != null
                && popInputBuilder.getPopupWindow().isShowing()) {
            popInputBuilder.dissMiss();
            popInputBuilder = null;
        }
    }

    /**
     * 初始化输入菜单
     */
    private void initMenu(String hintName, final int type, final int position, final int beContentId, final String pinglunId) {
        //初始化表情拿掉
        inputMenu.init(null);
        if (hintName != null) {
            inputMenu.getEditText().setHint(hintName);
        }
        // 底部输入框的监听
        inputMenu.setChatInputMenuListener(new ESChatInputMenu.ChatInputMenuListener() {

            @Override
            public void onSendMessage(String content) {
                // 上传评论后更新评论的显示
                sendCommentMessage(content, type, position, beContentId, pinglunId);
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return false;
            }

            // 隐藏表情
            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {

            }
        });
    }

    // 上传评论
    private void sendCommentMessage(String content, int type, int position, int beContentId, String pinglunId) {
        // 组装请求体
        if (type == 1) {
            // Top-level comment: reply type 1 and zero ids. position is passed through and comes
            // back as -1 in onCommentResultCallBack.
            ESHelper.getInstance().makeCommentActivity(position, esContext, REQUEST_ONLY_COMMENT, content, 1, 0L, activityId, 0L, this);
        } else if (type == 2) {
            // Type 2 sends beContentId as both the replied id and the source id.
            ESHelper.getInstance().makeCommentActivity(position, esContext, REQUEST_REPLY_COMMENT, content, 2, beContentId, activityId, beContentId, this);
        } else if (type == 3) {
            // Type 3 comes from the reply popup: pinglunId, which must parse as a decimal int, is
            // the replied comment id, and beContentId carries the top-level comment id.
            ESHelper.getInstance().makeCommentActivity(position, esContext, REQUEST_REPLY_COMMENT, content, 2, Integer.parseInt(pinglunId), activityId, beContentId, this);
        }
    }

    /**
     * 显示webview的效果
     *
     * @param content
     */
    private void setWebView(String content) {
        // Page scripts are allowed to run, and pinch zoom works without the on-screen zoom
        // buttons.
        webView.getSettings().setJavaScriptEnabled(true);
        //设置是否出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        //滚动条覆盖在内容区域内
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        //设置编码格式
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        //支持图片显示
        webView.getSettings().setBlockNetworkImage(false);
        // The mixed content setting exists only from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //加载数据
        webView.loadDataWithBaseURL(null, getNewContent(content), "text/html", "UTF-8", null);
    }

    /**
     * 将服务器返回的html数据中，img的宽度和高度强制设置成100%，解决图片过大的问题
     *
     * @param htmltext
     * @return
     */
    private String getNewContent(String htmltext) {
        // Jsoup.parse wraps a fragment in html and body, so the body loop below finds an element
        // even when the server sends no body tag.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            // Sets HTML attributes rather than CSS, so each image fills the WebView width and
            // keeps its aspect ratio.
            element.attr("width", "100%").attr("height", "auto");
        }
        Elements p = doc.getElementsByTag("p");
        for (Element element : p) {
            // This overwrites any style attribute the paragraph already had, so long unbroken text
            // wraps anywhere.
            element.attr("style", "word-break: break-all");
        }
        Elements body = doc.getElementsByTag("body");
        for (Element element : body) {
            element.attr("width", "100%").attr("height", "auto");
        }
        // Serializes the whole parsed document, including the html and body wrappers Jsoup added.
        return doc.toString();
    }

    @Override
    public void personOnClick(View view, int position, String userId, String pingLunId, int replySourceId, String name, int commentType) {
        L.i("点击了评论内容===", position + "\n" + commentType + "!!!" + pingLunId);
        // 点击评论内容代表回复
        if (commentType == CommentView.COMMENT_TYPE_CONTENT) {
            //显示回复删除布局
            showSelect(view, 2, name, position, pingLunId, replySourceId, userId);
        } else if (commentType == CommentView.COMMENT_TYPE_THREE) {
            //显示只能回复布局
            showSelect(view, 3, name, position, pingLunId, replySourceId, userId);
        }
    }

    /**
     * 弹窗提醒
     *
     * @param view      自身view
     * @param type      类型 删除之用
     * @param name      在哪个名字下回复
     * @param position  在listView中的位置
     * @param pingLunId
     * @param replyId
     */
    private void showSelect(final View view, final int type, final String name, final int position, final String pingLunId, final int replyId, final String userId) {
        // The listener stores the view's touch point in X and Y for placing the popup, and returns
        // false so the touch still reaches click handling. Until a touch has been recorded, X and
        // Y are 0.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                X = (int) event.getX();
                Y = (int) event.getY();
                return false;
            }
        });

        // Closes and drops any earlier selection popup before building a new one.
        if (selectBuilder != null) {
            if (selectBuilder.getPopupWindow().isShowing()) {
                selectBuilder.dissMiss();
            }
            selectBuilder = null;
        }
        View viewPop = View.inflate(esContext, R.layout.comment_pop_reply, null);
        tvReply = viewPop.findViewById(R.id.tv_reply);
        View lineView = viewPop.findViewById(R.id.view);
        tvDelete = viewPop.findViewById(R.id.tv_delete);
        // 如果不是自己发的评论，不能删除
        if (userId.equals(userIdMyself)) {
            lineView.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
        }
        // Measuring with no constraints gives the popup's natural size before it is shown, for the
        // offset math below.
        viewPop.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int mHeight = viewPop.getMeasuredHeight();
        int mWidth = viewPop.getMeasuredWidth();
        int popLeft = X - mWidth / 2;
        // showAsDropDown anchors at the view's bottom-left, so this offset puts the popup's bottom
        // at the touch point. For example, view height 200, Y 150 and popup height 80 give yoff
        // -130, so the popup spans 70 to 150 inside the view.
        int yoff = -(view.getHeight() - Y) - mHeight;
        selectBuilder = new ESPopUpWindowBuilder(esContext, viewPop);
        selectBuilder.showAsDropDown(view, X, yoff);
        tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBuilder.dissMiss();
                // Reply always uses input type 3, with replyId as the source comment id.
                replyComment(3, name, position, pingLunId, replyId);
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBuilder.dissMiss();
                // type decides whether a top-level comment (2) or a nested reply (3) is removed
                // locally.
                deleteComment(pingLunId, position, type);
            }
        });
    }

    /**
     * 删除评论
     *
     * @param pingLunId
     * @param position
     * @param type      2 活动评论     3   回复评论
     */
    private void deleteComment(final String pingLunId, final int position, final int type) {
        // The loading indicator is dismissed in both onError and onSuceess.
        showLoading("正在删除评论...");
        //获取选择学生的公司id和学校id
        SelectStudentBean first = DataSupport.findFirst(SelectStudentBean.class);
        if (first != null) {
            companyId = first.getCompanyId();
            companyName = first.getCompanyName();
        }
        RJRetrofitHttp.load(esContext, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class)
                        .deleteCommentActivity(accessToken, Integer.parseInt(pingLunId), companyId, companyName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String msg, int code) {
                                disMissLoading();
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult result) {
                                disMissLoading();
                                // For a nested reply, the iterator removes every reply under the
                                // comment at position whose id matches, which removal inside a
                                // for-each loop would not allow.
                                if (type == 3) {
                                    List<CommentBean> commentBeanList = commentList.get(position).getCommentBeanList();
                                    for (Iterator<CommentBean> iterator = commentBeanList.iterator(); iterator.hasNext(); ) {
                                        CommentBean next = iterator.next();
                                        if (next.getPingLunId().equals(pingLunId)) {
                                            iterator.remove();
                                            commentAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else if (type == 2) {
                                    // Removes the top-level comment only if position is still in
                                    // range. The shown count drops by one only while it is above
                                    // zero, for example 3 to 2.
                                    if (position < commentList.size()) {
                                        //更新评论数目
                                        if (zone != null) {
                                            if (zone.getCommentCount() > 0) {
                                                tvPing.setText(zone.getCommentCount() - 1 + "");
                                                zone.setCommentCount(zone.getCommentCount() - 1);
                                            }
                                        }
                                        commentList.remove(position);
                                        commentAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * 回复评论
     *
     * @param type
     * @param name
     * @param position
     * @param pingLunId
     * @param replyId
     */
    private void replyComment(int type, String name, int position, String pingLunId, int replyId) {
        // Forwards to onlyComment, with replyId in the beContentId slot and pingLunId last.
        onlyComment(type, name, position, replyId, pingLunId);
    }

    @Override
    public void onError(int requestCode, String msg, int code) {
        // A detail failure changes nothing on screen. A comment-list failure ends both refresh
        // indicators. A reply failure is only logged.
        if (requestCode == REQUEST_DETAIL) {
        } else if (requestCode == REQUEST_PINGLUN) {
            mPullToRefreshView.onFooterRefreshComplete();
            mPullToRefreshView.onHeaderRefreshComplete();
        } else if (requestCode == REQUEST_REPLY_COMMENT) {
            L.i("回复失败==", msg + "\n" + code);
        }
    }

    @Override
    public void onDetailCallBack(ClazzActivityDetailBean.ResultEntity bean) {
        // If zone is null, none of the header views are updated.
        zone = bean.getZone();
        if (zone != null) {
            //权限（0、关闭评论功能;1、允许评论）
            int permitComment = zone.getPermitComment();
            // Comments are switched off only when the value is 0; any other value shows the
            // comment icon, count and bottom bar.
            if (permitComment == 0) {
                ivPing.setVisibility(View.GONE);
                tvPing.setVisibility(View.GONE);
                rlBottom.setVisibility(View.GONE);
            } else {
                ivPing.setVisibility(View.VISIBLE);
                tvPing.setVisibility(View.VISIBLE);
                rlBottom.setVisibility(View.VISIBLE);
            }
            String title = zone.getTitle();
            tvTitle.setText(title == null ? "" : title);
            long publishTime = zone.getPublishTime();
            String clazzName = bean.getClazzName();
            if (clazzName != null) {
                // The date and class line is set only when clazzName is non-null, with the time
                // formatted by ESDateUtil.getDate6.
                tvInfo.setText(ESDateUtil.getDate6(publishTime) + "     " + clazzName);
            }
            String content = zone.getContent();
            if (content != null) {
                setWebView(content);
            }
            tvSeeNum.setText(zone.getVisitCount() + "次浏览");
            // The heart follows this page's isDianzan, taken from the Intent or from a later like,
            // not from the detail data.
            if (isDianzan) {
                ivHeart.setImageResource(R.mipmap.icon_zan_blue);
            } else {
                ivHeart.setImageResource(R.mipmap.icon_zan_heart);
            }
            tvHeart.setText(zone.getPraiseCount() + "");
            tvPing.setText(zone.getCommentCount() + "");
        }
    }

    @Override
    public void onCommentCallBack(CommonCommentBean.ResultEntity cr) {
        L.i("评论数据列表==", cr.toString());
        // Both indicators are ended because the same request serves pull-down and pull-up.
        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();
        // Shows again the comment button hidden by onFooterRefresh.
        tvPinglun.setVisibility(View.VISIBLE);
        nextPage = cr.getNextPage();
        lastPage = cr.isLastPage();
        // 记录下次加载的起始位置
        sort = cr.getSort();
        List<CommonCommentBean.ResultEntity.ListEntity> list = cr.getList();
        // 整理评论列表
        for (CommonCommentBean.ResultEntity.ListEntity crl : list) {
            CommentInfoData cid = new CommentInfoData();
            cid.setContent(crl.getContent());
            cid.setId(crl.getId());
            cid.setUserFace(crl.getUserFace());
            cid.setUserId(crl.getUserId());
            cid.setUserType(crl.getUserType());
            cid.setName(crl.getUserName());
            List<CommonCommentBean.ResultEntity.ListEntity.ReplyListEntity> replyList = crl.getReplyList();
            // Replies are flattened into the comment only when the list is non-empty.
            if (replyList != null && replyList.size() > 0) {
                //整理回复列表
                manageComment(cid, replyList);
            }
            commentList.add(cid);
            commentAdapter.notifyDataSetChanged();
        }
        L.i("整理后的评论数据列表==", commentList.toString());

    }

    /**
     * 评论或回复成功的回调
     *
     * @param cr
     * @param position 在评论列表中的哪个位置    如果是-1  就是评论      其他的表示是在哪个位置的回复
     */
    @Override
    public void onCommentResultCallBack(CommentResultBean.ResultEntity cr, int position) {
        L.i("评论成功了=", position + "");
        dismissInput();
        // 如果不是回复，则属于添加评论，添加到第一条
        if (position == -1) {
            CommentInfoData cid = new CommentInfoData();
            cid.setContent(cr.getContent());
            cid.setId(cr.getId());
            cid.setUserFace(cr.getUserFace());
            cid.setUserType(cr.getUserType());
            cid.setUserId(cr.getUserId());
            cid.setName(cr.getUserName());
            // Index 0 puts the new comment at the top, and the local comment count rises by one.
            commentList.add(0, cid);
            commentAdapter.notifyDataSetChanged();
            //更新评论数目
            if (zone != null) {
                tvPing.setText(zone.getCommentCount() + 1 + "");
                zone.setCommentCount(zone.getCommentCount() + 1);
            } else {
                //再次获取详情数据
                ESHelper.getInstance().getClazzDetail(esContext, REQUEST_DETAIL, activityId, this);
            }
        } else {
            //回复的数据
            CommentBean bean = new CommentBean();
            bean.setPingLunId(cr.getId() + "");
            //当回复回来之后，回复的replySourceId  和回复的Id相一致
            bean.setReplySourceId(cr.getId());
            bean.setTime(cr.getCreatedTime());
            // Server type 1 maps to ONLY_COMMENT and any other value maps to HAVE_TWO_PERSON;
            // manageComment uses the same mapping, so both paths build replies alike.
            bean.setType(cr.getType() == 1 ? CommentBean.ONLY_COMMENT : CommentBean.HAVE_TWO_PERSON);
            bean.setCommentContent(cr.getContent());
            bean.setCommentMan(cr.getUserName());
            bean.setCommentManId(cr.getUserId() + "");
            bean.setCommentManHead(cr.getUserFace());
            // Only replies to another person carry the replied user's name and id.
            if (cr.getType() != 1) {
                bean.setCommentTwoMan(cr.getBeReplyUname().toString());
                bean.setCommentTwoManId(cr.getBeReplyUid() + "");
            }
            commentList.get(position).getCommentBeanList().add(bean);
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 递归处理回复列表
     *
     * @param cid
     */
    private void manageComment(CommentInfoData cid, List<CommonCommentBean.ResultEntity.ListEntity.ReplyListEntity> replyList) {
        // Flattens the nested reply tree into cid's single list, depth first, each reply before
        // its own children. For example, reply A with child B, then reply C, gives A, B, C. Every
        // level gets the top-level comment's id as replySourceId.
        if (replyList != null) {
            for (CommonCommentBean.ResultEntity.ListEntity.ReplyListEntity pingBean : replyList) {
                if (pingBean != null) {
                    //回复的数据
                    CommentBean bean = new CommentBean();
                    bean.setPingLunId(pingBean.getId() + "");
                    bean.setReplySourceId(cid.getId());
                    bean.setTime(pingBean.getCreatedTime());
                    bean.setType(pingBean.getType() == 1 ? CommentBean.ONLY_COMMENT : CommentBean.HAVE_TWO_PERSON);
                    bean.setCommentContent(pingBean.getContent());
                    bean.setCommentMan(pingBean.getUserName());
                    bean.setCommentManId(pingBean.getUserId() + "");
                    bean.setCommentManHead(pingBean.getUserFace());
                    if (pingBean.getType() != 1) {
                        bean.setCommentTwoMan(pingBean.getBeReplyUname().toString());
                        bean.setCommentTwoManId(pingBean.getBeReplyUid() + "");
                    }
                    cid.getCommentBeanList().add(bean);
                    if (pingBean.getReplyList() != null && pingBean.getReplyList().size() > 0) {
                        //递归处理下一层回复
                        manageComment(cid, pingBean.getReplyList());
                    }
                }
            }
        }
    }

}
