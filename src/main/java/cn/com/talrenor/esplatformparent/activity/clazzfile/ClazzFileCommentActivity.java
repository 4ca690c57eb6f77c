/*
 * Lists the comments on one class file resource, loading pages on demand and returning the loaded
 * count to the screen that opened it. Pulling the header reloads page 1, and pulling the footer
 * asks for nextPage unless the last reply was the last page. The list is also reloaded on every
 * resume and after each successful save. A popup input posts a top-level comment, and a popup on a
 * comment the user wrote offers deletion, which calls the server directly and edits commentList in
 * place. Back, from the title bar or the key, sets result RESULT_COUNT with a "pingcount" extra
 * for the caller started through REQUEST_PING.
 */
package cn.com.talrenor.esplatformparent.activity.clazzfile;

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
import cn.com.talrenor.esplatformparent.bean.httpbean.CommentFileBean;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.interfaces.http.ClazzFileCommentListCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.ClazzFileSaveCommentCallBack;
import cn.com.talrenor.esplatformparent.litepal.SelectStudentBean;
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

/**
 * One instance receives both refresh gestures, comment clicks, and the replies to list and save
 * requests.
 */
public class ClazzFileCommentActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, CommentView.CommentPersonClickListener, ClazzFileCommentListCallBack, ClazzFileSaveCommentCallBack {
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private TextView tvPinglunButton;
    private View tvDelete, tvReply;
    private ListView lvComment;
    private PullToRefreshView pullTorefreshView;
    private CommentAdapter commentAdapter;
    /**
     * Shared with CommentAdapter; filled with CommentInfoData objects built from each reply page.
     */
    private List<CommentInfoData> commentList = new ArrayList<>();
    private ESChatInputMenu inputMenu;
    private View viewInput;
    private ESPopUpWindowBuilder selectBuilder;
    private ESPopUpWindowBuilder popInputBuilder;
    private View mParentView;
    /**
     * Read from the intent and cleared by onlyComment, so the input opens automatically at most
     * once per launch.
     */
    private boolean isOpenInput;
    private int resourceId;
    private int classId;
    /**
     * Used as the result code on finish, together with the number of loaded comments in
     * "pingcount".
     */
    public static final int RESULT_COUNT = 4;
    private int companyId;
    /**
     * X and Y hold the last touch point inside a clicked comment view, recorded by the listener
     * that showSelect attaches, and place the delete popup.
     */
    private int X;
    private int Y;
    private int pingCount;
    private int nextPage;
    private boolean lastPage;
    private static final int REQUEST_FILE_COMMENT_LIST = 1;
    private static final int REQUES_SAVE_COMMENT = 2;
    /**
     * Request code that start launches this screen with, so the caller's result handling receives
     * RESULT_COUNT under it.
     */
    public static final int REQUEST_PING = 3;


    /**
     * Takes an Activity because the screen is started for a result.
     */
    public static void start(Activity context, int resourceId, int classId, boolean isOpenInput) {
        Intent starter = new Intent(context, ClazzFileCommentActivity.class);
        starter.putExtra("resourceId", resourceId);
        starter.putExtra("classId", classId);
        starter.putExtra("isOpenInput", isOpenInput);
        context.startActivityForResult(starter, REQUEST_PING);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        resourceId = getIntent().getIntExtra("resourceId", 0);
        classId = getIntent().getIntExtra("classId", 0);
        isOpenInput = getIntent().getBooleanExtra("isOpenInput", false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_comment_file;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        mParentView = findView(R.id.mParentView);
        titleBar = (ESMineTitleView) findView(R.id.es_comment);
        // Shows zero until the first reply sets the real count.
        titleBar.setTextTitle("评论(0)", 1);
        ivBack = titleBar.setHaveBack();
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
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Waits for window focus because showAtLocation anchors the popup on mParentView; since
        // onlyComment clears isOpenInput, later focus changes do not reopen it.
        if (hasFocus && isOpenInput) {
            onlyComment(1, "", -1, 0, "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen discards the loaded pages and starts again from page 1.
        commentList.clear();
        commentAdapter.notifyDataSetChanged();
        ESHelper.getInstance().getClazzFileCommentList(esContext, REQUEST_FILE_COMMENT_LIST, 1, resourceId, this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            Intent intent = new Intent();
            // Counts only comments loaded so far, not unloaded pages.
            intent.putExtra("pingcount", commentList.size());
            setResult(RESULT_COUNT, intent);
            finish();
        } else if (v.equals(tvPinglunButton)) {
            onlyComment(1, "", -1, 0, "");
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // On the last page the footer animation is ended without a request.
        if (lastPage) {
            pullTorefreshView.onFooterRefreshComplete();
        } else {
            ESHelper.getInstance().getClazzFileCommentList(esContext, REQUEST_FILE_COMMENT_LIST, nextPage, resourceId, this);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A failed request leaves the list cleared, and onError stops the refresh.
        commentList.clear();
        commentAdapter.notifyDataSetChanged();
        ESHelper.getInstance().getClazzFileCommentList(esContext, REQUEST_FILE_COMMENT_LIST, 1, resourceId, this);
    }

    @Override
    public void personOnClick(View view, int position, final String userId, String pingLunId, int replySourceId, String name, int commentType) {
        // Only COMMENT_TYPE_CONTENT opens the popup, and it always passes type 2, which deletes a
        // top-level comment.
        if (commentType == CommentView.COMMENT_TYPE_CONTENT) {
            showSelect(view, 2, name, position, pingLunId, replySourceId, userId);
        }
    }

    @Override
    public void onError(int requestCode, String msg, int code) {
        // Completes both header and footer, because the error does not say which gesture started
        // the request.
        pullTorefreshView.onFooterRefreshComplete();
        pullTorefreshView.onHeaderRefreshComplete();
        T.showThort(esContext, msg);
    }

    @Override
    public void onCommentListCallBack(CommentFileBean.ResultEntity cr) {
        pullTorefreshView.onFooterRefreshComplete();
        pullTorefreshView.onHeaderRefreshComplete();

        // Both come from this reply; onFooterRefresh reads them on the next pull.
        nextPage = cr.getNextPage();
        lastPage = cr.isLastPage();

        List<CommentFileBean.ResultEntity.ListEntity> list = cr.getList();
        // title shows all loaded comments, including earlier pages
        titleBar.setTextTitle("评论(" + (commentList.size() + list.size()) + ")", 1);
        for (CommentFileBean.ResultEntity.ListEntity crl : list) {
            // Copies only content, id, face, user id, user type and name; each item's reply list
            // is not filled here.
            CommentInfoData infoData = new CommentInfoData();
            infoData.setContent(crl.getContent());
            infoData.setId(crl.getId());
            infoData.setUserFace(crl.getUserFace());
            infoData.setUserId(crl.getUserId());
            infoData.setUserType(crl.getUserType());
            infoData.setName(crl.getUserName());
            commentList.add(infoData);
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveComment(BaseReponseResult result) {// 保存成功，重新去获取评论列表
        // Code 1 counts as success: the input closes and the list reloads from page 1, so the new
        // comment appears as the server orders it.
        if (result.getCode() == 1) {
            dismissInput();
            commentList.clear();
            commentAdapter.notifyDataSetChanged();
            ESHelper.getInstance().getClazzFileCommentList(esContext, REQUEST_FILE_COMMENT_LIST, 1, resourceId, this);
            T.showThort(esContext, "评论成功");
        } else {
            String msg = result.getMsg();
            // Uses a fixed failure text when the server sends no message.
            T.showThort(esContext, msg == null ? "评论失败" : msg);
        }
    }

    private void showSelect(View view, final int type, String name, final int position, final String pingLunId, final int replySourceId, final String userId) {
        // Returning false lets the touch go on to normal click handling while the coordinates are
        // kept for positioning.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                X = (int) event.getX();
                Y = (int) event.getY();
                return false;
            }
        });

        // Any earlier select popup is dismissed and dropped, so only one is kept.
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

        // Hiding the reply option and its divider leaves delete as the only choice.
        tvReply.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        // The popup view is measured first, so yoff places it above the touched point; left is
        // unused.
        viewPop.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int mHeight = viewPop.getMeasuredHeight();
        int mWidth = viewPop.getMeasuredWidth();
        int left = X - mWidth / 2;
        // Example: view height 120, touch Y 30, popup height 50 gives yoff = 0 - 90 - 50 = -140,
        // so the popup's bottom edge sits at the touch height.
        int yoff = 0 - (view.getHeight() - Y) - mHeight;

        // The popup is shown only for the user's own comments.
        if (userId.equals(userIdMyself)) {
            tvDelete.setVisibility(View.VISIBLE);
            selectBuilder = new ESPopUpWindowBuilder(esContext, viewPop);
            selectBuilder.showAsDropDown(view, X, yoff);
        } else {
            tvDelete.setVisibility(View.GONE);
        }

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup before the delete request starts.
                selectBuilder.dissMiss();
                deleteComment(pingLunId, position, type);
            }
        });
    }

    private void deleteComment(final String pingLunId, final int position, final int type) {
        // Company id and name come from the first stored SelectStudentBean; when none is stored,
        // the previous field values are sent.
        SelectStudentBean first = DataSupport.findFirst(SelectStudentBean.class);
        if (first != null) {
            companyId = first.getCompanyId();
            companyName = first.getCompanyName();
        }
        showLoading("正在删除评论...");
        RJRetrofitHttp.load(esContext, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // pingLunId must parse as an int; a non-numeric id throws NumberFormatException
                // here.
                retrofit.create(ESHttpService.class)
                        .deleteCommentFile(accessToken, Integer.parseInt(pingLunId), companyId, companyName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {

                            @Override
                            protected void onError(String msg, int code) {
                                // A failed delete only hides the loading view; the list stays
                                // unchanged.
                                disMissLoading();
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult result) {
                                disMissLoading();
                                // Type 3 removes matching replies from the comment at position;
                                // type 2 removes that top-level comment and updates the title
                                // count.
                                if (type == 3) {
                                    List<CommentBean> commentBeanList = commentList.get(position).getCommentBeanList();
                                    Iterator<CommentBean> iterator = commentBeanList.iterator();
                                    while (iterator.hasNext()) {
                                        CommentBean next = iterator.next();
                                        if (next.getPingLunId().equals(pingLunId)) {
                                            iterator.remove();
                                            commentAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else if (type == 2) {
                                    // Skips removal when the list has shrunk since the click, for
                                    // example after a reload on resume.
                                    if (position < commentList.size()) {
                                        commentList.remove(position);
                                        titleBar.setTextTitle("评论(" + commentList.size() + ")", 1);
                                        commentAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
            }
        }).start();
    }

    private void onlyComment(int type, String name, int position, int replySourceId, String pingLunId) {
        // Cleared first so that later focus changes do not open the input again.
        isOpenInput = false;

        // Closes any open input so only one input popup is held at a time.
        dismissInput();

        viewInput = View.inflate(esContext, R.layout.app_pop_input_view, null);
        popInputBuilder = new ESPopUpWindowBuilder(esContext, viewInput)
                .setFullWidthScreen()
                .setBackAlpha(0.5f)
                .showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);

        inputMenu = (ESChatInputMenu) viewInput.findViewById(R.id.input_menu);

        // The hint reads "评论" for type 1 and "回复" plus the name for any other type.
        initMenu(type == 1 ? "评论" : ("回复" + name), type, position, replySourceId, pingLunId);
    }

    private void initMenu(String name, final int type, final int position, final int replySourceId, final String pingLunId) {
        inputMenu.init(null);
        if (name != null) {
            inputMenu.getEditText().setHint(name);
        }
        inputMenu.setChatInputMenuListener(new ESChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                // Carries the type, position and ids captured when this input was opened.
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
        if (popInputBuilder != null && popInputBuilder.getPopupWindow().isShowing()) {
            popInputBuilder.dissMiss();
            popInputBuilder = null;
        }
    }

    private void sendCommentMessage(String content, int type, int position, int replySourceId, String pingLunId) {
        // Only type 1, a top-level comment, sends anything; other types do nothing.
        if (type == 1) {
            ESHelper.getInstance().saveCommentClazzFile(esContext, REQUES_SAVE_COMMENT, classId, resourceId, content, type, this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press closes an open input popup; otherwise it finishes with the same
            // count result as the title-bar back button.
            if (popInputBuilder != null && popInputBuilder.getPopupWindow().isShowing()) {
                popInputBuilder.dissMiss();
                popInputBuilder = null;
            } else {
                Intent intent = new Intent();
                intent.putExtra("pingcount", commentList.size());
                setResult(RESULT_COUNT, intent);
                finish();
            }
            // The back key is consumed in both cases, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
