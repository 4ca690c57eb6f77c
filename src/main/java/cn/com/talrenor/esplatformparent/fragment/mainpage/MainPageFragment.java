/*
 * Builds a parent's home screen: a header with the current child's name and class, a grid of apps,
 * a news card or scrolling news pager, and a day's lesson table. onResume asks ESHelper for news
 * and apps. The replies arrive through the callBack overloads and onError, which tell the requests
 * apart by the REQUESTCODE constants. callBackChildren rebuilds the child list and chooses the
 * current child from the LitePal store. setShowStudentInfo then fills the header and requests the
 * lesson table, which arrives in callBackLesson. The shared studentBean supplies the class id,
 * student id, name and head for every screen opened from here, with 0 and "" when no child is
 * chosen. Scrolling fades the title bar in over the first title-height of pixels and updates the
 * floating-schedule flags.
 */
package cn.com.talrenor.esplatformparent.fragment.mainpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talrenor.esplatformparent.ESHttpService;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.activity.homework.HomeWorkDetailActivity;
import cn.com.talrenor.esplatformparent.activity.homework.HomeWorkListActivity;
import cn.com.talrenor.esplatformparent.activity.news.NewsAndNoticeDetailActivity;
import cn.com.talrenor.esplatformparent.activity.news.NewsListActivity;
import cn.com.talrenor.esplatformparent.activity.notice.NoticeMainActivity;
import cn.com.talrenor.esplatformparent.adapter.mainpage.AppListAdapter;
import cn.com.talrenor.esplatformparent.adapter.mainpage.SelectLessonAdapter;
import cn.com.talrenor.esplatformparent.adapter.mainpage.SelectStudentAdapter;
import cn.com.talrenor.esplatformparent.base.BaseFragment;
import cn.com.talrenor.esplatformparent.bean.httpbean.DetailInfoBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.LessonTableBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.MainAppInfoBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.ParentBindChildrensBean;
import cn.com.talrenor.esplatformparent.bean.news.MessageTypeData;
import cn.com.talrenor.esplatformparent.content.AppContent;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.helper.ESHttpHelper;
import cn.com.talrenor.esplatformparent.helper.ESLitePalHelper;
import cn.com.talrenor.esplatformparent.interfaces.ActivityCallBack;
import cn.com.talrenor.esplatformparent.interfaces.FragmentCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.AppListCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.GetChildrensCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.LessonTableCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.NewsListCallBack;
import cn.com.talrenor.esplatformparent.litepal.SelectStudentBean;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;
import cn.com.talrenor.esplatformparent.utils.ESDateUtil;
import cn.com.talrenor.esplatformparent.utils.FileTypeIconUtils;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.utils.PreferenceUtils;
import cn.com.talrenor.esplatformparent.utils.T;
import cn.com.talrenor.esplatformparent.utils.glide.GlideUtls;
import cn.com.talrenor.esplatformparent.weight.UPMarqueeView;
import cn.com.talrenor.esplatformparent.weight.esinputmenu.ESChatInputMenu;
import cn.com.talrenor.esplatformparent.weight.gridview.NoScrollGridView;
import cn.com.talrenor.esplatformparent.weight.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.esplatformparent.weight.scrollview.MyScrollView;
import cn.com.talrenor.esplatformparent.weight.webview.ESAppWebViewActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

/**
 * 首页
 */
public class MainPageFragment extends BaseFragment implements MyScrollView.OnScrollListener, FragmentCallBack, MyScrollView.ScrollViewListener, AppListCallBack, NewsListCallBack, GetChildrensCallBack, LessonTableCallBack {
    private RelativeLayout rlNewsCenter;
    private RelativeLayout rlOldTitle;
    private View viewHead;
    private TextView tvTitleName;
    private ESPopUpWindowBuilder setPassBuilder;
    private NoScrollGridView gvAppList;
    /**
     * Backs the app grid. callBack(List) refills it with the local notice and homework entries
     * first, and the grid's click handler tells those two apart by name.
     */
    private List<MainAppInfoBean.ResultEntity.ListEntity> appList;
    private AppListAdapter appListAdapter;
    private ESChatInputMenu inputMenu;
    private View mParentView;//软键盘的根view
    private View viewInput;
    private EditText edInput;
    private ESPopUpWindowBuilder popInputBuilder;
    private View layoutSetPassWord;
    private TextView tvOnluButton;
    private TextView tvMainName;//主学生姓名
    private TextView tvClass;//学生班级
    private TextView tvPopRemark;
    private TextView tvMessageBorad;

    /**
     * Measured in onWindowFocusChanged. While it is still zero, the fade branch in onScrollChanged
     * can't run, because y < 0 and y >= 0 can't both hold, so the scale division never divides by
     * zero.
     */
    private int rlOldTitleHeight;//旧的数据标题栏高度
    private int statusHeight;//状态栏高度

    private ESPopUpWindowBuilder selectStudentBuilder;
    private ListView lvSelectStudent;
    private SelectStudentAdapter selectStudentAdapter;
    private List<SelectStudentBean> studentList;
    /**
     * The child whose data this page shows. It is null until callBackChildren, setShowStudentInfo,
     * onChangeStudent or a tap in the student list sets it, so every reader checks for null first.
     */
    private SelectStudentBean studentBean;
    private ActivityCallBack callBack;
    private LinearLayout llName;
    private ImageView ivNewsImage;
    /**
     * The list from the last news reply. A tap on the news pager indexes into it by the pager's
     * displayed child, so its order must match the pages built from it.
     */
    private List<DetailInfoBean.ResultEntity.ListEntity> newsList;
    private TextView tvNewsContent;
    private TextView tvNewsSender;
    private TextView tvNewsTime;
    private TextView tvNewsTitle;
    private LinearLayout llNewsContent;
    private RelativeLayout rlRedPoint;
    private View mainView;
    private View ivJiantou;
    private String cachePath;
    private UPMarqueeView newsView;
    private List<String> data = new ArrayList<>();
    /**
     * Pages for the news pager. setView clears and rebuilds them, and
     * callBack(DetailInfoBean.ResultEntity) hands them to newsView.
     */
    List<View> views = new ArrayList<>();
    private boolean isHomeWork;
    private MyScrollView scrollView;
    /**
     * Set and cleared in onScrollChanged, and only while isCanShow is true.
     */
    private boolean isShowing;//悬浮窗是否在显示
    private Timer timer;
    private View moreMessage;
    private WindowManager mWindowManager;
    /**
     * Read once in initView and later used as the floating schedule window's width.
     */
    private int screenWidth;//屏幕宽度

    // 新建悬浮窗控件
    private View suspendView;

    private TextView dayTime;
    // 布局参数
    private WindowManager.LayoutParams suspendLayoutParams;

    /**
     * The schedule block's top minus the 25dp status bar estimate. onScrollChanged compares the
     * scroll offset against it.
     */
    private int scheduleLayoutTop;//课程表布局距离屏幕顶部高度
    /**
     * Used as the y position of the floating schedule window, so the window sits where the scroll
     * area begins.
     */
    private int scrollViewTop;//滚动布局距离屏幕顶部高度
    private View scheduleLayout;//课程表布局
    private View topScheduleLayout;
    private int scheduleLayoutHeight;
    /**
     * Text of the chosen lesson day, date plus weekday. showSuspend copies it into the floating
     * view when that view is created later.
     */
    private String selectCurrenTime;
    private TextView tvDayTime;//弹出框中日期
    private ListView lvTable;//课程表
    private TextView tvNodataLesson;//无数据
    private SelectLessonAdapter selectLessonAdapter;
    private LinearLayout llLessonTable;//课程表布局
    /**
     * The week's lesson days. showLessonTable hands it to a new SelectLessonAdapter each time, and
     * callBackLesson and clearLessonData empty it.
     */
    private List<LessonTableBean.ResultEntity> lessonList;
    private ESPopUpWindowBuilder tableBuilder;//课程表构建
    private TextView tvNoData;//无数据提示

    private View news_only;
    /**
     * Only onActivityResult assigns it, after the overlay-permission screen returns. It stays
     * false until then and gates the floating-schedule flags.
     */
    private boolean isCanShow;

    /**
     * 配置App的状态码
     */
    private static final int REQUESTCODE_APP = 101;

    /**
     * 获取消息列表状态码
     */
    private static final int REQUESTCODE_NEWS = 102;
    /**
     * 绑定账号状态码
     */
    private static final int REQUESTCODE_BIND = 103;

    /**
     * 课程表状态码
     */
    private static final int REQUESTCODE_LESSON = 104;

    /**
     * 切换头像请求状态码
     */
    private static final int PHOTOS_REQUEST_CODE = 105;

    /**
     * 切换头像返回状态码
     */
    private static final int PHOTOS_RESULT_CODE = 106;

    /**
     * 保存图片
     */
    private static final int REQUEST_SAVE = 0x01;

    /**
     * Always attaches an empty argument Bundle; nothing is read from it here.
     */
    public static MainPageFragment newInstance() {
        Bundle args = new Bundle();
        MainPageFragment fragment = new MainPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_page_main;
    }

    @Override
    protected void initView(View mContentView) {
        // Every view the later methods touch is looked up here. initListener needs gvAppList and
        // scrollView, so it must run after these lookups.
        news_only = findView(R.id.news_only);
        ivJiantou = findView(R.id.iv_jiantou_main);
        rlNewsCenter = (RelativeLayout) findView(R.id.rl_news_center);
        tvNewsSender = (TextView) findView(R.id.tv_news_sender);
        mainView = findView(R.id.ll_parent_view);
        llName = (LinearLayout) findView(R.id.ll_name);
        newsView = (UPMarqueeView) findView(R.id.marqueeView);
        scrollView = (MyScrollView) findView(R.id.scroll_view);
        scheduleLayout = findView(R.id.layout_schedule);
        rlOldTitle = (RelativeLayout) findView(R.id.rl_old_title);
        viewHead = findView(R.id.view_head);
        tvTitleName = (TextView) findView(R.id.tv_title_name);
        gvAppList = (NoScrollGridView) findView(R.id.gv_app_list);
        tvMainName = (TextView) findView(R.id.tv_main_name);
        tvClass = (TextView) findView(R.id.tv_class);
        llLessonTable = (LinearLayout) findView(R.id.ll_lesson_table);
        tvDayTime = (TextView) findView(R.id.tv_day_time);
        tvNoData = (TextView) findView(R.id.tv_no_data);
        llNewsContent = (LinearLayout) findView(R.id.ll_news_content);
        ivNewsImage = (ImageView) findView(R.id.iv_image);
        rlRedPoint = (RelativeLayout) findView(R.id.rl_red_point);
        tvNewsTitle = (TextView) findView(R.id.tv_title);
        tvNewsTime = (TextView) findView(R.id.tv_time);
        tvNewsContent = (TextView) findView(R.id.tv_content);

        // The default display width in pixels is read once here. A later rotation does not update
        // it.
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = mWindowManager.getDefaultDisplay().getWidth();

        initListener();
        // The views registered for clicks here and in initListener are the ones the onClick
        // branches compare against.
        addClick(rlNewsCenter);
        addClick(scheduleLayout);

        // The lists are created before any reply can arrive, since the callbacks clear them and
        // add to them. The app adapter is built on appList itself, so later changes only need
        // notifyDataSetChanged.
        lessonList = new ArrayList<>();
        studentList = new ArrayList<>();
        appList = new ArrayList<>();
        appListAdapter = new AppListAdapter(getContext(), appList);
        gvAppList.setAdapter(appListAdapter);
    }


    private void initListener() {
        // Creates the download folder up front, with parent folders if needed, so later file saves
        // have a directory to write into.
        cachePath = AppContent.DOWN_FILE;
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断安卓版本
        }

        gvAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatch goes by display name. The two names match the local entries added in
                // callBack(List), and every server app falls through to openWebApp with its id.
                MainAppInfoBean.ResultEntity.ListEntity bean = appList.get(position);
                if (bean.getName().equals("通知公告")) {
                    NoticeMainActivity.start(getContext());
                } else if (bean.getName().equals("家庭作业")) {
                    // With no child chosen yet, the homework list opens with class id 0, student
                    // id 0 and an empty name and head.
                    int classId = 0;
                    if (studentBean != null) {
                        classId = studentBean.getClassId();
                    }
                    int studentId = 0;
                    if (studentBean != null) {
                        studentId = studentBean.getStudentId();
                    }
                    String name = "";
                    if (studentBean != null) {
                        name = studentBean.getName();
                    }
                    String head = studentBean != null ? studentBean.getHead() : "";
                    HomeWorkListActivity.start(getContext(), classId, studentId, name, head);
                } else {
                    openWebApp(bean.getId(), bean.getName());
                }

            }
        });

        // Both scroll interfaces go to this fragment. Only onScrollChanged does any work.
        scrollView.setOnScrollListener(this);
        scrollView.setScrollViewListener(this);

        addClick(newsView);
    }


    /**
     * 进行处理
     *
     * @param id   应用的Id
     * @param name 应用名称
     */
    public void openWebApp(int id, String name) {
        L.i("获取参数==", HttpContent.HTTP_HEAD + "teacher/application/" + id + "?accessToken=" + accessToken);
        long studentId = 0;
        if (studentBean != null) {
            studentId = studentBean.getStudentId();
        }
        // The page URL is built from the app id, the current child's id (0 when none is chosen)
        // and the access token, and is opened in the in-app web view.
        String url = HttpContent.getAppUrl(id, studentId, accessToken);
        L.i("app地址===", url);
        ESAppWebViewActivity.start(getContext(), url, name, true);
    }

    @Override
    protected void initData() {
        // 短信登录的账号还没有密码，先设置密码
        if (PreferenceUtils.getPrefBoolean(esContext, "person_need_setpas", false)) {
            // Posting to mainView delays the popup until the view is attached, because a
            // PopupWindow shown at a location needs the window's token. The flag stays set until
            // setPassWord succeeds, so the prompt returns on each initData until then.
            mainView.post(new Runnable() {
                @Override
                public void run() {
                    showSetPassWord();
                }
            });
        }
    }

    /**
     * 设置密码弹出框
     */
    private void showSetPassWord() {
        // Reuses the generic alert layout. It hides the normal button row and shows a masked text
        // field and a single confirm button. Validation and server messages go into tvPopRemark
        // through setRemark. The builder is kept so onKeyDown can check it and setPassWord can
        // close it.
        layoutSetPassWord = View.inflate(esContext, R.layout.ease_alert_dialog, null);
        ((TextView) layoutSetPassWord.findViewById(R.id.title)).setText("设置密码");
        ((TextView) layoutSetPassWord.findViewById(R.id.alert_message)).setText("请设置6-20位的登录密码");
        layoutSetPassWord.findViewById(R.id.ll_button).setVisibility(View.GONE);
        edInput = (EditText) layoutSetPassWord.findViewById(R.id.ed_input_msg);
        edInput.setVisibility(View.VISIBLE);
        edInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        tvOnluButton = (TextView) layoutSetPassWord.findViewById(R.id.only_button);
        tvOnluButton.setVisibility(View.VISIBLE);
        tvPopRemark = (TextView) layoutSetPassWord.findViewById(R.id.tv_remark);
        addClick(tvOnluButton);
        setPassBuilder = new ESPopUpWindowBuilder(getActivity(), layoutSetPassWord).setBackAlpha(0.5f)
                .showAtLocation(mainView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void setActivityCallBack(ActivityCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Sizes are read only once the window has focus, because before layout getHeight returns
        // 0. The status bar height is a fixed 25dp estimate, not the real inset.
        if (hasFocus) {
            if (rlOldTitle != null) {
                rlOldTitleHeight = rlOldTitle.getHeight();
            }
            statusHeight = DensityUtil.dip2px(getContext(), 25.0F);

            if (scheduleLayout != null) {
                scheduleLayoutHeight = scheduleLayout.getHeight();
            }

            // Worked example: if dip2px gives 75 and the schedule block's top is 900,
            // scheduleLayoutTop becomes 825, so its threshold in onScrollChanged is crossed at a
            // scroll offset of 825.
            scheduleLayoutTop = scheduleLayout.getTop() - statusHeight;
            scrollViewTop = scrollView.getTop() - statusHeight;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests go out on every resume. The news reply goes to
        // callBack(DetailInfoBean.ResultEntity), the app reply to callBack(List), and failures to
        // onError with these request codes.
        ESHelper.getInstance().getNewsList(getContext(), 1, 3, REQUESTCODE_NEWS, this);
        ESHelper.getInstance().getAppList(getContext(), companyIdMyself, REQUESTCODE_APP, this);
    }

    @Override
    public void onChangePage(int currentPosition, String titleName) {
        if (currentPosition != 0 && isShowing) {
        }
    }

    @Override
    public void onChangeStudent(SelectStudentBean student) {
        // studentBean is set before setShowStudentInfo runs, so that method skips its lookup and
        // requests the lesson table for this child.
        studentBean = student;
        setShowStudentInfo(student.getStudentId());
        if (studentList != null) {
            // Marks only the entry with the same student id as selected. The adapter is refreshed
            // for each entry, not once after the loop.
            for (SelectStudentBean bean : studentList) {
                if (bean.getStudentId() == student.getStudentId()) {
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

    /**
     * 显示信息和消息
     *
     * @param newsList 消息列表
     */
    private void setView(List<DetailInfoBean.ResultEntity.ListEntity> newsList) {
        //news_only
        if (newsList.size() == 1 || newsList.size() == 0) {
            news_only.setVisibility(View.VISIBLE);
            newsView.setVisibility(View.GONE);
        } else {
            news_only.setVisibility(View.GONE);
            newsView.setVisibility(View.VISIBLE);
        }

        if (news_only.getVisibility() == View.VISIBLE) {//一条数据
            // An empty list shows the no-data text in place of the card's content.
            if (newsList.size() == 0) {//展示无数据效果
                llNewsContent.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
            } else if (newsList.size() == 1) {
                llNewsContent.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
                GlideUtls.glideCommonRound(esContext, FileTypeIconUtils.getNewsIcon(newsList.get(0).getMsgType()), ivNewsImage, 24);
                String date = ESDateUtil.getDate5(newsList.get(0).getCreatedTime());
                tvNewsTime.setText(date);
                String title = newsList.get(0).getTitle();
                // The marker text is removed from titles before display, and a null title is shown
                // as "".
                if (title != null && title.contains("#msg&,classzonework,&msg#")) {
                    title = title.replace("#msg&,classzonework,&msg#", "");
                }
                tvNewsTitle.setText(title == null ? "" : title);
                tvNewsContent.setText(newsList.get(0).getContent());
                // A view state of 0 shows the red dot; any other value hides it.
                if (newsList.get(0).getViewState() == 0) {
                    rlRedPoint.setVisibility(View.VISIBLE);
                } else {
                    rlRedPoint.setVisibility(View.GONE);
                }
            }
        }

        if (newsView.getVisibility() == View.VISIBLE) {//多条数据
            // Cleared first so that repeated replies don't pile up pages from older lists.
            views.clear();
            for (int i = 0; i < newsList.size(); i++) {
                if (newsList.get(i) != null) {
                    // mobileUrl holds a JSON object. It is parsed into MessageTypeData and
                    // attached to the entity, and onClick later routes on it. Malformed JSON is
                    // logged and leaves the entity's type data unset, so that page's tap opens
                    // nothing. Only entries in the multi-item path get this parsing.
                    String mobileUrl = newsList.get(i).getMobileUrl();
                    if (mobileUrl != null) {

                        try {
                            Gson gson = new Gson();
                            MessageTypeData messageCenterData = gson.fromJson(mobileUrl, MessageTypeData.class);
                            if (messageCenterData != null) {
                                newsList.get(i).setTypeData(messageCenterData);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    // Each page is inflated with no parent and filled the same way as the single
                    // card, including the marker strip and the red dot.
                    LinearLayout moreView = (LinearLayout) LayoutInflater.from(esContext).inflate(R.layout.item_main_view, null); // 初始化一个XML布局文件
                    ImageView ivLeft = (ImageView) moreView.findViewById(R.id.iv_image);
                    TextView tvTitle = (TextView) moreView.findViewById(R.id.tv_title);
                    TextView tvTime = (TextView) moreView.findViewById(R.id.tv_time);
                    TextView tvContent = (TextView) moreView.findViewById(R.id.tv_content);
                    RelativeLayout rlPoint = (RelativeLayout) moreView.findViewById(R.id.rl_red_point);

                    GlideUtls.glideCommonRound(esContext, FileTypeIconUtils.getNewsIcon(newsList.get(i).getMsgType()), ivLeft, 24);
                    String date = ESDateUtil.getDate5(newsList.get(i).getCreatedTime());
                    tvTime.setText(date);
                    String title = newsList.get(i).getTitle();
                    if (title != null && title.contains("#msg&,classzonework,&msg#")) {
                        title = title.replace("#msg&,classzonework,&msg#", "");
                    }
                    tvTitle.setText(title == null ? "" : title);
                    tvContent.setText(newsList.get(i).getContent());

                    if (newsList.get(i).getViewState() == 0) {
                        rlPoint.setVisibility(View.VISIBLE);
                    } else {
                        rlPoint.setVisibility(View.GONE);
                    }
                    views.add(moreView);
                }
            }
        }
    }

    /**
     * 移除悬浮窗
     */
    private void removeSuspend() {
        // Setting suspendView to null lets showSuspend inflate a fresh view next time.
        if (suspendView != null) {
            mWindowManager.removeView(suspendView);
            suspendView = null;
        }
    }

    /**
     * 显示悬浮窗
     */
    private void showSuspend() {
        // The layout parameters are built once and use the screen width, schedule height and
        // scroll top measured in onWindowFocusChanged. They must be created after that measuring,
        // or the window gets zero height and sits at the top.
        if (suspendView == null) {
            suspendView = LayoutInflater.from(esContext).inflate(R.layout.layout_class_schedule, null);
            if (suspendLayoutParams == null) {
                suspendLayoutParams = new WindowManager.LayoutParams();
                // A system alert window needs overlay permission, which isCanShow tracks.
                // NOT_FOCUSABLE keeps key input with the app, and NOT_TOUCH_MODAL passes touches
                // outside the window to the screen beneath.
                suspendLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                suspendLayoutParams.format = PixelFormat.RGBA_8888;
                suspendLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                suspendLayoutParams.gravity = Gravity.TOP;
                suspendLayoutParams.width = screenWidth;
                suspendLayoutParams.height = scheduleLayoutHeight;
                suspendLayoutParams.x = 0;
                suspendLayoutParams.y = scrollViewTop;
            }

            dayTime = (TextView) suspendView.findViewById(R.id.tv_day_time);
            if (selectCurrenTime != null) {
                dayTime.setText(selectCurrenTime);
            }
            // Tapping the floating view opens the lesson table popup, the same as tapping the
            // in-page schedule block.
            addClick(suspendView);
        }

        mWindowManager.addView(suspendView, suspendLayoutParams);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Inside the title's height the header fades in with scroll. With a title height of 200
        // and y = 50, scale is 0.25, alpha is 63.75 and the backgrounds get alpha 63.
        if (y < rlOldTitleHeight && y >= 0) {
            rlOldTitle.setVisibility(View.VISIBLE);
            float scale = (float) y / rlOldTitleHeight;
            float alpha = (255 * scale);
            // At the very top the title text is hidden and the activity is asked for a transparent
            // status bar. Any other offset asks for a dark one.
            if (y == 0) {
                tvTitleName.setVisibility(View.GONE);
                if (callBack != null) {
                    callBack.touMingStatuBar();
                }

            } else {
                tvTitleName.setVisibility(View.VISIBLE);
                if (callBack != null) {
                    callBack.darkColorStatuBar();
                }

            }
            // 只是layout背景透明(仿知乎滑动效果)
            viewHead.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            tvTitleName.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            tvTitleName.setTextColor(Color.argb((int) alpha, 0, 0, 0));

        } else if (y >= rlOldTitleHeight) {
            // Past the title's height the old title is hidden and the header and title text are
            // drawn fully opaque.
            if (callBack != null) {
                callBack.darkColorStatuBar();
            }
            tvTitleName.setVisibility(View.VISIBLE);
            rlOldTitle.setVisibility(View.GONE);
            viewHead.setBackgroundColor(Color.argb(255, 255, 255, 255));
            tvTitleName.setBackgroundColor(Color.argb(255, 255, 255, 255));
            tvTitleName.setTextColor(Color.argb(255, 0, 0, 0));
        }


        // Past the schedule block's top, isShowing turns true only if no floating view exists yet
        // and overlay permission was granted. Above that top, it turns false only while a floating
        // view exists.
        if (y >= scheduleLayoutTop) {
            if (suspendView == null && isCanShow) {
                isShowing = true;
            }
        } else if (y <= scheduleLayoutTop + scheduleLayoutHeight) {
            if (suspendView != null && isCanShow) {
                isShowing = false;
            }
        }
    }

    @Override
    public void onScroll(int scrollY) {
        int top = scheduleLayout.getTop();

    }

    /**
     * 设置密码
     */
    private void setPassWord() {
        // Shows a loading state, then builds the request through RJRetrofitHttp. The call runs on
        // the IO scheduler and its result is handled on the main thread. Every result path ends
        // the loading state first.
        showLoading("正在设置密码...");
        RJRetrofitHttp.load(esContext, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class)
                        .setPassWord(accessToken, edInput.getText().toString().trim())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onSuceess(BaseReponseResult result) {
                                disMissLoading();
                                // Code 1 means success. It clears the preference flag so initData
                                // stops prompting, then closes the popup. Any other code shows the
                                // server message, or a default when that is null.
                                if (result.getCode() == 1) {
                                    PreferenceUtils.setPrefBoolean(esContext, "person_need_setpas", false);
                                    setPassBuilder.dissMiss();
                                    T.showThort(esContext, "密码设置成功");
                                } else {
                                    setRemark(result.getMsg() == null ? "密码设置失败" : result.getMsg());
                                }
                            }

                            @Override
                            protected void onError(String msg, int code) {
                                disMissLoading();
                                setRemark("密码设置失败");
                            }
                        });
            }
        }).start();
    }


    @Override
    protected void onClick(View v, int id) {
        // Views are matched by equals, in order. tvOnluButton and suspendView are null-checked
        // because they only exist after their popup or window has been built.
        if (v.equals(llName)) {
            showSelectStudent();
        } else if (tvOnluButton != null && v.equals(tvOnluButton)) {
            // The trimmed password must be 6 to 20 characters. "abc12", at 5, gets the error text,
            // and an empty field gets its own prompt; only valid input reaches setPassWord.
            String password = edInput.getText().toString().trim();
            if (password.isEmpty()) {
                setRemark("请输入密码");
            } else if (password.length() < 6 || password.length() > 20) {
                setRemark("密码输入有误");
            } else {
                setPassWord();
            }
        } else if (v.equals(newsView)) {//轮播跳转
            int displayedChild = newsView.getDisplayedChild();
            // The displayed child index is used directly as an index into newsList, and it is
            // bounds-checked against the list size; before any list has come there is none.
            if (newsList != null && displayedChild < newsList.size()) {
                DetailInfoBean.ResultEntity.ListEntity listEntity = newsList.get(displayedChild);

                if (listEntity != null) {
                    // The message is reported as seen before any routing, so it is marked even
                    // when no screen opens.
                    setSeed(listEntity.getId());

                    // Routing needs a target URL and parsed type data. Handle 1 opens a web view:
                    // url type 1 builds the address from the data id, token and URL, and url type
                    // 2 opens the URL as given. Handle 2 opens homework detail for model "work" or
                    // the notice detail for model "notice".
                    if (listEntity.getTargetUrl() != null) {
                        MessageTypeData typeData = listEntity.getTypeData();
                        if (typeData != null) {
                            if (typeData.getHandle() == 1) {//跳转到webview
                                if (typeData.getUrlType() == 1) {
                                    if (typeData.getData() != null && typeData.getUrl() != null) {
                                        String url = HttpContent.getNewsUrl(typeData.getData().getId(), accessToken, typeData.getUrl());
                                        ESAppWebViewActivity.start(esContext, url, listEntity.getTitle(), true);
                                    }
                                } else if (typeData.getUrlType() == 2) {
                                    if (typeData.getUrl() != null) {
                                        ESAppWebViewActivity.start(esContext, typeData.getUrl(), listEntity.getTitle(), true);
                                    }
                                }
                            } else if (typeData.getHandle() == 2) {
                                if (typeData.getData() != null && typeData.getModelId() != null && typeData.getModelId().equals("work")) {
                                    int classId = 0;
                                    if (studentBean != null) {
                                        classId = studentBean.getClassId();
                                    }
                                    int studentId = 0;
                                    if (studentBean != null) {
                                        studentId = studentBean.getStudentId();
                                    }
                                    String name = "";
                                    if (studentBean != null) {
                                        name = studentBean.getName();
                                    }
                                    String head = studentBean != null ? studentBean.getHead() : "";
                                    HomeWorkDetailActivity.start(esContext, typeData.getData().getId(), classId, studentId, name, head);
                                } else if (typeData.getData() != null && typeData.getModelId() != null && typeData.getModelId().equals("notice")) {
                                    NewsAndNoticeDetailActivity.start(esContext, typeData.getData().getId(), listEntity.getTargetUrl(), listEntity.getId(), isHomeWork);
                                }
                            }

                        }
                    }
                }
            }
        } else if (v.equals(rlNewsCenter)) {//跳转到消息列表
            // Opens the full message list for the current child, with the same 0 and "" fallbacks
            // used elsewhere when none is chosen.
            int classId = 0;
            if (studentBean != null) {
                classId = studentBean.getClassId();
            }
            int studentId = 0;
            if (studentBean != null) {
                studentId = studentBean.getStudentId();
            }
            String name = "";
            if (studentBean != null) {
                name = studentBean.getName();
            }
            String head = studentBean != null ? studentBean.getHead() : "";
            NewsListActivity.start(getContext(), classId, studentId, name, head);
        } else if (v.equals(scheduleLayout)) {
            showLessonTable();
        } else if (suspendView != null && v.equals(suspendView)) {
            showLessonTable();
        }
    }

    /**
     * 设置已经查看
     *
     * @param id 消息的Id
     */
    private void setSeed(int id) {

        // The mark-as-read call runs on the IO scheduler. Both result handlers are empty, so its
        // success or failure has no effect on the screen.
        RJRetrofitHttp.load(esContext, HttpContent.HTTP_HEAD,

                new RetrofitOfRxJavaCallBack() {

                    @Override
                    public void callBack(Retrofit retrofit) {
                        retrofit.create(ESHttpService.class)
                                .alreadySee(accessToken,
                                        id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ApiSubscriber<BaseReponseResult>() {
                                    @Override
                                    protected void onSuceess(BaseReponseResult data) {
                                    }

                                    @Override
                                    protected void onError(String msg, int code) {

                                    }
                                });
                    }

                }).start();
    }

    /**
     * Does nothing until showSetPassWord has built the popup, because tvPopRemark is only assigned
     * there.
     */
    private void setRemark(String content) {
        if (tvPopRemark != null) {
            tvPopRemark.setVisibility(View.VISIBLE);
            tvPopRemark.setText(content);
        }
    }

    /**
     * 选择学生
     */
    private void showSelectStudent() {
        // Each call inflates a new dropdown and a new adapter over the shared studentList and
        // shows it full-width under the name row.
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
                // Selection is exclusive: all flags are cleared, then only the tapped entry is
                // set.
                for (SelectStudentBean bean : studentList) {
                    bean.setSelected(false);
                    selectStudentAdapter.notifyDataSetChanged();
                }
                studentList.get(position).setSelected(true);
                selectStudentAdapter.notifyDataSetChanged();
                studentBean = studentList.get(position);

                // Storing the choice in LitePal is what lets callBackChildren pick this child
                // again on its next run.
                ESLitePalHelper.getInstance().saveCurrentStudent(studentBean);

                // The old child's lessons are wiped and the date header is reset to today. The
                // choice is then passed to the activity callback, and no new lesson request is
                // made in this handler.
                clearLessonData();

                selectStudentBuilder.dissMiss();
                if (callBack != null) {
                    callBack.changeStudent(studentBean);
                }
            }
        });
    }

    /**
     * 展示课程表
     */
    private void showLessonTable() {
        // A fresh popup and adapter are built on every call over lessonList. The no-data text
        // shows when that list is empty at opening time.
        View tableView = View.inflate(getContext(), R.layout.table_view, null);
        tableBuilder = new ESPopUpWindowBuilder(getActivity(), tableView);
        tableBuilder.setFullWidthScreen().showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
        lvTable = (ListView) tableView.findViewById(R.id.lv_table);
        tvNodataLesson = (TextView) tableView.findViewById(R.id.tv_nodata);
        if (lessonList.size() == 0) {
            tvNodataLesson.setVisibility(View.VISIBLE);
        } else {
            tvNodataLesson.setVisibility(View.GONE);
        }
        selectLessonAdapter = new SelectLessonAdapter(getContext(), lessonList);
        lvTable.setAdapter(selectLessonAdapter);
        lessonListener();
    }

    private void lessonListener() {
        if (lvTable != null) {
            lvTable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Keeps one day selected, closes the popup, then updates the date header and
                    // redraws that day's lessons on the main page.
                    for (LessonTableBean.ResultEntity entity : lessonList) {
                        entity.setSelect(false);
                    }
                    tableBuilder.dissMiss();
                    LessonTableBean.ResultEntity resultEntity = lessonList.get(position);
                    resultEntity.setSelect(true);
                    selectLessonAdapter.notifyDataSetChanged();

                    refreshTableItem(resultEntity);

                    List<LessonTableBean.ResultEntity.DetailListEntity> detailList = resultEntity.getDetailList();
                    refreshTable(detailList);

                }
            });
        }
    }

    /**
     * 刷新课程表上面日期
     */
    private void refreshTableItem(LessonTableBean.ResultEntity resultEntity) {
        // The header text is the date from getDate, a space, and the long weekday for the day's
        // showDate. The floating view's copy is updated too when it exists.
        long showDate = resultEntity.getShowDate();
        String date = ESDateUtil.getDate(showDate);
        String week = ESDateUtil.getWeekLong(showDate);
        selectCurrenTime = date + " " + week;
        tvDayTime.setText(selectCurrenTime);

        if (suspendView != null && dayTime != null) {
            dayTime.setText(selectCurrenTime);
        }
    }


    /**
     * 刷新列表
     */
    public void refreshTable(List<LessonTableBean.ResultEntity.DetailListEntity> dayLessonList) {
        // The container is emptied first, so each call fully replaces the rows. A null or empty
        // day shows a single placeholder row instead.
        llLessonTable.removeAllViews();
        if (dayLessonList != null && dayLessonList.size() != 0) {
            for (LessonTableBean.ResultEntity.DetailListEntity lesson : dayLessonList) {
                View table = View.inflate(getContext(), R.layout.item_main_table, null);
                ImageView ivState = (ImageView) table.findViewById(R.id.iv_state);
                TextView tvNumLesson = (TextView) table.findViewById(R.id.tv_num_lesson);
                TextView tvTime = (TextView) table.findViewById(R.id.tv_time);
                TextView tvLessonName = (TextView) table.findViewById(R.id.tv_lesson_name);

                // A state of 0 gets the blue dot; any other state gets the gray one.
                if (lesson.getState() == 0) {
                    ivState.setImageResource(R.mipmap.icon_point_blue);
                } else {
                    ivState.setImageResource(R.mipmap.icon_point_gray);
                }

                // The lesson number is converted with numToString and shown as "第…节". Lesson 3,
                // for example, shows "第" + numToString(3) + "节". The time shows as start and end
                // joined by a long dash.
                String numLesson = ESDateUtil.numToString(lesson.getLesson());//获取大写数字
                tvNumLesson.setText("第" + numLesson + "节");
                tvTime.setText(lesson.getLessonStart() + "——" + lesson.getLessonEnd());
                tvLessonName.setText(lesson.getCourseName());

                llLessonTable.addView(table);
            }
        } else {
            View table = View.inflate(getContext(), R.layout.layout_no_data_small, null);
            ImageView ivHead = (ImageView) table.findViewById(R.id.iv_image);
            TextView tvShowText = (TextView) table.findViewById(R.id.tv_show_state);
            GlideUtls.glideCommon(getContext(), R.mipmap.icon_no_data_table, ivHead);
            tvShowText.setText("还没有课程表哦");
            llLessonTable.addView(table);
        }
    }

    @Override
    public void callBack(List<MainAppInfoBean.ResultEntity.ListEntity> dataList) {
        L.i("获取应用列表==", String.valueOf(dataList));
        // The two local entries are always placed first, so the grid's click handler finds them by
        // name. A null server list leaves only those two.
        appList.clear();
        MainAppInfoBean.ResultEntity.ListEntity noticeApp = new MainAppInfoBean.ResultEntity.ListEntity();
        noticeApp.setName("通知公告");
        noticeApp.setLogoInt(R.mipmap.icon_app_notice);

        MainAppInfoBean.ResultEntity.ListEntity homeworkApp = new MainAppInfoBean.ResultEntity.ListEntity();
        homeworkApp.setName("家庭作业");
        homeworkApp.setLogoInt(R.mipmap.icon_main_homework);
        appList.add(noticeApp);
        appList.add(homeworkApp);
        if (dataList != null) {
            appList.addAll(dataList);
        }
        appListAdapter.notifyDataSetChanged();

    }

    @Override
    public void onError(int requestCode, String msg, int code) {
        // Every failure is first passed to ESHttpHelper with its code, whatever the request. After
        // that only logging or a toast differs by request code.
        ESHttpHelper.getInstance().setHttpListener(code, this);
        if (requestCode == REQUESTCODE_APP) {
            L.i("获取应用失败==", msg + "==" + code);
        } else if (requestCode == REQUESTCODE_NEWS) {
            L.i("获取消息失败==", msg + "\n" + code);
        } else if (requestCode == REQUESTCODE_LESSON) {
            L.i("获取课程表失败==", msg + "==" + code);
            // Code -999 on the lesson request means the child has no lesson table, so the old
            // lessons are cleared instead of left on screen.
            if (code == -999) {//提示没有课程表--清空数据
                clearLessonData();
            }

        } else if (requestCode == REQUEST_SAVE) {
            T.showThort(getContext(), "留言失败");

        }
    }

    /**
     * 清空课程表数据
     */
    private void clearLessonData() {
        // Empties the week list and the rows, and resets the date header to today's date and
        // weekday.
        lessonList.clear();
        llLessonTable.removeAllViews();
        String nowDate = ESDateUtil.getNowDate3();
        String week = ESDateUtil.getWeek();
        tvDayTime.setText(nowDate + " " + week);
    }

    @Override
    public void callBackChildren(List<ParentBindChildrensBean.ResultEntity> list) {

        // The child list is saved to LitePal first. The stored current child is then read from the
        // first SelectStudentBean row, or -1 when none is stored.
        if (list != null) {
            saveLitepal(list);

            if (studentList == null) {
                studentList = new ArrayList<SelectStudentBean>();
            } else {
                studentList.clear();
            }
            long studentIdLitePal = -1;
            SelectStudentBean bean = DataSupport.findFirst(SelectStudentBean.class);
            if(bean!=null){
                studentIdLitePal = bean.getStudentId();
            }

            // Each child is copied into a SelectStudentBean. The grade name fills both year and
            // grade name. A child whose id matches the stored one becomes selected and current.
            for (ParentBindChildrensBean.ResultEntity student : list) {
                String userFace = student.getUserFace();
                String name = student.getStudentName();
                SelectStudentBean childBean = new SelectStudentBean(name);
                childBean.setStudentClassName(student.getClassName());
                childBean.setStudentId(student.getStudentId());
                childBean.setCompanyName(student.getCompanyName());
                childBean.setCompanyId(student.getCompanyId());
                childBean.setSectionName(student.getSectionName());
                childBean.setHead(userFace);
                childBean.setYear(student.getGradeName());
                childBean.setGradeName(student.getGradeName());
                childBean.setGradeId(student.getGradeId());
                childBean.setSemesterId(student.getSemesterId());
                childBean.setClassId(student.getClassId());
                childBean.setSectionId(student.getSectionId());
                if (student.getStudentId() == studentIdLitePal) {
                    childBean.setSelected(true);
                    studentBean = childBean;
                }
                studentList.add(childBean);
            }
            // With exactly one child, the name row can't be tapped, the arrow is hidden and that
            // child is forced to be current. With several, the row opens the dropdown, and the
            // first child is used when none was current.
            if (studentList.size() == 1) {//不能点击
                llName.setOnClickListener(null);
                ivJiantou.setVisibility(View.GONE);
                studentBean = studentList.get(0);
                studentBean.setSelected(true);
            } else if (studentList.size() > 0) {
                addClick(llName);//可以点击
                if (ivJiantou != null) {
                    ivJiantou.setVisibility(View.VISIBLE);
                }

                if (studentBean == null) {
                    studentBean = studentList.get(0);
                    studentBean.setSelected(true);
                }
            }

            // The chosen child is stored again, and then the header and lesson table are refreshed
            // for it.
            ESLitePalHelper.getInstance().saveCurrentStudent(studentBean);

            if (studentBean != null) {
                setShowStudentInfo(studentBean.getStudentId());
            }
        }
    }

    private void saveLitepal(List<ParentBindChildrensBean.ResultEntity> list) {
        ESLitePalHelper.getInstance().saveStudentInfo(list);
    }

    /**
     * 设置顶部主信息
     */
    private void setShowStudentInfo(int studentId) {

        // When no child is current, the first stored LitePal row is used. Only when that table is
        // empty is studentList searched for the given id.
        if (studentBean == null) {
            if (DataSupport.findFirst(SelectStudentBean.class) == null) {
                for (SelectStudentBean bean : studentList) {
                    if (bean.getStudentId() == studentId) {
                        studentBean = bean;
                        break;
                    }
                }
            } else {
                studentBean = DataSupport.findFirst(SelectStudentBean.class);
            }
        }

        if (studentBean != null) {
            tvMainName.setText(studentBean.getName());
            // The class line is the company name, a space, then year and class name with no
            // separator between those two.
            tvClass.setText((studentBean.getCompanyName() + " " + studentBean.getYear() + studentBean.getStudentClassName()));
            tvTitleName.setText(studentBean.getName());

            if (callBack != null) {
                callBack.changeTitleName(studentBean.getName());
            }

            //课程表
            ESHelper.getInstance().getLessonTable(getContext(), REQUESTCODE_LESSON, studentBean.getStudentId(), studentBean.getCompanyId(), this);//获取课程表
        }
    }

    @Override
    public void callBackLesson(List<LessonTableBean.ResultEntity> list) {
        // The week list is emptied first so an old child's days never mix with new ones. Null
        // entries are skipped.
        L.i("获取课程表数据==", String.valueOf(list));
        lessonList.clear();
        if (selectLessonAdapter != null) {
            selectLessonAdapter.notifyDataSetChanged();
        }
        if (list != null) {
            if (list.size() > 0) {
                for (LessonTableBean.ResultEntity lr : list) {
                    if (lr != null) {
                        lessonList.add(lr);
                        if (selectLessonAdapter != null) {
                            selectLessonAdapter.notifyDataSetChanged();
                        }

                    }

                }
                //获取默认的数据
                int week = ESDateUtil.getWeekNum();
                if (week >= 1 && week <= 5 && list.size() == 5) {//工作日
                    LessonTableBean.ResultEntity resultEntity = list.get(week - 1);
                    if (resultEntity != null) {
                        resultEntity.setSelect(true);

                        if (selectLessonAdapter != null) {
                            selectLessonAdapter.notifyDataSetChanged();
                        }
                        refreshTable(resultEntity.getDetailList());
                        refreshTableItem(resultEntity);
                    }

                } else if (week > 5) {//周末
                    List<LessonTableBean.ResultEntity.DetailListEntity> dayLessonList = new ArrayList<>();

                    refreshTable(dayLessonList);
                }
            } else {
                // An empty or null reply clears the rows and resets the header to today.
                llLessonTable.removeAllViews();
                String nowDate = ESDateUtil.getNowDate3();
                String week = ESDateUtil.getWeek();
                tvDayTime.setText(nowDate + " " + week);
            }

        } else {
            llLessonTable.removeAllViews();
            String nowDate = ESDateUtil.getNowDate3();
            String week = ESDateUtil.getWeek();
            tvDayTime.setText(nowDate + " " + week);
        }
    }

    @Override
    public void callBack(DetailInfoBean.ResultEntity newsBean) {
        if (newsBean != null) {
            // setView must run before setViews, because setView rebuilds the page views that are
            // handed to the pager.
            newsList = newsBean.getList();

            if (newsList != null) {
                L.i("获取消息列表", newsBean.toString());
                setView(newsList);//通知
                newsView.setViews(views);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is treated as the return from the overlay-permission screen. On Android
        // M and later, the permission check sets isCanShow. On older versions the flag is not
        // changed here.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(esContext)) {
                    isCanShow = true;
                } else {
                    // 授权失败 ，显示提示吐丝给用户
                    isCanShow = false;
                    Toast.makeText(esContext, "窗口显示权限已被拒绝", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false while the set-password popup is on screen and true in every other case,
        // including before that popup was ever built.
        if (setPassBuilder != null && setPassBuilder.getPopupWindow().isShowing()) {
            return false;
        } else {
            return true;
        }
    }
}
