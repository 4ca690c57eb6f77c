/*
 * Shows a class's files as a paged list that can be filtered by a file category and a subject
 * chosen from drop-down popups. Each first-page load clears listData and calls
 * ESHelper.getClazzFileList with classId, courseId, categoryId and page 1. The activity passes
 * itself as the ClazzFileListCallBack, so replies arrive in onClazzFileListBack or onError; these
 * append rows, record nextPage and lastPage, and switch the footer and the empty view. The filter
 * options load separately. initData calls loginInfo, whose success chains into getSubJect to fill
 * subjectList, and calls getSelectInfo to fill cateGoryList; each list gets a selected placeholder
 * with id 0 at its head. When scrolling stops on the last item, the scroll listener requests
 * nextPage, with loadingMore blocking a second request until a reply comes back.
 */
package cn.com.talrenor.esplatformparent.activity.clazzfile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.ESHttpService;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.adapter.bjkjpage.ClassFileListAdapter;
import cn.com.talrenor.esplatformparent.adapter.bjkjpage.ClazzFileSelectAdapter;
import cn.com.talrenor.esplatformparent.adapter.bjkjpage.ClazzFileSubjectAdapter;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.bean.httpbean.BjkjLoginInfoBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzFileCategoryBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzFileListBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzFileSubjectBean;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.interfaces.OnItemClickListener;
import cn.com.talrenor.esplatformparent.interfaces.http.ClazzFileListCallBack;
import cn.com.talrenor.esplatformparent.litepal.SelectStudentBean;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.weight.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

public class ClazzFileListActivity extends BaseActivity implements
        ClazzFileListCallBack {
    private View llTopView;
    private ESMineTitleView titleBar;
    private LinearLayout llType;
    private LinearLayout llKeMu;
    private View ivKemuJiantou;
    private View ivSearch;
    private ESPopUpWindowBuilder selectStudentBuilder;
    private ESPopUpWindowBuilder cateGoryBuilder;
    private ESPopUpWindowBuilder subjectBuilder;
    /**
     * Category options shared with categoryAdapter; getSelectInfo replaces its contents in place,
     * so adapters built later still see the same list and keep its selection flags.
     */
    private List<ClazzFileCategoryBean.ResultEntity> cateGoryList = new ArrayList<>();
    /**
     * Subject options shared with subjectAdapter; getSubJect refills it in place with a
     * placeholder at index 0.
     */
    private List<ClazzFileSubjectBean.ResultEntity> subjectList = new ArrayList<>();
    private ListView lvCateGory;
    private ClazzFileSelectAdapter categoryAdapter;
    /**
     * Category filter sent with every list request; it stays 0 until a category is picked, and
     * picking the placeholder sets it back to 0.
     */
    private int categoryId;
    private int classId;
    /**
     * Starts as the intent value, but loginInfo and getSelectInfo replace it with the stored
     * student's company when a SelectStudentBean row exists.
     */
    private int companyId;
    private ImageView ivBack;
    private RecyclerView mRecyclerView;
    private ClassFileListAdapter esListDataAdapter;
    private LinearLayoutManager manager;
    /**
     * Kept current by onScrolled and compared with the adapter's item count when scrolling stops.
     */
    private int lastVisibleItem;
    private int firstVisibleItemPosition;
    /**
     * Taken from the latest reply; when true, reaching the bottom sends no request.
     */
    private boolean lastPage;
    /**
     * Page number from the latest reply, used as the page argument of the next scroll-triggered
     * request.
     */
    private int nextPage;
    /** A next page has been requested and its reply (or error) has not come back yet. */
    private boolean loadingMore;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place and followed
     * by notifyDataSetChanged; item clicks index into it.
     */
    private List<ClazzFileListBean.ResultEntity.ListEntity> listData;
    private static final int REQUEST_FILE_LIST = 0X01;
    private View noData;
    private ImageView ivNoData;
    private TextView tvNodate;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set in getSubJect from the stored student and sent as its own parameter of the subject
     * request.
     */
    private int companyIds;
    private Object selectInfo;
    private ListView lvSubject;
    private ClazzFileSubjectAdapter subjectAdapter;
    /**
     * Subject filter, taken from the chosen subject's chooiceId; 0 until a subject is picked.
     */
    private int courseId;
    private int studentId;

    /**
     * The three extras are read back in beforSetContentView under the same keys, so the keys must
     * match on both sides.
     */
    public static void start(Context context, int classId, int companyId, int studentId) {
        Intent starter = new Intent(context, ClazzFileListActivity.class);
        starter.putExtra("classId", classId);
        starter.putExtra("companyId", companyId);
        starter.putExtra("studentId", studentId);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // A missing extra yields 0.
        classId = getIntent().getIntExtra("classId", 0);
        companyId = getIntent().getIntExtra("companyId", 0);
        studentId = getIntent().getIntExtra("studentId", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_clazz_file_list;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        llTopView = findView(R.id.ll_top_view);
        llType = (LinearLayout) findView(R.id.ll_type);
        llKeMu = (LinearLayout) findView(R.id.ll_kemu);
        titleBar = (ESMineTitleView) findView(R.id.es_title_file);
        ivKemuJiantou = findView(R.id.iv_kemu_jiantou);
        ivSearch = findView(R.id.iv_search);
        noData = findView(R.id.no_data);
        ivNoData = (ImageView) findView(R.id.iv_image);
        tvNodate = (TextView) findView(R.id.tv_show_state);
        // The empty view is set up once here; the callbacks only show or hide it.
        ivNoData.setImageResource(R.mipmap.pic_bjkj_bjwj_bg);
        tvNodate.setText("还没有班级文件哦");
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_layout);
        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        //设置刷新圆圈颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);
        //设置RecycleView
        manager = new LinearLayoutManager(esContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        listData = new ArrayList<>();
        esListDataAdapter = new ClassFileListAdapter(listData, esContext);
        mRecyclerView.setAdapter(esListDataAdapter);
        // The footer starts in the no-more state until the first reply says whether more pages
        // exist.
        esListDataAdapter.changeMoreStatus(ClassFileListAdapter.NO_MOERE_DATA);
        // Must run after the adapter and swipeRefreshLayout are assigned, because the listeners
        // are attached to them.
        initListener();
        addClick(llType);
        addClick(llKeMu);
        titleBar.setTextTitle("班级文件", 1);
        // setHaveBack returns the back button view; it is stored so onClick can match it by
        // identity.
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        addClick(ivSearch);
    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull clears the rows and reloads page 1 with the current filters; both
                // callbacks stop the spinner.
                listData.clear();
                esListDataAdapter.notifyDataSetChanged();
                ESHelper.getInstance().getClazzFileList(
                        esContext, REQUEST_FILE_LIST, classId, courseId, categoryId, 1, null, ClazzFileListActivity.this);
            }
        });
        esListDataAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The position is used directly as an index into listData, so adapter positions
                // must line up with the list.
                ClazzFileListBean.ResultEntity.ListEntity listEntity = listData.get(position);
                if (listEntity != null) {
                    // Opens the detail screen with the row, the class id and the row's category
                    // name.
                    ClazzFileDetailActivity.start(esContext, listEntity, classId, listEntity.getCategoryName());
                }
            }
        });
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                /**
                 * 滚动状态变化时调用，参数 newState,
                 * 返回滚动状态，类型为int SCROLL_STATE_IDLE=0 ， 空闲状态，停止滚动时为0
                 * SCROLL_STATE_DRAGGING=1， 开始滚动，手指碰到屏幕 SCROLL_STATE_SETTLING=2 ，
                 * 手指滚动后，手指离开屏幕，但RecyclerView依然滚动，确定滚动的位置
                 * **/
                // 判断RecyclerView的状态是 空闲时 && 是否滑动到最后一项
                if (newState == recyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == esListDataAdapter.getItemCount() && !loadingMore) {
                    // 加载更多
                    esListDataAdapter.changeMoreStatus(ClassFileListAdapter.LOADING_MORE);

                    // On the last page the LOADING_MORE state set just above is replaced at once
                    // by NO_MOERE_DATA and nothing is requested.
                    if (lastPage) {
                        esListDataAdapter.changeMoreStatus(ClassFileListAdapter.NO_MOERE_DATA);
                        return;
                    }

                    // 这里加载数据的方法 请求数据. Stopping at the bottom again before its reply
                    // arrives sends nothing.
                    loadingMore = true;
                    // The flag is cleared again in onClazzFileListBack or onError.
                    ESHelper.getInstance().getClazzFileList(esContext, REQUEST_FILE_LIST, classId, courseId, categoryId, nextPage, null, ClazzFileListActivity.this);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 最后一个可见条目的位置
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    protected void initData() {
        // Order matters: loginInfo and getSelectInfo both overwrite companyId before their
        // requests run. The first page is requested in onResume.
        loginInfo();
        getSelectInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到列表都按当前筛选重新加载第一页，详情里的评论数才能带到下一次打开。
        // The first time, categoryId and courseId are still 0, the same ids the placeholder
        // entries carry.
        listData.clear();
        esListDataAdapter.notifyDataSetChanged();
        // The same clear-then-request sequence is used by pull to refresh and loadFileData, so
        // page 1 always replaces the rows and does not append to them.
        ESHelper.getInstance().getClazzFileList(esContext, REQUEST_FILE_LIST, classId, courseId, categoryId, 1, null, ClazzFileListActivity.this);
    }

    @Override
    protected void onClick(View v, int id) {
        // Views are told apart by comparing against the stored references, so each must be
        // assigned before its click can arrive.
        if (v.equals(llType)) {
            showSelectCategory();
        } else if (v.equals(llKeMu)) {
            showSelectSubJect();
        } else if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(ivSearch)) {
            ClazzFileSearchActivity.start(esContext, classId, companyId, studentId);
        }
    }

    private void showSelectCategory() {
        // Closes whichever filter popup is open, so only one drop-down shows at a time.
        clearPopView();

        View view = LayoutInflater.from(esContext).inflate(R.layout.pop_select_student, null);
        // A new popup and adapter are built on each opening, but they wrap the shared
        // cateGoryList, so the last selection is still marked.
        cateGoryBuilder = new ESPopUpWindowBuilder(esContext, view);
        cateGoryBuilder.setFullWidthScreen()
                .setBackAlpha(0.5f)
                .showAsDropDown(llTopView);


        lvCateGory = (ListView) view.findViewById(R.id.lv_select_student);
        categoryAdapter = new ClazzFileSelectAdapter(esContext, cateGoryList);
        lvCateGory.setAdapter(categoryAdapter);

        // More than four options fix the list at 260dp and let it scroll; e.g. five options give a
        // fixed height, while four keep wrap-content.
        if (cateGoryList.size() > 4) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.height = DensityUtil.dip2px(esContext, 260);
            lvCateGory.setLayoutParams(ll);
        }

        // Called after lvCateGory is assigned, since the listener is set on that view.
        initCategoryListener();

    }

    private void showSelectSubJect() {
        clearPopView();
        View view = LayoutInflater.from(esContext).inflate(R.layout.pop_select_student, null);
        subjectBuilder = new ESPopUpWindowBuilder(esContext, view);
        subjectBuilder.setFullWidthScreen()
                .setBackAlpha(0.5f)
                .showAsDropDown(llTopView);


        lvSubject = (ListView) view.findViewById(R.id.lv_select_student);
        subjectAdapter = new ClazzFileSubjectAdapter(esContext, subjectList);
        lvSubject.setAdapter(subjectAdapter);

        if (subjectList.size() > 4) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.height = DensityUtil.dip2px(esContext, 260);
            lvSubject.setLayoutParams(ll);
        }

        // Attaches the subject click handler to the list view just assigned above.
        initListView();
    }

    private void clearPopView() {
        // The builder reference is dropped only when its popup was still showing.
        if (cateGoryBuilder != null) {
            if (cateGoryBuilder.getPopupWindow().isShowing()) {
                cateGoryBuilder.dissMiss();
                cateGoryBuilder = null;
            }
        }
        if (subjectBuilder != null) {
            if (subjectBuilder.getPopupWindow().isShowing()) {
                subjectBuilder.dissMiss();
                subjectBuilder = null;
            }
        }
    }

    private void initCategoryListener() {
        lvCateGory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All flags are cleared before the chosen one is set, so exactly one option
                // appears selected.
                for (ClazzFileCategoryBean.ResultEntity cr : cateGoryList) {
                    cr.setSelect(false);
                    categoryAdapter.notifyDataSetChanged();
                }
                cateGoryList.get(position).setSelect(true);
                categoryAdapter.notifyDataSetChanged();
                // The popup closes before the reload starts.
                cateGoryBuilder.dissMiss();
                // The placeholder at index 0 carries id 0, so choosing it removes the category
                // filter.
                categoryId = cateGoryList.get(position).getId();
                // Reloads page 1 with the new category and the subject already chosen.
                loadFileData();
            }
        });
    }

    private void initListView() {
        lvSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (ClazzFileSubjectBean.ResultEntity cr : subjectList) {
                    cr.setSelect(false);
                    subjectAdapter.notifyDataSetChanged();
                }
                subjectList.get(position).setSelect(true);
                subjectAdapter.notifyDataSetChanged();
                subjectBuilder.dissMiss();
                // The subject placeholder carries chooiceId 0, so choosing it removes the subject
                // filter.
                courseId = subjectList.get(position).getChooiceId();
                loadFileData();
            }
        });
    }

    /**
     * Empties the rows and requests page 1 with both current filters; unlike pull to refresh, it
     * does not show the spinner.
     */
    private void loadFileData() {
        listData.clear();
        esListDataAdapter.notifyDataSetChanged();
        ESHelper.getInstance().getClazzFileList(esContext, REQUEST_FILE_LIST, classId, courseId, categoryId, 1, null, ClazzFileListActivity.this);
    }

    /**
     * 班级空间需要的登录信息
     */
    private void loginInfo() {
        // Logs the intent values before the stored student can replace companyId.
        L.i("登录参数==", classId + "\n" + companyId + "\n" + studentId);
        // LitePal returns the first stored SelectStudentBean; with none, the intent's companyId
        // and the current companyName are kept.
        SelectStudentBean first = DataSupport.findFirst(SelectStudentBean.class);
        if (first != null) {
            this.companyId = first.getCompanyId();
            companyName = first.getCompanyName();
        }
        RJRetrofitHttp.load(esContext, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {

            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService apiService = retrofit.create(ESHttpService.class);
                // companyId is passed in two argument positions, both taking the same value.
                apiService.initLoginInfo(accessToken, classId, companyId,
                        studentId, companyId, companyName)
                        .map(new ApiFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BjkjLoginInfoBean.ResultEntity>() {
                            @Override
                            protected void onError(String msg, int code) {
                                // A failure is only logged, so getSubJect never runs and the
                                // subject popup shows an empty list.
                                L.i("班级空间登录初始化失败==", msg + "\n" + code);
                            }

                            @Override
                            protected void onSuceess(BjkjLoginInfoBean.ResultEntity resultEntity) {
                                BjkjLoginInfoBean.ResultEntity.ZoneDTOEntity loginUser = resultEntity.getZoneDTO();
                                L.i("班级空间登录初始化==", resultEntity.toString());

                                // The ids for the subject request come from the reply's zone data
                                // and not from the fields; the locals shadow the fields of the
                                // same name.
                                if (loginUser != null) {
                                    int companyId = loginUser.getCompanyId();
                                    int sectionId = loginUser.getSectionId();
                                    int semesterId = loginUser.getSemesterId();
                                    int gradeId = loginUser.getGradeId();
                                    int classId = loginUser.getClassId();
                                    getSubJect(companyId, sectionId, semesterId, gradeId, classId);
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * The parameters are final so the anonymous callback below can capture them.
     */
    private void getSubJect(final int companyId, final int sectionId, final int semesterId, final int gradeId, final int classId) {
        SelectStudentBean first = DataSupport.findFirst(SelectStudentBean.class);
        if (first != null) {
            // Without a stored student, companyIds keeps its previous value, which is 0 the first
            // time.
            this.companyIds = first.getCompanyId();
            companyName = first.getCompanyName();
        }
        RJRetrofitHttp.load(esContext, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService apiService = retrofit.create(ESHttpService.class);
                apiService.getSubJectList(accessToken, companyId, sectionId, semesterId, gradeId, classId
                        , companyIds, companyName)
                        .map(new ApiFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<ClazzFileSubjectBean.ResultEntity>>() {
                            @Override
                            protected void onError(String msg, int code) {
                                L.i("科目选择失败==", msg + "\n" + code);
                            }

                            @Override
                            protected void onSuceess(List<ClazzFileSubjectBean.ResultEntity> resultEntities) {
                                L.i("科目选择==", resultEntities.toString());
                                // The contents are replaced and not appended, so repeated loads do
                                // not duplicate subjects.
                                if (subjectList != null) {
                                    subjectList.clear();
                                    subjectList.addAll(resultEntities);

                                    // A selected placeholder named 科目 with chooiceId 0 is put at
                                    // the head, so the first entry means no subject filter.
                                    ClazzFileSubjectBean.ResultEntity cr = new ClazzFileSubjectBean.ResultEntity();
                                    cr.setChooiceId(0);
                                    cr.setCurriculumName("科目");
                                    cr.setSelect(true);
                                    subjectList.add(0, cr);

                                    // The adapter exists only after the subject popup has been
                                    // opened once; if it has not, the next opening builds an
                                    // adapter over the filled list.
                                    if (subjectAdapter != null) {
                                        subjectAdapter.notifyDataSetChanged();
                                    }
                                }

                            }
                        });
            }
        }).start();
    }

    /**
     * 获取选择信息
     */
    public void getSelectInfo() {
        SelectStudentBean first = DataSupport.findFirst(SelectStudentBean.class);
        if (first != null) {
            this.companyId = first.getCompanyId();
            companyName = first.getCompanyName();
        }
        RJRetrofitHttp.load(esContext, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService apiService = retrofit.create(ESHttpService.class);
                // Fetches the category options for the class, using the companyId and companyName
                // just taken from the stored student.
                apiService.getCategoryList(accessToken, classId, companyId, companyName)
                        .map(new ApiFunction<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<ClazzFileCategoryBean.ResultEntity>>() {
                            // A failure is ignored, so cateGoryList keeps whatever it held before,
                            // which is empty on first load.
                            @Override
                            protected void onError(String msg, int code) {

                            }

                            @Override
                            protected void onSuceess(List<ClazzFileCategoryBean.ResultEntity> resultEntities) {
                                cateGoryList.clear();
                                cateGoryList.addAll(resultEntities);

                                // A selected placeholder named 类型 with id 0 is put at the head, so
                                // the first entry means no category filter.
                                ClazzFileCategoryBean.ResultEntity cr = new ClazzFileCategoryBean.ResultEntity();
                                cr.setId(0);
                                cr.setName("类型");
                                cr.setSelect(true);
                                cateGoryList.add(0, cr);

                                // As with subjects, the adapter is notified only if the popup has
                                // already been opened once.
                                if (categoryAdapter != null) {
                                    categoryAdapter.notifyDataSetChanged();
                                }
                            }
                        });

            }
        }).start();
    }


    @Override
    public void onError(int requestCode, String msg, int code) {
        // On any failure the spinner stops; the empty view is shown only when no rows are listed.
        loadingMore = false;
        // Stops the pull-to-refresh spinner whether the failed request was a refresh or a page
        // load.
        swipeRefreshLayout.setRefreshing(false);
        esListDataAdapter.changeMoreStatus(ClassFileListAdapter.NO_MOERE_DATA);
        if (listData.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClazzFileListBack(ClazzFileListBean.ResultEntity cr) {
        loadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        // The reply's next page number is stored here and used as the page argument of the next
        // scroll request.
        nextPage = cr.getNextPage();

        // The last-page flag decides both the footer state and whether reaching the bottom sends
        // another request.
        lastPage = cr.isLastPage();
        // NO_MOERE_DATA is also what the scroll listener sets when no further page exists.
        // PULLUP_LOAD_MORE is set whenever more pages remain.
        if (lastPage) {
            esListDataAdapter.changeMoreStatus(ClassFileListAdapter.NO_MOERE_DATA);
        } else {
            esListDataAdapter.changeMoreStatus(ClassFileListAdapter.PULLUP_LOAD_MORE);
        }

        // Rows are appended; because first-page loads clear the list before requesting, page 1
        // replaces the rows, while later pages add to them, e.g. two pages of 10 give 20 rows.
        List<ClazzFileListBean.ResultEntity.ListEntity> list = cr.getList();
        if (listData != null) {
            listData.addAll(list);
            esListDataAdapter.notifyDataSetChanged();

            // The empty view is shown only when no rows are listed at all, after the new page has
            // been added.
            if (listData.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        }
    }
}
