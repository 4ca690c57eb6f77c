/*
 * Shows a paged message board for one class, loading, saving and deleting entries through ESHelper
 * with this activity passed as the callback for every request. List pages arrive in
 * onMessageBoardList, where each entry becomes a CommentInfoData holding its replies as
 * CommentBeans; they are appended to commentList, which backs the CommentAdapter. Tapping an entry
 * opens a small reply/delete popup. Reply opens a bottom input popup whose send path leads to
 * saveNewMessageBoard or saveReplyMessageBoard. Save and delete successes patch commentList in
 * place rather than reloading. Paging depends on nextPage and lastPage, popup placement on the
 * last touch point, and onError tells requests apart by their request code.
 */
package cn.com.talrenor.esplatformparent.activity.messageboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.adapter.bjkjpage.comment.CommentAdapter;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.bean.bjkj.CommentInfoData;
import cn.com.talrenor.esplatformparent.bean.httpbean.MessageBoardListBen;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.interfaces.http.DeleteMessageBoradCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.MessageBoardListCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.SaveMessageBoradCallBack;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.utils.T;
import cn.com.talrenor.esplatformparent.weight.PullToRefreshView;
import cn.com.talrenor.esplatformparent.weight.comment.CommentBean;
import cn.com.talrenor.esplatformparent.weight.comment.CommentView;
import cn.com.talrenor.esplatformparent.weight.esinputmenu.ESChatInputMenu;
import cn.com.talrenor.esplatformparent.weight.esinputmenu.EaseEmojicon;
import cn.com.talrenor.esplatformparent.weight.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own listener for pull-to-refresh, comment taps and the three ESHelper callbacks, so
 * each network result returns through the methods below.
 */
public class MessageBoradActivity extends BaseActivity implements
    PullToRefreshView.OnFooterRefreshListener,
    PullToRefreshView.OnHeaderRefreshListener,
    CommentView.CommentPersonClickListener, MessageBoardListCallBack,
    SaveMessageBoradCallBack, DeleteMessageBoradCallBack {

  private View mParentView;
  private ESMineTitleView titleBar;
  private ImageView ivBack;
  private TextView tvPinglunButton;
  private PullToRefreshView pullTorefreshView;
  private ListView lvComment;
  /**
   * clazzId goes to every ESHelper request, while studentId is sent only with list and delete
   * requests; both default to 0 when the extra is missing.
   */
  private int clazzId;
  private int studentId;
  /**
   * When true, the input popup opens once the window gains focus; onlyComment clears it so this
   * happens only once.
   */
  private boolean isOpenInput;
  private CommentAdapter commentAdapter;
  /**
   * Both are overwritten by each list response; onFooterRefresh requests nextPage unless lastPage
   * is set.
   */
  private int nextPage;
  private boolean lastPage;
  /**
   * Shared with the adapter, so every change to it is followed by notifyDataSetChanged.
   */
  private List<CommentInfoData> commentList = new ArrayList<>();
  private ESPopUpWindowBuilder selectBuilder;
  private View tvReply;
  private View tvDelete;
  /**
   * Last touch position inside the tapped entry, recorded by the touch listener set in showSelect
   * and used to place the selection popup.
   */
  private int x;
  private int Y;

  private ESPopUpWindowBuilder popInputBuilder;
  private ESChatInputMenu inputMenu;
  private View viewInput;

  /**
   * Request codes that let onError tell which request failed.
   */
  private static final int REQUEST_LIST = 1;
  private static final int REQUEST_SAVE = 2;
  private static final int REQUEST_REPLY = 3;
  private static final int REQUEST_DELETE = 4;
  private int photoId;
  private int commentCount;
  private int sort;

  /**
   * The extra keys must match the ones read in beforSetContentView.
   */
  public static void start(Context context, int clazzId, int studentId, boolean isOpenInput) {
    Intent starter = new Intent(context, MessageBoradActivity.class);
    starter.putExtra("clazzId", clazzId);
    starter.putExtra("studentId", studentId);
    starter.putExtra("isOpenInput", isOpenInput);
    context.startActivity(starter);
  }

  @Override
  protected void beforSetContentView(Bundle savedInstanceState) {
    super.beforSetContentView(savedInstanceState);
    clazzId = getIntent().getIntExtra("clazzId", 0);
    studentId = getIntent().getIntExtra("studentId", 0);
    isOpenInput = getIntent().getBooleanExtra("isOpenInput", false);
  }

  @Override
  protected int getContentViewId() {
    return R.layout.activity_message_borad;
  }

  @Override
  protected void initView(View mContentView, Bundle savedInstanceState) {
    mParentView = findView(R.id.mParentView);
    titleBar = (ESMineTitleView) findView(R.id.es_comment);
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
    //监听事件
    commentAdapter.setOnPersonClickListener(this);
    titleBar.setTextTitle("留言板", 1);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Opening waits until the window has focus so mParentView is attached when the popup is shown
    // at it; later focus changes do nothing because onlyComment resets isOpenInput.
    if (hasFocus && isOpenInput) {
      // Type 1 means a new top-level message; there is no list row, so position is -1 and the
      // reply fields are empty.
      onlyComment(1, "", -1, 0, "", null);
    }
  }

  @Override
  protected void initData() {
    // Page numbering starts at 1; later pages come from nextPage.
    ESHelper.getInstance().getMessageBoardList(esContext, REQUEST_LIST, clazzId, studentId, 1, this);
  }

  @Override
  protected void onClick(View v, int id) {
    if (v.equals(ivBack)) {
      finish();
    } else if (v.equals(tvPinglunButton)) {
      onlyComment(1, "", -1, 0, "", null);
    }
  }

  @Override
  public void onFooterRefresh(PullToRefreshView view) {
    // On the last page, only the footer spinner is stopped and no request is sent.
    if (lastPage) {
      pullTorefreshView.onFooterRefreshComplete();
    } else {
      ESHelper.getInstance().getMessageBoardList(esContext, REQUEST_LIST, clazzId, studentId, nextPage, this);
    }
  }

  @Override
  public void onHeaderRefresh(PullToRefreshView view) {
    // The list is cleared first because onMessageBoardList appends, so reloading page 1 without
    // clearing would duplicate entries.
    commentList.clear();
    commentAdapter.notifyDataSetChanged();
    ESHelper.getInstance().getMessageBoardList(esContext, REQUEST_LIST, clazzId, studentId, 1, this);
  }

  @Override
  public void personOnClick(View view, final int position, String userId, final String pingLunId, final int replySourceId,
                            final String name, int commentType) {
    // COMMENT_TYPE_CONTENT opens the reply menu for anyone's entry. COMMENT_TYPE_THREE offers
    // delete only when the entry belongs to the current user.
    if (commentType == CommentView.COMMENT_TYPE_CONTENT) {
      //回复
      showSelect(view, 2, name, position, pingLunId, replySourceId, userId);
    } else if (commentType == CommentView.COMMENT_TYPE_THREE) {
      //删除
      if (userId.equals(userIdMyself)) {
        showSelect(view, 3, name, position, pingLunId, replySourceId, userId);
      }
    }

  }

  /**
   * @param type 2、回复（本人留言可删除）  3、只有删除
   */
  private void showSelect(View view, final int type, final String name, final int position, final String messageId, final int replySourceId, final
  String userId) {

    // Returning false lets the touch continue to the view's normal click handling; x and Y keep
    // the last position seen.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        x = (int) event.getX();
        Y = (int) event.getY();
        return false;
      }
    });
    // Any earlier selection popup is dismissed and dropped so only one is on screen.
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

    // Type 3 shows delete only; type 2 shows reply, plus delete when the entry's userId is the
    // current user's.
    if (type == 3) {
      lineView.setVisibility(View.VISIBLE);
      tvDelete.setVisibility(View.VISIBLE);
      tvReply.setVisibility(View.GONE);
    } else {
      tvReply.setVisibility(View.VISIBLE);
      if (userId.equals(userIdMyself)) {
        lineView.setVisibility(View.VISIBLE);
        tvDelete.setVisibility(View.VISIBLE);
      } else {
        lineView.setVisibility(View.GONE);
        tvDelete.setVisibility(View.GONE);
      }
    }
    int mHeight = viewPop.getMeasuredHeight();
    int mWidth = viewPop.getMeasuredWidth();

    int left = x - mWidth / 2;
    // Worked example: with a view height of 100, Y of 30 and popup height of 40, yoff is
    // -(100-30)-40 = -110. Measured from the view's bottom, this puts the popup's top at -10 and
    // its bottom at 30, right at the touch point.
    int yoff = 0 - (view.getHeight() - Y) - mHeight;
    selectBuilder = new ESPopUpWindowBuilder(esContext, viewPop);
    selectBuilder.showAsDropDown(view, x, yoff);
    // The reply always passes type 3, which onlyComment and sendCommentMessage treat as a reply
    // because only 1 means a new message.
    tvReply.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectBuilder.dissMiss();
        replyComment(3, name, position, messageId, replySourceId, userId);
      }
    });
    // Passes the menu type on, so type 2 deletes a top-level message and type 3 deletes a reply.
    tvDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectBuilder.dissMiss();
        deleteComment(messageId, position, type);
      }
    });
  }

  /*
* 删除
* */
  private void deleteComment(String messageId, int position, int type) {
    // Menu type 2 becomes kind 1 (message), and anything else becomes kind 2 (reply). messageId
    // must be a decimal integer string, or parseInt throws NumberFormatException.
    if (type == 2) {
      //留言
      ESHelper.getInstance().deleteMessageBoard(studentId, position, esContext, REQUEST_DELETE, clazzId, Integer.parseInt(messageId), 1, this);
    } else {
      //回复
      ESHelper.getInstance().deleteMessageBoard(studentId, position, esContext, REQUEST_DELETE, clazzId, Integer.parseInt(messageId), 2, this);
    }
  }

  /**
   * 回复评论
   */
  private void replyComment(int type, String name, final int position, final String pingLunId, final int replySourceId, final String userId) {
    // Reorders the arguments into onlyComment's order: replySourceId comes before pingLunId.
    onlyComment(type, name, position, replySourceId, pingLunId, userId);
  }

  /**
   * @param type          1、留言  其他、回复
   * @param name          被回复人的名字
   */
  private void onlyComment(int type, String name, int position, int replySourceId, String pingLunId, String userId) {
    // Any open input popup is closed before a new view is inflated, so at most one input popup is
    // live.
    isOpenInput = false;
    dismissInput();
    viewInput = View.inflate(esContext, R.layout.app_pop_input_view, null);
    popInputBuilder = new ESPopUpWindowBuilder(esContext, viewInput)
        .setFullWidthScreen()
        .setBackAlpha(0.5f)
        .showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
    inputMenu = (ESChatInputMenu) viewInput.findViewById(R.id.input_menu);
    initMenu(name, type, position, replySourceId, pingLunId, userId);
  }


  private void dismissInput() {
    if (popInputBuilder != null && popInputBuilder.getPopupWindow().isShowing()) {
      popInputBuilder.dissMiss();
      popInputBuilder = null;
    }
  }

  private void initMenu(final String name, final int type, final int position, final int replySourceId, final String pingLunId, final String userId) {
    // A null name keeps the menu's default hint. The comment button passes "", which with type 1
    // gives the hint "留言".
    inputMenu.init(null);
    if (name != null) {
      if (type == 1) {
        inputMenu.getEditText().setHint("留言");
      } else {
        inputMenu.getEditText().setHint("回复" + name);
      }
    }
    inputMenu.setChatInputMenuListener(new ESChatInputMenu.ChatInputMenuListener() {
      @Override
      public void onSendMessage(String content) {
        // Sends using the values captured for this popup, so each popup posts to the entry it was
        // opened for.
        sendCommentMessage(content, type, position, replySourceId, pingLunId, userId, name);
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


  private void sendCommentMessage(String content, int type, int position, int replySourceId, String pingLunId, String userId, String name) {
    // New messages carry only position and content. Replies also carry the replied-to name and
    // userId plus replySourceId, which the success callback uses to attach the reply.
    if (type == 1) {
      //留言
      ESHelper.getInstance().saveNewMessageBoard(position, esContext, REQUEST_SAVE, clazzId, content, this);
    } else {
      //回复
      ESHelper.getInstance().saveReplyMessageBoard(name, userId, position, esContext, REQUEST_REPLY, clazzId, content, replySourceId, 1, this);
    }
  }

  @Override
  public void onError(int requestCode, String msg, int code) {
    // A list failure stops both refresh indicators, since either a header or a footer refresh may
    // have started it.
    if (requestCode == REQUEST_SAVE) {
      // 留言异常
      T.showThort(esContext, "留言失败");
      L.i("留言失败==", code + "\n" + msg);
    } else if (requestCode == REQUEST_REPLY) {
      // 回复异常
      T.showThort(esContext, "回复失败");
    } else if (requestCode == REQUEST_DELETE) {
      T.showThort(esContext, "删除失败");
      L.i("删除失败==", code + "\n" + msg);
    } else if (requestCode == REQUEST_LIST) {
      pullTorefreshView.onFooterRefreshComplete();
      pullTorefreshView.onHeaderRefreshComplete();
      T.showThort(esContext, "获取留言失败");
    }
  }

  @Override
  public void onMessageBoardList(MessageBoardListBen.ResultEntity mr) {
    L.i("留言列表数据==", mr.toString());
    // Both indicators are stopped on success too, whichever one triggered the load.
    pullTorefreshView.onFooterRefreshComplete();
    pullTorefreshView.onHeaderRefreshComplete();
    nextPage = mr.getNextPage();
    lastPage = mr.isLastPage();

    List<MessageBoardListBen.ResultEntity.ListEntity> list = mr.getList();
    // Each server entry is converted and appended after existing rows, so header refresh must
    // clear commentList beforehand.
    for (MessageBoardListBen.ResultEntity.ListEntity mrl : list) {
      CommentInfoData infoData = new CommentInfoData();
      infoData.setContent(mrl.getMessage());
      infoData.setId(mrl.getId());
      infoData.setUserFace(mrl.getUserFace());
      infoData.setUserId(mrl.getUserId());
      infoData.setUserType(mrl.getUserType());
      infoData.setName(mrl.getUserName());
      List<MessageBoardListBen.ResultEntity.ListEntity.ReplyListEntity> replyList = mrl.getReplyList();
      // Only non-empty reply lists are converted; entries without replies keep an empty comment
      // list.
      if (replyList != null && replyList.size() > 0) {
        manageComment(infoData, replyList);
      }
      commentList.add(infoData);
      commentAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Each non-null reply becomes a HAVE_TWO_PERSON CommentBean tied to its parent's id. The parent's
   * author is the replied-to person, and null entries are skipped.
   */
  private void manageComment(CommentInfoData infoData, List<MessageBoardListBen.ResultEntity.ListEntity.ReplyListEntity> replyList) {
    if (replyList != null) {
      for (MessageBoardListBen.ResultEntity.ListEntity.ReplyListEntity pingBean : replyList) {
        if (pingBean != null) {
          CommentBean commentBean = new CommentBean();
          // Ids are stored as strings, which is why deleteMessageBoard compares pingLunId with
          // messageId + "".
          commentBean.setPingLunId(pingBean.getId() + "");
          commentBean.setReplySourceId(infoData.getId());
          commentBean.setTime(pingBean.getCreatedTime());
          commentBean.setType(CommentBean.HAVE_TWO_PERSON);
          commentBean.setCommentContent(pingBean.getReplyMessage());
          commentBean.setCommentMan(pingBean.getUserName());
          commentBean.setCommentManId(pingBean.getUserId() + "");
          commentBean.setCommentTwoMan(infoData.getName());
          commentBean.setCommentTwoManId(infoData.getUserId() + "");
          infoData.getCommentBeanList().add(commentBean);
        }
      }
    }
  }

  /**
   * Type 1 inserts the new message at index 0 using the current user's own profile; userIdMyself
   * must parse as an int. Otherwise the reply is appended to the entry at position, which must be
   * a valid index into commentList.
   */
  @Override
  public void onSaveMessage(int id, int type, String content, int position, int messageId, String userId, String name) {
    dismissInput();
    //保存留言成功
    if (type == 1) {
      CommentInfoData infoData = new CommentInfoData();
      infoData.setContent(content);
      infoData.setId(id);
      infoData.setUserFace(userFaceMyself);
      infoData.setUserId(Integer.parseInt(userIdMyself));
      infoData.setName(nameMyself);
      commentList.add(0, infoData);
      commentAdapter.notifyDataSetChanged();
    } else {
      CommentBean commentBean = new CommentBean();
      commentBean.setPingLunId(id + "");
      commentBean.setReplySourceId(messageId);
      // The local reply is timestamped with the device clock.
      commentBean.setTime(System.currentTimeMillis());
      commentBean.setType(CommentBean.HAVE_TWO_PERSON);
      commentBean.setCommentContent(content);
      commentBean.setCommentMan(nameMyself);
      commentBean.setCommentManId(userIdMyself);
      commentBean.setCommentManHead(userFaceMyself);
      commentBean.setCommentTwoMan(name);
      commentBean.setCommentTwoManId(userId);
      commentList.get(position).getCommentBeanList().add(commentBean);
      commentAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void deleteMessageBoard(int messageId, int type, int position) {
    // Type 1 removes the whole row, but only when position is within commentList; this bounds
    // check covers the list having changed since the tap.
    if (type == 1) {
      if (position < commentList.size()) {
        commentList.remove(position);
        commentAdapter.notifyDataSetChanged();
      }
    } else {
      // Worked example: for messageId 57, any reply whose pingLunId is "57" is removed. Removing
      // through the iterator avoids a ConcurrentModificationException during the loop.
      List<CommentBean> commentBeanList = commentList.get(position).getCommentBeanList();
      Iterator<CommentBean> iterator = commentBeanList.iterator();
      while (iterator.hasNext()) {
        CommentBean next = iterator.next();
        if (next.getPingLunId().equals(messageId + "")) {
          iterator.remove();
          commentAdapter.notifyDataSetChanged();
        }
      }
    }
  }

  /**
   * Only forwards to the superclass; no state is saved or released here.
   */
  @Override
  protected void onPause() {
    super.onPause();
  }
}
