/*
 * Shows a parent's class-space page: a class header, the newest class photos, a short
 * class-activity list and entry points to member, file, honor, album and message-board screens. On
 * resume, and whenever the chosen student changes, refreshData stores the class id and fires three
 * requests; their results come back through the implemented callbacks, which fill the lists,
 * toggle the no-data placeholders and set the header. The fields studentBean, studentList and
 * classId are shared by the student picker, the click handlers and those callbacks, so a student
 * change must update all three before anything reads them. Scrolling fades a white title bar in
 * over the header and has the host activity switch the status bar style.
 */
package cn.com.talrenor.esplatformparent.fragment.mainpage;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.activity.clazzactivity.ClazzActivityDetail;
import cn.com.talrenor.esplatformparent.activity.clazzactivity.ClazzActivityList;
import cn.com.talrenor.esplatformparent.activity.clazzfile.ClazzFileListActivity;
import cn.com.talrenor.esplatformparent.activity.clazzhonor.ClazzHonorActivity;
import cn.com.talrenor.esplatformparent.activity.clazzperson.BjkjClazzPersonListActivity;
import cn.com.talrenor.esplatformparent.activity.messageboard.MessageBoradActivity;
import cn.com.talrenor.esplatformparent.activity.photos.AlbumListActivity;
import cn.com.talrenor.esplatformparent.activity.photos.PhotosListActivity;
import cn.com.talrenor.esplatformparent.adapter.bjkjpage.ClassActivityAdapter;
import cn.com.talrenor.esplatformparent.adapter.bjkjpage.MainClassPhotosAdapter;
import cn.com.talrenor.esplatformparent.adapter.mainpage.SelectStudentAdapter;
import cn.com.talrenor.esplatformparent.base.BaseFragment;
import cn.com.talrenor.esplatformparent.bean.httpbean.BjkjClassActivityListBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.BjkjClazzInfoBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.BjkjPhotosFiveBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.ParentBindChildrensBean;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.helper.ESHttpHelper;
import cn.com.talrenor.esplatformparent.helper.ESLitePalHelper;
import cn.com.talrenor.esplatformparent.interfaces.ActivityCallBack;
import cn.com.talrenor.esplatformparent.interfaces.FragmentCallBack;
import cn.com.talrenor.esplatformparent.interfaces.OnItemClickListener;
import cn.com.talrenor.esplatformparent.interfaces.http.BjkjClassActivityListCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.BjkjClazzInfoCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.GetChildrensCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.PhotosFiveCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.SaveMessageBoradCallBack;
import cn.com.talrenor.esplatformparent.litepal.SelectStudentBean;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;
import cn.com.talrenor.esplatformparent.utils.ESAlertDialog;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.utils.T;
import cn.com.talrenor.esplatformparent.utils.glide.GlideUtls;
import cn.com.talrenor.esplatformparent.weight.esinputmenu.ESChatInputMenu;
import cn.com.talrenor.esplatformparent.weight.esinputmenu.EaseEmojicon;
import cn.com.talrenor.esplatformparent.weight.image.CircleImageView;
import cn.com.talrenor.esplatformparent.weight.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.esplatformparent.weight.scrollview.ListViewForScrollView;
import cn.com.talrenor.esplatformparent.weight.scrollview.MyScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;

/**
 * Describe: 班级空间
 */

public class BJKJPageFragment extends BaseFragment implements FragmentCallBack, MyScrollView.ScrollViewListener,
        PhotosFiveCallBack, BjkjClassActivityListCallBack, GetChildrensCallBack, BjkjClazzInfoCallBack,OnItemClickListener
        ,SaveMessageBoradCallBack{

    /**
     * Request codes let the shared onError tell which of the three page loads failed.
     */
    private static final int REQUEST_CLAZZ_INFO = 3;
    private static final int REQUEST_CLASS_ACTIVITY_LIST = 2;
    private static final int REQUEST_FIEV_PHOTOS = 1;
    private View mainView;
    private ImageView ivBg;
    private ImageView ivJiantou;
    private RelativeLayout rlOldTitle;
    private LinearLayout llName;
    private TextView tvMainName;
    private TextView tvTitleName;
    private MyScrollView scrollView;
    private View viewHead;
    private CircleImageView ivHead;
    private TextView tvClassName;
    private TextView tvSign;
    private View llClassPerson;
    private View llClassFiles;
    private View llClassHonor;
    private RecyclerView recyclerPhotos;
    private View layoutMorePhotos;
    private View layoutMoreActivity;
    private ListViewForScrollView lvClassActivity;
    private TextView tvMessageBorad;
    private View moreMessage;
    private View noDataActivity;
    private View noDataPhotos;
    private View viewInput;
    private ESChatInputMenu inputMenu;

    /**
     * The arguments Bundle is empty; the fragment reads no arguments, and all state arrives later
     * through callbacks.
     */
    public static BJKJPageFragment newInstance() {
        Bundle args = new Bundle();
        BJKJPageFragment fragment = new BJKJPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_page_bjkj;
    }

    @Override
    protected void initView(View mContentView) {
        // Every lookup here must finish before initAdapter and the scroll listener run, because
        // both use these views.
        mainView = findView(R.id.mainView);
        ivBg = findView(R.id.iv_bg);
        ivJiantou = findView(R.id.iv_jiantou);
        rlOldTitle = findView(R.id.rl_old_title);
        llName = findView(R.id.ll_name);
        tvMainName = findView(R.id.tv_main_name);
        tvTitleName = findView(R.id.tv_title_name);
        scrollView = findView(R.id.scroll_view);
        viewHead = findView(R.id.view_head);
        ivHead = findView(R.id.iv_head);
        tvClassName = findView(R.id.tv_class_name);
        tvSign = findView(R.id.tv_sign);
        llClassPerson = findView(R.id.ll_class_person);
        llClassFiles = findView(R.id.ll_class_files);
        llClassHonor = findView(R.id.ll_class_honor);
        recyclerPhotos = findView(R.id.recycler_photos);
        layoutMorePhotos = findView(R.id.layout_more_photos);
        layoutMoreActivity = findView(R.id.layout_more_activity);
        lvClassActivity = findView(R.id.lv_class_activity);
        tvMessageBorad = findView(R.id.tv_message_borad);
        moreMessage = findView(R.id.layout_more_message);
        noDataActivity = findView(R.id.no_data_activity);
        noDataPhotos = findView(R.id.no_data_photos);
        // The listener drives onScrollChanged, which compares scroll offsets against
        // rlOldTitleHeight set just below.
        scrollView.setScrollViewListener(this);
        scrollView.smoothScrollTo(0, 0);
        // Scroll distance, in pixels, over which the title bar fades from transparent to opaque.
        rlOldTitleHeight = DensityUtil.dip2px(getContext(), 75);
        // onClick matches the clicked view against these fields, so a view left out here never
        // reaches it.
        addClick(llName);
        addClick(tvMainName);
        addClick(llClassPerson);
        addClick(llClassFiles);
        addClick(llClassHonor);
        addClick(layoutMorePhotos);
        addClick(layoutMoreActivity);
        addClick(tvMessageBorad);
        addClick(moreMessage);
        // Creates the backing lists before any network callback can arrive, since the callbacks
        // write into them.
        initAdapter();
    }

    private void initAdapter() {
        listPhotos = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(esContext);
        // Photos scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerPhotos.setItemAnimator(new DefaultItemAnimator());
        recyclerPhotos.setLayoutManager(linearLayoutManager);
        // The adapter keeps a reference to listPhotos, so later callbacks change this same list
        // and then notify instead of swapping in a new one.
        photosAdapter = new MainClassPhotosAdapter(esContext, listPhotos);
        recyclerPhotos.setAdapter(photosAdapter);

        listActivitys = new ArrayList<>();
        classActivityAdapter = new ClassActivityAdapter(getContext(), listActivitys);
        lvClassActivity.setAdapter(classActivityAdapter);

        initListener();
    }

    private void initListener() {
        lvClassActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listActivitys directly because the adapter is built on that
                // same list.
                BjkjClassActivityListBean.ResultEntity.ListEntity listEntity = listActivitys.get(position);
                ClazzActivityDetail.start(esContext, listEntity.getId(), listEntity.getPraiseState());
            }
        });
        // Photo item taps go to onItemClickListener of this fragment.
        photosAdapter.setCallBackItemLisenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the page; classId is still 0 if no student has been chosen
        // yet.
        refreshData(classId);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onItemClickListener(View view, int position) {
        // Skips taps whose position is past the list end, such as a tap landing after clearData
        // has emptied the list.
        if (position < listPhotos.size()) {
            BjkjPhotosFiveBean.ResultEntity resultEntity = listPhotos.get(position);
            int albumId = resultEntity.getAlbumId();
            String albumTitle = resultEntity.getAlbumTitle();
            int albumImageCount = resultEntity.getAlbumImageCount();
            // Opens the photo list for the album that contains the tapped photo and also passes
            // the photo's own id.
            PhotosListActivity.start(getContext(), albumId, albumTitle, albumImageCount, resultEntity.getId());
        }
    }

    private void clearData() {
        // Empties both lists at once so the previous class's photos and activities vanish while
        // new requests are in flight.
        if (listPhotos != null && photosAdapter != null) {
            listPhotos.clear();
            photosAdapter.notifyDataSetChanged();
        }
        if (listActivitys != null && classActivityAdapter != null) {
            listActivitys.clear();
            classActivityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the id first so the click handlers that open class screens use the new class, then
     * starts three separate requests whose replies come back to this fragment's callbacks.
     */
    private void refreshData(int classId) {
        this.classId = classId;
        ESHelper.getInstance().getFivePhotos(getContext(), REQUEST_FIEV_PHOTOS, classId, this);
        ESHelper.getInstance().getClassActivityList(getContext(), 1, 3, REQUEST_CLASS_ACTIVITY_LIST, classId, this);
        ESHelper.getInstance().getClazzInfo(getContext(), REQUEST_CLAZZ_INFO, classId, this);
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(layoutMorePhotos)) {//图册列表
            // studentBean can still be null here; it is passed as it stands.
            AlbumListActivity.start(getContext(),studentBean);
        } else if (v.equals(layoutMoreActivity)) {//班级活动列表
            ClazzActivityList.start(getContext(), classId);
        } else if (v.equals(tvMainName)) {//弹出选择学生框
            showSelectStudent();
        } else if (v.equals(llClassPerson)) {//班级人员
            BjkjClazzPersonListActivity.start(getContext(),classId);
        } else if (v.equals(llClassFiles)) {//班文件
            // When no student has been chosen yet, falls back to the first student saved in
            // LitePal; if none exists the tap does nothing.
            if (studentBean==null){
                studentBean = DataSupport.findFirst(SelectStudentBean.class);
            }
            if (studentBean != null) {
                ClazzFileListActivity.start(getContext(), studentBean.getClassId(), studentBean.getCompanyId(), studentBean.getStudentId());
            }
        } else if (v.equals(llClassHonor)) {//班级荣誉
            ClazzHonorActivity.start(getContext(),classId);
        } else if (v.equals(tvMessageBorad)) {//发表留言
            onlyComment(1);
        } else if (v.equals(moreMessage)) {//留言板列表
            // Without a chosen student the message-board list stays closed.
            if (studentBean!=null){
                MessageBoradActivity.start(getContext(), studentBean.getClassId(), studentBean.getStudentId(),false);
            }
        }
    }

    /**
     * Holds the input popup while it is shown; it is set to null after dismissal so the
     * outside-tap and send handlers do not dismiss it a second time.
     */
    private ESPopUpWindowBuilder popInputBuilder;

    private void onlyComment(int type) {
        // The input layout is inflated once and reused, but each call builds a new full-screen
        // popup with a dimmed background around it.
        if (viewInput == null) {
            viewInput = View.inflate(esContext, R.layout.app_bjkj_input, null);
        }
        popInputBuilder = new ESPopUpWindowBuilder(getActivity(), viewInput).setAllScreen().setBackAlpha(0.5f).
                showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
        inputMenu = (ESChatInputMenu) viewInput.findViewById(R.id.input_menu);
        RelativeLayout rlParent = (RelativeLayout) viewInput.findViewById(R.id.rl_parent);
        // A tap on the parent layout, outside the input bar, closes the popup.
        rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popInputBuilder != null && popInputBuilder.getPopupWindow().isShowing()) {
                    popInputBuilder.dissMiss();
                    popInputBuilder = null;
                }
                autoKeyBoard();
            }
        });
        // Must run after inputMenu is looked up from viewInput, because initMenu uses it directly.
        initMenu(type);
    }

    private void initMenu(int type) {
        // Re-initialised on every opening because the same inflated menu is reused across popups.
        inputMenu.init(null);
        inputMenu.getEditText().requestFocus();
        autoKeyBoard();
        // Only type 1, the message-board post, gets this hint; other types keep the menu's
        // default.
        if(type==1){
            inputMenu.getEditText().setHint("说点什么吧");
        }
        inputMenu.setChatInputMenuListener(new ESChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                // Posts to the chosen student's class, or to class 0 if none is chosen; success
                // arrives in onSaveMessage and failure in onError with REQUEST_SAVE.
                ESHelper.getInstance().saveNewMessageBoard(0,esContext,REQUEST_SAVE,studentBean!=null?studentBean.getClassId():0,content,BJKJPageFragment.this);
                // The keyboard is hidden and the popup closed right away, without waiting for the
                // server reply.
                hideKeyboard(inputMenu.getEditText());
                if (popInputBuilder != null && popInputBuilder.getPopupWindow().isShowing()) {
                    popInputBuilder.dissMiss();
                    popInputBuilder = null;
                }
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

    private Timer timer;
    private TimerTask taskPop;

    private void timeDissMiss() {
        if (timer == null) {
            timer = new Timer();
        }
        if (taskPop == null) {
            taskPop = new TimerTask() {
                @Override
                public void run() {
                    if (popInputBuilder == null) {
                        handlerTime.sendEmptyMessage(0);
                    }
                }
            };
        }
        taskPop.run();
        timer.schedule(taskPop, 500);
    }

    @SuppressLint("HandlerLeak")
    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                autoKeyBoard();
            }
        }
    };

    /**
     * Supplied by the host activity; every use is null-checked because it may not be set yet.
     */
    private ActivityCallBack callBack;
    private int rlOldTitleHeight;

    @Override
    public void setActivityCallBack(ActivityCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onChangePage(int currentPosition, String titleName) {
        // Guards against calls from the host that arrive before initView has found the view.
        if (tvTitleName != null) {
            // A null title shows as empty text.
            tvTitleName.setText(titleName == null ? "" : titleName);
        }
    }

    @Override
    public void onChangeStudent(SelectStudentBean studentBean) {
        this.studentBean = studentBean;
        if (studentBean!=null){
            refreshData(studentBean.getClassId());
            changeStudent(studentBean.getStudentId());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    //scroll listener
    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Below the threshold the bar fades in step with the scroll. For example, with
        // rlOldTitleHeight 150 and y 75, scale is 0.5 and alpha 127.5, cast to 127. Negative y
        // matches neither branch, so nothing changes.
        if (y < rlOldTitleHeight && y >= 0) {
            rlOldTitle.setVisibility(View.VISIBLE);
            float scale = (float) y / rlOldTitleHeight;
            float alpha = (255 * scale);
            // At the very top the title text is hidden and the status bar is made transparent; any
            // other offset in this range shows the title with a dark status bar.
            if (y==0){
                tvTitleName.setVisibility(View.GONE);
                if (callBack != null) {
                    callBack.touMingStatuBar();
                }
            }else{
                tvTitleName.setVisibility(View.VISIBLE);
                if (callBack != null) {
                    callBack.darkColorStatuBar();
                }
            }
            viewHead.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            tvTitleName.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            // Title text alpha rises with the background alpha, so both fade in together.
            tvTitleName.setTextColor(Color.argb((int) alpha,0,0,0));
        }else if (y >= rlOldTitleHeight) {
            if (callBack != null) {
                callBack.darkColorStatuBar();
            }
            tvTitleName.setVisibility(View.VISIBLE);
            rlOldTitle.setVisibility(View.GONE);
            viewHead.setBackgroundColor(Color.argb(255, 255, 255, 255));
            tvTitleName.setBackgroundColor(Color.argb(255, 255, 255, 255));
            tvTitleName.setTextColor(Color.argb(255, 0, 0, 0));
        }
    }

    /**
     * These list objects are shared with their adapters; they are cleared and refilled in place,
     * never replaced once the adapters exist.
     */
    private MainClassPhotosAdapter photosAdapter;
    private List<BjkjPhotosFiveBean.ResultEntity> listPhotos;

    private ClassActivityAdapter classActivityAdapter;
    private List<BjkjClassActivityListBean.ResultEntity.ListEntity> listActivitys;
    private int nextPage;


    @Override
    public void onError(int requestCode, String msg, int code) {
        // Called for every failed request, with the response code passed on.
        ESHttpHelper.getInstance().setHttpListener(code, this);
        // A failed photo or activity load empties that section and shows its placeholder; a failed
        // class-info load has no branch, so the header keeps whatever it showed.
        if (requestCode == REQUEST_FIEV_PHOTOS) {
            if (listPhotos != null && photosAdapter != null) {
                listPhotos.clear();
                photosAdapter.notifyDataSetChanged();
            }
            noDataPhotos.setVisibility(View.VISIBLE);
        } else if (requestCode == REQUEST_CLASS_ACTIVITY_LIST) {
            if (listActivitys != null && classActivityAdapter != null) {
                listActivitys.clear();
                classActivityAdapter.notifyDataSetChanged();
            }
            noDataActivity.setVisibility(View.VISIBLE);
        }else if (requestCode == REQUEST_SAVE){
            // Only message saving tells the user about a failure.
            T.showThort(getContext(),"留言失败");
        }
    }

    // distinct from the other request codes so a failed save is reported as such
    private  int REQUEST_SAVE = 4;
    @Override
    public void onSaveMessage(int id, int type, String content, int position, int messageId, String userId, String name) {
        openMessagePop();
    }

    private void openMessagePop() {
        ESAlertDialog alertDialog = new ESAlertDialog(getContext(), "留言发布成功", "去看看", new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                // Confirming opens the board for the chosen student's class, and only if a student
                // is still chosen.
                if (confirmed) {//跳转留言板
                    if (studentBean != null) {
                        MessageBoradActivity.start(getContext(), studentBean.getClassId(), studentBean.getStudentId(),false);
                    }
                }
            }
        });
        alertDialog.show();
    }

    @Override
    public void callBackFivePhotos(List<BjkjPhotosFiveBean.ResultEntity> list) {
        // A null list leaves the photo section as it was; an empty list shows the no-photos
        // placeholder.
        if (list != null) {
            L.i("获取最新的五张相片==", list.toString());
            // Refills in place so the adapter's list reference stays valid.
            if (listPhotos != null) {
                listPhotos.clear();
            } else {
                listPhotos = new ArrayList<>();
            }
            listPhotos.addAll(list);
            photosAdapter.notifyDataSetChanged();
            if (listPhotos.size() == 0) {
                noDataPhotos.setVisibility(View.VISIBLE);
            } else {
                noDataPhotos.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClazzActivityList(BjkjClassActivityListBean.ResultEntity bean) {
        // The items are replaced only when the response holds a list; otherwise the old items and
        // their placeholder state stay.
        if (bean != null) {
            L.i("获取班级活动列表==", bean.toString());
            nextPage = bean.getNextPage();
            List<BjkjClassActivityListBean.ResultEntity.ListEntity> list = bean.getList();
            if (list != null && listActivitys != null) {
                listActivitys.clear();
                listActivitys.addAll(list);
                classActivityAdapter.notifyDataSetChanged();
            }
            if (listActivitys.size() == 0) {
                noDataActivity.setVisibility(View.VISIBLE);
            } else {
                noDataActivity.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The class whose data is shown; it is 0 until a student is chosen, and refreshData and the
     * picker update it.
     */
    private int classId;

    @Override
    public void onClazzInfoBack(BjkjClazzInfoBean.ResultEntity br) {
        setClazzInfo(br);
    }


    /**
     * Backs the student picker's adapter and is rebuilt on each children callback.
     */
    private List<SelectStudentBean> studentList = new ArrayList<>();

    @Override
    public void callBackChildren(List<ParentBindChildrensBean.ResultEntity> list) {
        // An empty or null response keeps the existing student list and choice.
        if (list == null || list.size() == 0) {
            return;
        } else {
            studentList.clear();
            // The first saved SelectStudentBean marks the previously chosen child; -1 means none
            // was saved, so no entry matches.
            SelectStudentBean defaultStudent = DataSupport.findFirst(SelectStudentBean.class);
            long studentId = -1;
            if (defaultStudent != null) {
                studentId = defaultStudent.getStudentId();
            }
            for (ParentBindChildrensBean.ResultEntity student : list) {
                String userFace = student.getUserFace();
                String name = student.getStudentName();
                SelectStudentBean bean = new SelectStudentBean(name);
                bean.setStudentClassName(student.getClassName());
                bean.setStudentId(student.getStudentId());
                bean.setCompanyName(student.getCompanyName());
                bean.setCompanyId(student.getCompanyId());
                bean.setSectionName(student.getSectionName() + student.getGradeName());
                bean.setYear(student.getGradeName());
                bean.setHead(userFace);
                bean.setSectionId(student.getSectionId());
                bean.setGradeId(student.getGradeId());
                bean.setSemesterId(student.getSemesterId());
                bean.setClassId(student.getClassId());
                bean.setClassId(student.getClassId());
                // Example: saved id 7 and children with ids 5 and 7 mean the entry for 7 is
                // flagged and becomes studentBean.
                if (student.getStudentId() == studentId) {
                    bean.setSelected(true);
                    studentBean = bean;
                }
                studentList.add(bean);
            }
            // With one child the name stops opening the picker, the arrow is hidden, and that
            // child is used.
            if (studentList.size() == 1) {
                tvMainName.setOnClickListener(null);
                ivJiantou.setVisibility(View.GONE);
                studentBean = studentList.get(0);
            } else if (studentList.size() > 0) {
                addClick(tvMainName);
                ivJiantou.setVisibility(View.VISIBLE);
                if (studentBean == null) {
                    studentBean = studentList.get(0);
                    studentBean.setSelected(true);
                }
            }
            // Loads the chosen child's class and shows the child's name in both titles.
            if (studentBean!=null){
                refreshData(studentBean.getClassId());
                setShowStudentInfo(studentBean.getStudentId());
            }
        }
    }

    private SelectStudentAdapter selectStudentAdapter;
    /**
     * The student the page shows; it can be null until children load or a saved record is found.
     */
    private SelectStudentBean studentBean;
    private ListView lvSelectStudent;
    private ESPopUpWindowBuilder selectStudentBuilder;

    private void showSelectStudent() {
        // A new popup and adapter are built on each opening, over the shared studentList, so the
        // selection flags show the current choice.
        View view = LayoutInflater.from(esContext).inflate(R.layout.pop_select_student, null);
        selectStudentBuilder = new ESPopUpWindowBuilder(getActivity(), view);
        selectStudentBuilder.setFullWidthScreen().setBackAlpha(0.5f).showAsDropDown(llName);
        lvSelectStudent = (ListView) view.findViewById(R.id.lv_select_student);
        selectStudentAdapter = new SelectStudentAdapter(esContext, studentList);
        lvSelectStudent.setAdapter(selectStudentAdapter);
        initListView();
    }

    private void initListView() {
        lvSelectStudent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the old class's content first so it does not linger while the new class's
                // requests run.
                clearData();
                for (SelectStudentBean bean : studentList) {
                    bean.setSelected(false);
                    selectStudentAdapter.notifyDataSetChanged();
                }
                // After every flag is reset, only the tapped entry stays selected.
                studentList.get(position).setSelected(true);
                selectStudentAdapter.notifyDataSetChanged();

                studentBean = studentList.get(position);
                classId = studentBean.getClassId();
                refreshData(classId);

                // Saves the choice so the LitePal fallbacks in onClick and setShowStudentInfo find
                // this student later.
                ESLitePalHelper.getInstance().saveCurrentStudent(studentBean);
                selectStudentBuilder.dissMiss();
                if (callBack != null) {
                    // Tells the host activity so its other pages can follow the change.
                    callBack.changeStudent(studentBean);
                }
            }
        });
    }

    /**
     * 设置学生
     *
     * @param studentId
     */
    private void changeStudent(int studentId) {
        // Updates the labels first, then moves the selected flag to the entry whose id matches; if
        // no entry matches, none stays selected.
        setShowStudentInfo(studentId);
        if (studentList != null) {
            for (SelectStudentBean bean : studentList) {
                if (bean.getStudentId() == studentId) {
                    bean.setSelected(true);
                } else {
                    bean.setSelected(false);
                }
                if (selectStudentAdapter != null) {
                    selectStudentAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void setShowStudentInfo(int studentId) {
        // With no chosen student it prefers the saved LitePal record and only searches studentList
        // by id when nothing is saved; if neither finds one, the labels stay as they are.
        if (studentBean == null) {
            SelectStudentBean defaultBean = DataSupport.findFirst(SelectStudentBean.class);
            if (defaultBean == null) {
                for (SelectStudentBean temp : studentList) {
                    if (temp.getStudentId() == studentId) {
                        studentBean = temp;
                        break;
                    }
                }
            } else {
                studentBean = DataSupport.findFirst(SelectStudentBean.class);
            }
        }
        if (studentBean != null) {
            // The name goes to the page label, the fading title and the host's title so all three
            // agree.
            tvMainName.setText(studentBean.getName());
            tvTitleName.setText(studentBean.getName());
            if (callBack != null) {
                callBack.changeTitleName(studentBean.getName());
            }
        }

    }


    private void setClazzInfo(BjkjClazzInfoBean.ResultEntity br) {
        if (br != null) {
            br.getIndexImg();
            // The header background is always the bundled image, whatever the server returns.
            GlideUtls.glideCommon(getContext(), R.mipmap.bjkj_bg, ivBg);
            // The class avatar falls back to the default head image.
            GlideUtls.glideSetDefaultHead(getContext(), br.getClassFace(), ivHead, R.mipmap.icon_bjkj_default_head);
            String gradeYear = br.getGradeYear();
            String name = br.getName();
            // The class name is written only when both parts exist; grade year A and name B show
            // as A届B.
            if (gradeYear != null && name != null) {
                tvClassName.setText(gradeYear + "届" + name);
            }
            String slogans = br.getSlogans();
            // A null slogan leaves the previous text in place.
            if (slogans != null) {
                tvSign.setText(slogans);
            }
        }
    }

}
