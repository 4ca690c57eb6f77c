/*
 * Lists and edits the comments on one class photo, identified by the photoId extra, and reports
 * the final comment count to the caller on exit. Comments load a page at a time through
 * getClazzPhotosComment, keyed by the id of the last loaded comment. onCommentCallBack flattens
 * each comment's nested replies into a single list on that comment. Tapping an entry opens a small
 * popup to reply or, for the user's own entries, to delete. New comments and replies go through a
 * bottom input popup and come back through onCommentResultCallBack, while commentCount starts from
 * the caller's value and is adjusted locally on each add or delete.
 */
package cn.com.talrenor.esplatformparent.activity.photos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.ESHttpService;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.adapter.bjkjpage.comment.CommentAdapter;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.bean.bjkj.CommentInfoData;
import cn.com.talrenor.esplatformparent.bean.httpbean.CommentResultBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.CommonCommentBean;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.interfaces.http.ClazzActivityCommentListener;
import cn.com.talrenor.esplatformparent.interfaces.http.CommentResultListener;
import cn.com.talrenor.esplatformparent.litepal.SelectStudentBean;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.utils.T;
import cn.com.talrenor.esplatformparent.weight.PullToRefreshView;
import cn.com.talrenor.esplatformparent.weight.comment.CommentBean;
import cn.com.talrenor.esplatformparent.weight.comment.CommentView;
import cn.com.talrenor.esplatformparent.weight.esinputmenu.ESChatInputMenu;
import cn.com.talrenor.esplatformparent.weight.esinputmenu.EaseEmojicon;
import cn.com.talrenor.esplatformparent.weight.popupwindow.ESPopUpWindowBuilder;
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

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

public class CommentPhotosActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, ClazzActivityCommentListener, CommentView.CommentPersonClickListener, CommentResultListener {

    /**
     * REQUEST_ONLY_COMMENT and REQUEST_REPLY_COMMENT also serve as the type codes passed through
     * showSelect, deleteComment and sendCommentMessage. In those methods 2 marks a top-level
     * comment and 3 a reply, while type 1 means writing a new top-level comment.
     */
    private static final int REQUEST_COMMENT_LIST = 1;
    private static final int REQUEST_ONLY_COMMENT = 2;
    private static final int REQUEST_REPLY_COMMENT = 3;
    /**
     * REQUEST_LOOK is the request code start uses. On exit the result code is RESULT_COMMENT_NUM,
     * with the count under the "commentNum" extra.
     */
    public static final int REQUEST_LOOK = 4;
    public static final int RESULT_COMMENT_NUM = 5;

    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private PullToRefreshView pullTorefreshView; //刷新控件
    private ListView lvComment; //评论内容

    private CommentAdapter commentAdapter;

    private TextView tvPinglunButton;

    private ESChatInputMenu inputMenu;
    /**
     * nextPage and sort are copied from each list response. lastPage stops footer loads once the
     * server reports the final page.
     */
    private int nextPage;
    private boolean lastPage;
    //下拉刷新中，第一页回来时先清空列表
    private boolean refreshing;

    /**
     * Holds one entry per top-level comment. Each entry's comment bean list holds all of its
     * replies, with nested ones flattened.
     */
    private List<CommentInfoData> commentList = new ArrayList<>();

    private int photoId;

    private int sort;

    /**
     * Seeded from the caller's count rather than the server's. It is then raised by one for each
     * posted comment or reply and lowered by one for each delete, never below zero.
     */
    private int commentCount;

    /**
     * When true, the comment input opens as soon as the window gains focus. onlyComment clears it,
     * so this happens only once.
     */
    private boolean isOpenInput;

    //删除评论的相对位置
    private int x, Y;


    /**
     * Takes an Activity because the screen is started for a result, and the updated count comes
     * back in that result.
     */
    public static void start(Activity context, int photoId, int commentCount, boolean isOpenInput) {
        Intent starter = new Intent(context, CommentPhotosActivity.class);
        starter.putExtra("photoId", photoId);
        starter.putExtra("commentCount", commentCount);
        starter.putExtra("isOpenInput", isOpenInput);
        context.startActivityForResult(starter, REQUEST_LOOK);

    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // A missing photoId defaults to 0 and is still sent with every request.
        photoId = getIntent().getIntExtra("photoId", 0);
        commentCount = getIntent().getIntExtra("commentCount", 0);
        isOpenInput = getIntent().getBooleanExtra("isOpenInput", false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        // mParentView is the anchor that onlyComment shows the input popup against.
        mParentView = findView(R.id.mParentView);
        //标题栏
        titleBar = (ESMineTitleView) findView(R.id.es_comment);
        ivBack = titleBar.setHaveBack();
        //设置左右点击监听
        addClick(ivBack);
        tvPinglunButton = (TextView) findView(R.id.tv_pinglun_button);
        addClick(tvPinglunButton);
        lvComment = (ListView) findView(R.id.lv_comment);
        pullTorefreshView = (PullToRefreshView) findView(R.id.pull_to_refresh);

        pullTorefreshView.setOnFooterRefreshListener(this);
        pullTorefreshView.setOnHeaderRefreshListener(this);

        commentAdapter = new CommentAdapter(esContext, commentList);
        lvComment.setAdapter(commentAdapter);
        commentAdapter.setOnPersonClickListener(this);
        // The title shows 0 until the first page arrives, when onCommentCallBack replaces it with
        // commentCount.
        titleBar.setTextTitle("评论回复(0)", 1);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Opening the input here, rather than in initView, waits until the activity window has
        // focus, so the popup anchored to mParentView has a window to attach to.
        if (hasFocus && isOpenInput) {
            onlyComment(1, "", -1, 0, "");
        }
    }

    @Override
    protected void initData() {
        // Last id 0 requests the first page.
        ESHelper.getInstance().getClazzPhotosComment(esContext, REQUEST_COMMENT_LIST, photoId, 0, this);
    }

    @Override
    protected void onClick(View v, int id) {
        // This back button and the hardware back key in onKeyDown return the current count the
        // same way.
        if (v.equals(ivBack)) {
            Intent intent = new Intent();
            intent.putExtra("commentNum", commentCount);
            setResult(RESULT_COMMENT_NUM, intent);
            finish();
        } else if (v.equals(tvPinglunButton)) {
            onlyComment(1, "", -1, 0, "");
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The list is cleared when the reload returns, because onCommentCallBack only appends; a
        // failed reload keeps the comments shown.
        refreshing = true;

        ESHelper.getInstance().getClazzPhotosComment(esContext, REQUEST_COMMENT_LIST, photoId, 0, this);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // lastPage comes from the latest response, so once it is set the footer only stops its
        // spinner.
        if (lastPage) {
            pullTorefreshView.onFooterRefreshComplete();
        } else {
            // With no comments loaded there is no last id to page from, so nothing is requested
            // and the footer spinner is stopped here too.
            if (commentList.size() > 0) {
                // Paging is keyed by the id of the last comment shown. For example, with comments
                // 30, 28 and 25 loaded, the next request passes 25.
                CommentInfoData infoData = commentList.get(commentList.size() - 1);
                ESHelper.getInstance().getClazzPhotosComment(esContext, REQUEST_COMMENT_LIST, photoId, infoData.getId(), this);
            } else {
                pullTorefreshView.onFooterRefreshComplete();
            }
        }
    }

    private View tvReply;

    @Override
    public void personOnClick(View view, final int position, String userId, final String pingLunId, final int replySourceId, final String name, final int commentType) {
        //点击名称回复或删除
        L.i("点击了评论内容===",position+"\n"+commentType+"!!!"+pingLunId);
        // COMMENT_TYPE_CONTENT is a top-level comment and COMMENT_TYPE_THREE a reply. Other types
        // open no popup.
        if (commentType == CommentView.COMMENT_TYPE_CONTENT) {
            // The popup type decides what deleteComment removes: 2 drops the whole comment row and
            // 3 only the matching reply.
            showSelect(view, REQUEST_ONLY_COMMENT, name, position, pingLunId, replySourceId,userId);
        } else if (commentType == CommentView.COMMENT_TYPE_THREE) {
            showSelect(view, REQUEST_REPLY_COMMENT, name, position, pingLunId, replySourceId,userId);

        }
    }

    @Override
    public void onError(int requestCode, String msg, int code) {
        //评论列表
        pullTorefreshView.onFooterRefreshComplete();
        pullTorefreshView.onHeaderRefreshComplete();
        // Only the list request resets refreshing, so after a failed pull-down the next page load
        // appends instead of clearing the list.
        if (requestCode == REQUEST_COMMENT_LIST) {
            refreshing = false;
        }
    }

    @Override
    public void onCommentCallBack(CommonCommentBean.ResultEntity cr) {
        //评论列表

        pullTorefreshView.onFooterRefreshComplete();
        pullTorefreshView.onHeaderRefreshComplete();
        nextPage = cr.getNextPage();
        lastPage = cr.isLastPage();
        sort = cr.getSort();
        List<CommonCommentBean.ResultEntity.ListEntity> list = cr.getList();
        // refreshing is reset before appending, so later footer pages add to the reloaded list
        // instead of clearing it again.
        if (refreshing) {
            refreshing = false;
            commentList.clear();
            commentAdapter.notifyDataSetChanged();
        }


        // Each server comment becomes one CommentInfoData appended after those already loaded, and
        // manageComment flattens its replies into it.
        for (CommonCommentBean.ResultEntity.ListEntity crl : list) {
            CommentInfoData infoData = new CommentInfoData();
            infoData.setContent(crl.getContent());
            infoData.setId(crl.getId());
            infoData.setUserFace(crl.getUserFace());
            infoData.setUserId(crl.getUserId());
            infoData.setUserType(crl.getUserType());
            infoData.setName(crl.getUserName());
            List<CommonCommentBean.ResultEntity.ListEntity.ReplyListEntity> replyList = crl.getReplyList();
            if (replyList != null && replyList.size() > 0) {
                manageComment(infoData, replyList);
            }
            commentList.add(infoData);
            commentAdapter.notifyDataSetChanged();
        }

        // The title shows the locally tracked count, not a total from this response.
        titleBar.setTextTitle("评论回复(" + commentCount + ")", 1);

    }

    @Override
    public void onCommentResultCallBack(CommentResultBean.ResultEntity cr, int position) {
        // Replies raise the count too, as they do in the count the caller passed in.
        commentCount = commentCount + 1;
        titleBar.setTextTitle("评论回复(" + (commentCount) + ")", 1);
        dismissInput();
        // Position -1 marks a new top-level comment, which goes to the top of the list. Any other
        // position is the index of the comment row the reply belongs to.
        if (position == -1) {
            CommentInfoData infoData = new CommentInfoData();
            infoData.setContent(cr.getContent());
            infoData.setId(cr.getId());
            infoData.setUserFace(cr.getUserFace());
            infoData.setUserType(cr.getUserType());
            infoData.setUserId(cr.getUserId());
            infoData.setName(cr.getUserName());
            commentList.add(0, infoData);
            commentAdapter.notifyDataSetChanged();
        } else {
            // The reply is appended after every existing reply of that row, whatever entry it
            // answers.
            CommentBean commentBean = new CommentBean();
            commentBean.setPingLunId(cr.getId() + "");
            commentBean.setReplySourceId(cr.getId());
            commentBean.setTime(cr.getCreatedTime());
            // Server type 1 maps to ONLY_COMMENT. Any other type maps to HAVE_TWO_PERSON, and only
            // those get a replied-to user name and id.
            commentBean.setType(cr.getType() == 1 ? CommentBean.ONLY_COMMENT : CommentBean.HAVE_TWO_PERSON);
            commentBean.setCommentContent(cr.getContent());
            commentBean.setCommentMan(cr.getUserName());
            commentBean.setCommentManId(cr.getUserId() + "");
            commentBean.setCommentManHead(cr.getUserFace());
            if (cr.getType() != 1) {
                commentBean.setCommentTwoMan(cr.getBeReplyUname().toString());
                commentBean.setCommentTwoManId(cr.getBeReplyUid() + "");
            }
            commentList.get(position).getCommentBeanList().add(commentBean);
            commentAdapter.notifyDataSetChanged();
        }
    }

    //选择POP显示
    private ESPopUpWindowBuilder selectBuilder;

    private View tvDelete;

    private void showSelect(View view, final int type, final String name, final int position, final String pingLunId, final int replySourceId, String userId) {
        //先隐藏再显示
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                x = (int) event.getX();
                Y = (int) event.getY();
                return false;
            }
        });

        // Only one select popup exists at a time: a showing one is dismissed before a new one is
        // built.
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

        // The delete entry and its divider appear only when the entry's author id equals
        // userIdMyself.
        if (userId.equals(userIdMyself)) {
            lineView.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
        }
        int mHeight = viewPop.getMeasuredHeight();
        int mWidth = viewPop.getMeasuredWidth();

        int left = x - mWidth / 2;
        // yoff lifts the popup from the anchor's bottom edge so that its bottom sits at the touch
        // point. With a row 200 tall, Y at 50 and a popup 80 tall, yoff is -(200-50)-80 = -230,
        // putting the popup's top 30 above the row and its bottom at 50.
        int yoff = 0 - (view.getHeight() - Y) - mHeight;
        selectBuilder = new ESPopUpWindowBuilder(esContext, viewPop);
        selectBuilder.showAsDropDown(view, x, yoff);

        tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBuilder.dissMiss();
                //回复
                replyComment(REQUEST_REPLY_COMMENT, name, position, pingLunId, replySourceId);
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除
                selectBuilder.dissMiss();
                deleteComment(pingLunId, position, type);
            }
        });
    }

    private void replyComment(int type, String name, int position, String pingLunId, int replySourceId) {
        //只打开输入
        onlyComment(type, name, position, replySourceId, pingLunId);
    }


    //评论POP显示
    private View viewInput;
    private View mParentView;
    private ESPopUpWindowBuilder popInputBuilder;

    private void onlyComment(int type, String name, int position, int replySourceId, String pingLunId) {
        //只打开输入
        //显示
        isOpenInput = false;
        dismissInput();

        viewInput = View.inflate(esContext, R.layout.app_pop_input_view, null);
        popInputBuilder = new ESPopUpWindowBuilder(esContext, viewInput)
                .setFullWidthScreen()
                .setBackAlpha(0.5f)
                .showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
        inputMenu = (ESChatInputMenu) viewInput.findViewById(R.id.input_menu);
        // Type 1 gets the hint 评论, and every other type gets 回复 followed by the name.
        initMenu(type == 1 ? "评论" : ("回复" + name), type, position, replySourceId, pingLunId);

    }

    private void initMenu(String name, final int type, final int position, final int replySourceId, final String pingLunId) {
        inputMenu.init(null);
        if (name != null) {
            inputMenu.getEditText().setHint(name);
        }
        // The listener captures type, position and the target ids, so each send goes to the entry
        // this input was opened for.
        inputMenu.setChatInputMenuListener(new ESChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendCommentMessage(content, type, position, replySourceId, pingLunId);
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return false;
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {

            }
        });
    }


    private void dismissInput() {
        // The builder is released only when its popup is still showing. A popup closed some other
        // way keeps its builder until the next call.
        if (popInputBuilder != null) {
            if (popInputBuilder.getPopupWindow().isShowing()) {
                popInputBuilder.dissMiss();
                popInputBuilder = null;
            }
        }
    }

    private void sendCommentMessage(String content, int type, int position, int replySourceId, String pingLunId) {
        // Type 1 posts a top-level comment with zero ids, and type 3 parses pingLunId, which must
        // be numeric text or parseInt throws. Any other type sends nothing. The position goes
        // along with the request, and onCommentResultCallBack treats -1 as a new top-level
        // comment.
        if (type == 1) {
            ESHelper.getInstance().makeCommentPhotos(position, esContext, REQUEST_ONLY_COMMENT, content, 1, 0, photoId, 0, this);
        } else if (type == 2) {
            ESHelper.getInstance().makeCommentPhotos(position, esContext, REQUEST_REPLY_COMMENT, content, 2, replySourceId, photoId, replySourceId, this);
        } else if (type == 3) {
            ESHelper.getInstance().makeCommentPhotos(position, esContext, REQUEST_REPLY_COMMENT, content, 2,  Integer.parseInt(pingLunId), photoId, replySourceId, this);
        }
    }

    /**
     * Walks replies depth-first and appends each one to the top comment's flat list. For example,
     * comment 10 with reply 11, which has reply 12, yields [11, 12], and every bean's
     * replySourceId is set to 10. Null entries are skipped.
     */
    private void manageComment(CommentInfoData infoData, List<CommonCommentBean.ResultEntity.ListEntity.ReplyListEntity> replyList) {
        //解析回复内容
        if (replyList != null) {
            for (CommonCommentBean.ResultEntity.ListEntity.ReplyListEntity pingBean : replyList) {
                if (pingBean != null) {
                    CommentBean commentBean = new CommentBean();
                    commentBean.setPingLunId(pingBean.getId() + "");
                    commentBean.setReplySourceId(infoData.getId());
                    commentBean.setTime(pingBean.getCreatedTime());
                    commentBean.setType(pingBean.getType() == 1 ? CommentBean.ONLY_COMMENT : CommentBean.HAVE_TWO_PERSON);
                    commentBean.setCommentContent(pingBean.getContent());
                    commentBean.setCommentMan(pingBean.getUserName());
                    commentBean.setCommentManId(pingBean.getUserId() + "");
                    commentBean.setCommentManHead(pingBean.getUserFace());
                    if (pingBean.getType() != 1) {
                        commentBean.setCommentTwoMan(pingBean.getBeReplyUname().toString());
                        commentBean.setCommentTwoManId(pingBean.getBeReplyUid() + "");
                    }

                    infoData.getCommentBeanList().add(commentBean);
                    if (pingBean.getReplyList() != null && pingBean.getReplyList().size() > 0) {
                        manageComment(infoData, pingBean.getReplyList());
                    }
                }
            }
        }
    }


    private int companyId;

    private void deleteComment(final String pingLunId, final int position, final int type) {
        showLoading("正在删除评论...");
        // Company id and name come from the first stored SelectStudentBean. If none is stored, the
        // values left from an earlier delete are sent.
        SelectStudentBean first = DataSupport.findFirst(SelectStudentBean.class);
        if (first != null) {
            companyId = first.getCompanyId();
            companyName = first.getCompanyName();
        }
        RJRetrofitHttp.load(esContext, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService apiService = retrofit.create(ESHttpService.class);
                // pingLunId must be numeric text, since it is parsed to int before the request.
                apiService.deleteCommentPhotos(accessToken, Integer.parseInt(pingLunId), companyId, companyName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String message, int status) {
                                disMissLoading();
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult result) {
                                disMissLoading();
                                // Only code 1 counts as deleted. Any other code shows a failure
                                // toast and changes nothing, and a transport error only hides the
                                // loading indicator.
                                if (result.getCode() == 1) {
                                    if (commentCount > 0) {
                                        commentCount = commentCount - 1;
                                    }
                                    titleBar.setTextTitle("评论回复(" + commentCount + ")", 1);
                                    // Type 3 removes every reply in that row whose id matches, and
                                    // type 2 removes the whole row if the position is still in
                                    // range. Either way the count drops by one, however many
                                    // replies a removed comment had.
                                    if (type == 3) {
                                        List<CommentBean> commentBeanList = commentList.get(position).getCommentBeanList();
                                        // Removing through the iterator avoids a
                                        // ConcurrentModificationException while looping.
                                        for (Iterator<CommentBean> iterator = commentBeanList.iterator(); iterator.hasNext(); ) {
                                            CommentBean next = iterator.next();
                                            if (next.getPingLunId().equals(pingLunId)) {
                                                iterator.remove();
                                                commentAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    } else if (type == 2) {
                                        if (position < commentList.size()) {
                                            commentList.remove(position);
                                            commentAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    T.showThort(esContext, "删除评论失败");
                                }
                            }
                        });
            }
        }).start();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before finish so the caller receives the updated count, and super
        // still handles the key afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回相册,并更新评论数量
            Intent intent = new Intent();
            intent.putExtra("commentNum", commentCount);
            setResult(RESULT_COMMENT_NUM, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
