/*
 * Wraps the app's HTTP calls behind one shared instance. Most public methods read the access token
 * from preferences, ask RJRetrofitHttp for a Retrofit instance, build the matching ESHttpService
 * call inside callBack, and run it on the io scheduler with results delivered on the Android main
 * thread. Most responses pass through ApiFunction, so the subscriber receives the payload type,
 * and every onError forwards the caller's requestCode. Many methods first call initCompanyInfo,
 * which copies the selected child's company id and name into shared fields that the request then
 * reads. Only the homework-detail request is recorded for cancelRequest.
 */
package cn.com.talrenor.esplatformparent.helper;

import android.content.Context;

import cn.com.talrenor.esplatformparent.ESHttpService;
import cn.com.talrenor.esplatformparent.bean.httpbean.AlbumListBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.BjkjClassActivityListBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.BjkjClazzInfoBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.BjkjPhotosFiveBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzActivityDetailBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzFileListBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzHonorBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzPersonBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.CommentFileBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.CommentResultBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.CommonCommentBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.DetailInfoBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.GetPhotosForAlbumBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.HomeWorkCompleteOrPingBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.HomeWorkDetailBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.HomeWorkListBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.LessonTableBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.MainAppInfoBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.MessageBoardListBen;
import cn.com.talrenor.esplatformparent.bean.httpbean.NoticeListBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.ParentBindChildrensBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.TXLBean;
import cn.com.talrenor.esplatformparent.content.AppContent;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.interfaces.http.AlbumListCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.AppListCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.BjkjClassActivityListCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.BjkjClazzInfoCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.ClazzActivityCommentListener;
import cn.com.talrenor.esplatformparent.interfaces.http.ClazzActivityDetailCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.ClazzFileCommentListCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.ClazzFileListCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.ClazzFileSaveCommentCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.ClazzHonorListCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.ClazzPersonCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.CommentResultListener;
import cn.com.talrenor.esplatformparent.interfaces.http.DeleteMessageBoradCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.GetChildrensCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.HomeWorkCompleteCallOrPingYuBack;
import cn.com.talrenor.esplatformparent.interfaces.http.HomeWorkDetailCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.HomeWorkListCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.LessonTableCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.MessageBoardListCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.NewsListCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.NoticeFileUrlCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.NoticeListCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.PhotosFiveCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.PhotosListCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.SaveMessageBoradCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.TXLCallBack;
import cn.com.talrenor.esplatformparent.litepal.SelectStudentBean;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.utils.PreferenceUtils;

import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.ui.pushfile.PushFileManage;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.RequestBody;

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

/**
 * Description : 帮助类，通过此类进行数据返回
 */
public class ESHelper {
    /**
     * Lazily created by getInstance. Because there is one instance, the companyId and companyName
     * fields below are shared by every caller and every pending request.
     */
    private static ESHelper instance = null;
    /**
     * 选中的孩子的机构id
     */
    private int companyId;
    /**
     * 选中的孩子的机构名
     */
    private String companyName;

    /**
     * Holds the requests that can later be cancelled. Only getHomeWorkDetail adds entries, and
     * cancelRequest is the only place that removes them. Matching uses each entry's tag and
     * request code.
     */
    private List<RequestBean> subscriberList = new ArrayList<>();

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private ESHelper() {

    }


    /**
     * The method is synchronized, so two threads calling it at the same time cannot both see null
     * and build two instances. Every later call returns the same object.
     */
    public static synchronized ESHelper getInstance() {
        if (instance == null) {
            instance = new ESHelper();
        }
        return instance;
    }


    /**
     * 通过tag 与code 取消当前请求
     * @param requestCode
     * @param tag
     */
    public void cancelRequest(int requestCode,Object tag){
        // An explicit Iterator is used so that it.remove can drop the matched entry during the
        // loop. Calling subscriberList.remove inside a for-each loop would throw
        // ConcurrentModificationException on the next step.
        Iterator<RequestBean> it = subscriberList.iterator();
        while (it.hasNext()){
            RequestBean bean = it.next();
            // Matching is by tag and requestCode. A null tag throws NullPointerException here,
            // because tag is the receiver of equals.
            if (bean!=null && tag.equals(bean.getTag()) && bean.getRequestCode() == requestCode){
                // An entry whose subscriber is null is matched but neither cancelled nor removed,
                // so it stays in the list. Several entries with the same tag and code are all
                // cancelled in one pass.
                if (bean.getSubscriber()!=null){
                    bean.getSubscriber().cancel();
                    it.remove();
                    L.i("请求取消成功了");
                }
            }
        }
    }

    /**
     * 获取APP列表
     *
     * @param requestCode 请求code
     * @param listener
     */
    public void getAppList(Context context, String companyId, final int requestCode, final AppListCallBack listener) {
        // The token is read once, on the caller's thread, before loading starts. A token stored
        // after this point does not affect this request. The same read appears in most methods
        // below.
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        // The request is only built once the loader hands a Retrofit instance to callBack. start
        // triggers that, so nothing reaches the network until start runs. Every method below
        // follows this load, callBack, start order.
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // Always asks for page 1 with AppContent.HTTP_PAGE_SIZE. The companyId string is
                // parsed inside callBack, so a non-numeric value throws NumberFormatException
                // there, before subscribe, and listener.onError is never reached.
                retrofit.create(ESHttpService.class).getAppList(accessToken, 1, AppContent.HTTP_PAGE_SIZE, Integer.parseInt(companyId))
                        .map(new ApiFunction<MainAppInfoBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<MainAppInfoBean.ResultEntity>() {
                            // onError forwards requestCode so that one listener serving several
                            // requests can tell which one failed. Success callbacks in this class
                            // mostly do not receive it.
                            @Override
                            protected void onError(String errorMsg, int code) {
                                listener.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(MainAppInfoBean.ResultEntity resultEntity) {
                                // Only the list inside the result entity reaches the listener. Any
                                // other fields of MainAppInfoBean.ResultEntity are dropped here.
                                List<MainAppInfoBean.ResultEntity.ListEntity> list = resultEntity.getList();
                                listener.callBack(list);
                            }
                        });
            }
        }).start();
    }

    /**
     * 获取新闻列表
     *
     * @param context
     * @param requestCode 请求code
     * @param listener
     */
    public void getNewsList(Context context, final int pageNo, final int pageSize, final int requestCode, final NewsListCallBack listener) {
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // Unlike the other paged calls, both page number and page size come from the
                // caller rather than AppContent.HTTP_PAGE_SIZE.
                retrofit.create(ESHttpService.class).getNewsList(accessToken, pageNo, pageSize)
                        .map(new ApiFunction<DetailInfoBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<DetailInfoBean.ResultEntity>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                listener.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(DetailInfoBean.ResultEntity resultEntity) {
                                listener.callBack(resultEntity);
                            }
                        });
            }
        }).start();
    }


    /**
     * 获取通知列表
     *
     * @param context
     * @param requestCode
     * @param type        1 未读的类型接口不一样
     */
    public void getNoticeList(Context context, final int pageNo, final int requestCode, final int type, final NoticeListCallBack callBack) {
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            // The service and the chosen Flowable are kept as fields of the anonymous callback
            // because the branch below picks one of three calls before a single shared map,
            // schedule and subscribe chain.
            private ESHttpService esHttpService;
            private Flowable<BaseReponseResult<NoticeListBean.ResultEntity>> flowable;

            @Override
            public void callBack(Retrofit retrofit) {
                esHttpService = retrofit.create(ESHttpService.class);
                // type 0 selects getNoticeListAll. type 1 selects getNoticeListNoRead. Any other
                // value, for example 2 or -1, falls through to getNoticeListImport. Both of the
                // latter send an extra fixed argument of 1.
                if (type == 0) {
                    flowable = esHttpService.getNoticeListAll(accessToken, pageNo, AppContent.HTTP_PAGE_SIZE);
                } else if (type == 1) {
                    flowable = esHttpService.getNoticeListNoRead(accessToken, pageNo, AppContent.HTTP_PAGE_SIZE, 1);
                } else {
                    flowable = esHttpService.getNoticeListImport(accessToken, pageNo, AppContent.HTTP_PAGE_SIZE, 1);
                }
                flowable.map(new ApiFunction<NoticeListBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<NoticeListBean.ResultEntity>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(NoticeListBean.ResultEntity resultEntity) {
                                callBack.callBack(resultEntity);
                            }
                        });
            }
        }).start();
    }

    /**
     * 获取通知文件地址
     *
     * @param context
     * @param requestCode
     */
    public void getNoticeFileUrl(Context context, final String filename, final int requestCode, final int id, final NoticeFileUrlCallBack callBack) {
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");

        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // The service call returns a wrapped String. ApiFunction<String> unwraps it, so
                // onSuceess receives the bare string.
                retrofit.create(ESHttpService.class).getNoticeFileURL(accessToken, id)
                        .map(new ApiFunction<String>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<String>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(String s) {
                                // Joins the caller's filename and the returned value with a comma,
                                // for example "a.pdf" and "x" become "a.pdf,x". A comma inside the
                                // filename makes splitting that text ambiguous for the receiver.
                                // requestCode is used only on the error path.
                                callBack.onBackUrl(filename + "," + s);
                            }
                        });
            }
        }).start();
    }


    /**
     * 获取关联的孩子
     *
     * @param context
     * @param requestCode
     * @param callBack
     */
    public void getChildrenList(Context context, final int requestCode, final GetChildrensCallBack callBack) {

        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // No page or company arguments are sent. The children list depends only on the
                // access token.
                retrofit.create(ESHttpService.class).getChidrens(accessToken)
                        .map(new ApiFunction<List<ParentBindChildrensBean.ResultEntity>>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<ParentBindChildrensBean.ResultEntity>>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(List<ParentBindChildrensBean.ResultEntity> resultEntities) {
                                callBack.callBackChildren(resultEntities);
                            }
                        });
            }
        }).start();
    }

    /**
     * 获取课程表
     *
     * @param context
     * @param requestCode
     * @param studentId
     * @param callBack
     */
    public void getLessonTable(Context context, final int requestCode, final int studentId, final int companyId, final LessonTableCallBack callBack) {
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        // Logs both ids before loading, so the values actually sent can be checked in the log.
        L.i("获取课程表参数==", "studentId=" + studentId + "\ncompanyId="+companyId);
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // companyId here is the method parameter, which shadows the field of the same
                // name. This call therefore sends the caller's company id and does not depend on
                // initCompanyInfo, which this method never calls.
                retrofit.create(ESHttpService.class).getLessonTable(accessToken, studentId,companyId)
                        .map(new ApiFunction<List<LessonTableBean.ResultEntity>>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<LessonTableBean.ResultEntity>>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(List<LessonTableBean.ResultEntity> resultEntities) {
                                callBack.callBackLesson(resultEntities);
                            }
                        });
            }
        }).start();
    }

    /**
     * 修改头像
     *
     * @param context
     * @param requestCode
     * @param callBackListener
     */
    public void setUserface(Context context, final int requestCode, final PushFileManage pushFileManage, final RequestBody at, final DataCallBackListener<String> callBackListener) {
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // No token is read from preferences here. The caller passes it already built as
                // the RequestBody at. pushFileManage.pushFileBackPart() is evaluated inside
                // callBack, so the file part is built only once Retrofit is ready.
                retrofit.create(ESHttpService.class).changeUserface(at, pushFileManage.pushFileBackPart())
                        .map(new ApiFunction<String>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<String>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBackListener.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(String s) {
                                callBackListener.callBack(s);
                            }
                        });
            }
        }).start();
    }


    /**
     * 取消绑定家长
     *
     * @param context
     * @param requestCode
     * @param id
     */
    public void cancelBindParent(Context context, final int requestCode, final int id, final DataCallBackListener<String> callBackListener) {
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // There is no ApiFunction map here, so the subscriber receives the whole
                // BaseReponseResult rather than an unwrapped payload.
                retrofit.create(ESHttpService.class).cancelBind(accessToken, id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBackListener.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult baseReponseResult) {
                                // The result's content is not inspected. Whenever onSuceess runs,
                                // the listener receives the same fixed text. Compare
                                // deleteMessageBoard, which checks the result code itself.
                                callBackListener.callBack("取消绑定成功");
                            }
                        });
            }
        }).start();
    }

    /**
     * 获取最新的五条空间信息
     *
     * @param context
     * @param requestCode
     */
    public void getFivePhotos(Context context, final int requestCode, final int zoneId, final PhotosFiveCallBack callBack) {
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        // Refreshes the shared companyId and companyName from the database on the caller's thread
        // before loading, so the request below sends the currently selected child's company.
        initCompanyInfo();
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // companyId and companyName are read from the shared fields when callBack runs,
                // not when this method was called. If another method's initCompanyInfo ran in
                // between, the newer values are sent.
                retrofit.create(ESHttpService.class).getFivePhotos(accessToken, zoneId, companyId, companyName)
                        .map(new ApiFunction<List<BjkjPhotosFiveBean.ResultEntity>>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<BjkjPhotosFiveBean.ResultEntity>>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(List<BjkjPhotosFiveBean.ResultEntity> resultEntities) {
                                callBack.callBackFivePhotos(resultEntities);
                            }
                        });
            }
        }).start();
    }

    /**
     * 获取班级动态列表
     *
     * @param context
     * @param pageNo              页码
     * @param pageSize            每页条数
     * @param requestCode
     * @param zoneId              班级id
     * @param classActivityListCallBack
     */
    public void getClassActivityList(Context context, final int pageNo, final int pageSize,
                                     final int requestCode, final int zoneId, final BjkjClassActivityListCallBack classActivityListCallBack) {
        initCompanyInfo();
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // pageNo and pageSize both come from the caller. zoneId selects the class, and
                // company info comes from the shared fields set just above.
                retrofit.create(ESHttpService.class).getClassActivityList(accessToken, zoneId, pageNo, pageSize, companyId, companyName)
                        .map(new ApiFunction<BjkjClassActivityListBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BjkjClassActivityListBean.ResultEntity>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                classActivityListCallBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(BjkjClassActivityListBean.ResultEntity resultEntity) {
                                classActivityListCallBack.onClazzActivityList(resultEntity);
                            }
                        });
            }
        }).start();
    }

    /**
     * 获取相册列表
     *
     * @param context
     * @param requestCode
     * @param studentBean
     * @param callBack
     */
    public void getAlbums(Context context, final int requestCode, final SelectStudentBean studentBean, final AlbumListCallBack callBack) {
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // Class id and company info are taken from the studentBean argument instead of the
                // shared fields, so this method needs no initCompanyInfo. A null studentBean
                // throws inside callBack before subscribe.
                retrofit.create(ESHttpService.class).getAlbumList(accessToken, studentBean.getClassId(), studentBean.getCompanyId(), studentBean.getCompanyName())
                        .map(new ApiFunction<List<AlbumListBean.ResultEntity>>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<AlbumListBean.ResultEntity>>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(List<AlbumListBean.ResultEntity> resultEntities) {
                                callBack.albumListCallBack(resultEntities);
                            }
                        });
            }
        }).start();
    }

    /**
     * 获取相册里面的照片
     *
     * @param context
     * @param pageNo
     * @param albumId    相册id
     * @param callBack
     */
    public void getPhotosForAlbums(Context context, final int pageNo, final int requestCode,
                                   final int albumId, final PhotosListCallBack callBack) {
        initCompanyInfo();
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // Only the page number is sent. No page size is passed with this request, unlike
                // the other paged calls here.
                retrofit.create(ESHttpService.class).getPhotosForAlbum(accessToken, albumId, pageNo, companyId, companyName)
                        .map(new ApiFunction<GetPhotosForAlbumBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<GetPhotosForAlbumBean.ResultEntity>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(GetPhotosForAlbumBean.ResultEntity resultEntities) {
                                callBack.onPhotosListCallBack(resultEntities);
                            }
                        });
            }
        }).start();
    }

    /**
     * 班级动态具体内容
     *
     * @param context
     * @param requestCode
     * @param activityId
     * @param callBack
     */
    public void getClazzDetail(Context context, final int requestCode, final int activityId, final ClazzActivityDetailCallBack callBack) {
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        initCompanyInfo();
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class).getClazzActivityDetail(accessToken, activityId, companyId, companyName)
                        .map(new ApiFunction<ClazzActivityDetailBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ClazzActivityDetailBean.ResultEntity>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(ClazzActivityDetailBean.ResultEntity resultEntities) {
                                callBack.onDetailCallBack(resultEntities);
                            }
                        });
            }
        }).start();
    }

    /**
     * 获取班级动态评论
     *
     * @param context
     * @param requestCode
     * @param activityId
     * @param lastId
     * @param callBack
     */
    public void getClazzActivityComment(Context context, final int requestCode, final int activityId, final int lastId, final ClazzActivityCommentListener callBack) {
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        initCompanyInfo();
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult<CommonCommentBean.ResultEntity>> flowable;

            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                // A lastId of 0 sends the long literal 0L as the starting point. Any other value
                // is passed through unchanged, so callers page by handing back an id from the
                // previous result.
                if (lastId == 0) {
                    flowable = esHttpService.getClazzActivityComment(accessToken, activityId, 0L, companyId, companyName);
                } else {
                    flowable = esHttpService.getClazzActivityComment(accessToken, activityId, lastId, companyId, companyName);
                }
                flowable.map(new ApiFunction<CommonCommentBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<CommonCommentBean.ResultEntity>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(CommonCommentBean.ResultEntity resultEntities) {
                                callBack.onCommentCallBack(resultEntities);
                            }
                        });
            }
        }).start();
    }

    /**
     * 回复评论
     *
     * @param context
     * @param requestCode
     * @param content
     * @param type        //内容类型 0-父亲 1-儿子
     * @param activityId
     * @param replyId
     * @param replySourceId //回复ID
     */
    public void makeCommentActivity(final int position, Context context, final int requestCode, final String content, final int type,
                                    final long replyId, final int activityId, final long replySourceId, final CommentResultListener callBack) {
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        initCompanyInfo();

        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult<CommentResultBean.ResultEntity>> flowable;

            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                // type 1 uses the shorter replyComment signature that carries no replyId or
                // replySourceId. Every other type value uses the longer one with both reply ids.
                // For example, type 0 with replyId 12 sends 12.
                if (type == 1) {
                    flowable = esHttpService.replyComment(accessToken, content, type, activityId, companyId, companyName);
                } else {
                    flowable = esHttpService.replyComment(accessToken, content, type, replyId, activityId, replySourceId, companyId, companyName);
                }
                flowable.map(new ApiFunction<CommentResultBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<CommentResultBean.ResultEntity>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(CommentResultBean.ResultEntity resultEntities) {
                                // position is not sent to the server. It is handed back with the
                                // result so the caller can update the list row that started the
                                // comment.
                                callBack.onCommentResultCallBack(resultEntities, position);
                            }
                        });
            }
        }).start();
    }

    /**
     * 获取通讯录
     *
     * @param context
     * @param companyId  机构id
     * @param semesterId 当前学期id
     * @param sectionId  学段id
     * @param gradeId    年级id
     * @param classId    班级id
     * @param callBack
     */
    public void getTXLData(Context context, final int requestCode, final int companyId, final int semesterId,
                           final int sectionId, final int gradeId, final int classId, final TXLCallBack callBack) {

        // Logs all five ids joined by "!!" before loading, to check which values go into the
        // request.
        L.i("获取通讯录参数==", companyId + "!!" + semesterId + "!!" + sectionId + "!!" + gradeId + "!!" + classId + "!!");
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        // This is the only method that finishes with start(10L) instead of start(). The argument
        // goes to RJRetrofitHttp unchanged.
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // companyId is the method parameter, shadowing the field, and no initCompanyInfo
                // call is made. The semester, section, grade and class ids all come from the
                // caller.
                retrofit.create(ESHttpService.class).getTXLData(accessToken, companyId, semesterId, sectionId, gradeId, classId)
                        .map(new ApiFunction<TXLBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<TXLBean.ResultEntity>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(TXLBean.ResultEntity resultEntity) {
                                callBack.onTXLCallBack(resultEntity);
                            }
                        });
            }
        }).start(10L);
    }


    /**
     * 获取班级信息
     *
     * @param context
     * @param requestCode
     * @param classId
     * @param callBack
     */
    public void getClazzInfo(Context context, final int requestCode, final int classId, final BjkjClazzInfoCallBack callBack) {
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        initCompanyInfo();
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class).getClazzInfo(accessToken, classId, companyId, companyName)
                        .map(new ApiFunction<BjkjClazzInfoBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BjkjClazzInfoBean.ResultEntity>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(BjkjClazzInfoBean.ResultEntity resultEntities) {
                                callBack.onClazzInfoBack(resultEntities);
                            }
                        });
            }
        }).start();
    }


    /**
     * 获取班级师生列表
     *
     * @param context
     * @param requestCode
     * @param classId
     * @param callBack
     */
    public void getClazzPersonList(Context context, final int requestCode, final int classId, final ClazzPersonCallBack callBack) {
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        initCompanyInfo();
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class).getClazzPerson(accessToken, classId, companyId, companyName)
                        .map(new ApiFunction<List<ClazzPersonBean.ResultEntity>>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<ClazzPersonBean.ResultEntity>>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(List<ClazzPersonBean.ResultEntity> resultEntities) {
                                callBack.onClazzPersonCallBack(resultEntities);
                            }
                        });
            }
        }).start();
    }

    /**
     * 获取班级文件列表
     *
     * @param context
     * @param requestCode
     * @param classId     班级iD
     * @param courseId    课程id
     * @param categoryId  文件分类id
     * @param keyword     搜索关键字
     * @param callBack
     */
    public void getClazzFileList(Context context, final int requestCode, final int classId, final int courseId, final int categoryId,
                                 final int pageNo, final String keyword, final ClazzFileListCallBack callBack) {
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        initCompanyInfo();
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult<ClazzFileListBean.ResultEntity>> flowable;

            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                // A null keyword means filtering by group. Any non-null keyword, including an
                // empty one, takes the search branch, and courseId and categoryId are then
                // ignored.
                if (keyword == null) {
                    //分组条件筛选
                    if (courseId == 0 || categoryId == 0) {
                        // This block runs when at least one id is 0. For example, courseId 5 with
                        // categoryId 0 uses the course call, courseId 0 with categoryId 3 uses the
                        // category call, and both 0 lists all files. Both ids non-zero skip this
                        // block for the combined call.
                        if (courseId != 0) {
                            flowable = esHttpService.getClazzFileListCourse(accessToken, classId, courseId, pageNo, AppContent.HTTP_PAGE_SIZE, companyId, companyName);
                        } else if (categoryId != 0) {
                            flowable = esHttpService.getClazzFileListCategory(accessToken, classId, categoryId, pageNo, AppContent.HTTP_PAGE_SIZE, companyId, companyName);
                        } else {
                            flowable = esHttpService.getClazzFileListAll(accessToken, classId, pageNo, AppContent.HTTP_PAGE_SIZE, companyId, companyName);
                        }
                    } else {
                        //包含课程ID和分类ID的筛选
                        flowable = esHttpService.getClazzFileList(accessToken, classId, courseId, categoryId, pageNo, AppContent.HTTP_PAGE_SIZE, companyId, companyName);
                    }
                } else {
                    // The search request carries class, keyword and paging but no course or
                    // category id.
                    flowable = esHttpService.getClazzFileListForSearch(accessToken, classId, keyword, pageNo, AppContent.HTTP_PAGE_SIZE, companyId, companyName);
                }
                // All four branches produce the same Flowable type, so one chain maps, schedules
                // and subscribes whichever was chosen.
                flowable.map(new ApiFunction<ClazzFileListBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ClazzFileListBean.ResultEntity>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(ClazzFileListBean.ResultEntity resultEntities) {
                                callBack.onClazzFileListBack(resultEntities);
                            }
                        });
            }
        }).start();
    }


    /**
     * 获取荣誉
     *
     * @param context
     * @param requestCode
     * @param classId     班级id
     * @param pageNo      页码
     * @param callBack
     */
    public void getClazzHonorList(Context context, final int requestCode, final int classId, final int pageNo, final int type, final ClazzHonorListCallBack callBack) {

        initCompanyInfo();
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // type is forwarded as is, between classId and the paging arguments. The page size
                // is fixed to AppContent.HTTP_PAGE_SIZE.
                retrofit.create(ESHttpService.class).getClazzHonor(accessToken, classId, type, pageNo, AppContent.HTTP_PAGE_SIZE, companyId, companyName)
                        .map(new ApiFunction<ClazzHonorBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ClazzHonorBean.ResultEntity>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(ClazzHonorBean.ResultEntity resultEntities) {
                                callBack.onClazzHonorCallBack(resultEntities);
                            }
                        });
            }
        }).start();
    }


    /**
     * 获取班照片圈评论
     *
     * @param context
     * @param requestCode
     * @param photoId     照片id
     * @param lastId      起点
     * @param callBack
     */
    public void getClazzPhotosComment(Context context, final int requestCode, final int photoId, final int lastId, final ClazzActivityCommentListener callBack) {
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        initCompanyInfo();
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult<CommonCommentBean.ResultEntity>> flowable;

            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);

                // Same paging rule as the class activity comments. lastId 0 sends 0L, and any
                // other value continues after that id.
                if (lastId == 0) {
                    flowable = esHttpService.getClazzPhotosComment(accessToken, photoId, 0L, companyId, companyName);
                } else {
                    flowable = esHttpService.getClazzPhotosComment(accessToken, photoId, lastId, companyId, companyName);
                }
                flowable.map(new ApiFunction<CommonCommentBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<CommonCommentBean.ResultEntity>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(CommonCommentBean.ResultEntity resultEntities) {
                                callBack.onCommentCallBack(resultEntities);
                            }
                        });
            }
        }).start();
    }

    /**
     * 照片圈评论或回复
     *
     * @param context
     * @param requestCode
     * @param content
     * @param type
     * @param replyId
     * @param photoId
     * @param replySourceId
     * @param callBack
     */
    public void makeCommentPhotos(final int position, Context context, final int requestCode, final String content, final int type,
                                  final long replyId, final int photoId, final long replySourceId, final CommentResultListener callBack) {
        //type  //内容类型 0-父亲 1-儿子
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        initCompanyInfo();

        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult<CommentResultBean.ResultEntity>> flowable;

            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                // type 1 picks the short replyPhotosComment form without reply ids. Any other
                // value sends replyId and replySourceId as well.
                if (type == 1) {
                    flowable = esHttpService.replyPhotosComment(accessToken, content, type, photoId, companyId, companyName);
                } else {
                    flowable = esHttpService.replyPhotosComment(accessToken, content, type, replyId, photoId, replySourceId, companyId, companyName);
                }
                flowable.map(new ApiFunction<CommentResultBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<CommentResultBean.ResultEntity>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(CommentResultBean.ResultEntity resultEntities) {
                                // position comes back untouched with the result, so the caller can
                                // attach the new comment to the row that made it.
                                callBack.onCommentResultCallBack(resultEntities, position);
                            }
                        });
            }
        }).start();
    }


    /**
     * 获取班级文件评论列表
     *
     * @param context
     * @param requestCode
     * @param pageNo
     * @param resourceId  文件id
     * @param callBack
     */
    public void getClazzFileCommentList(Context context, final int requestCode, final int pageNo, final int resourceId, final ClazzFileCommentListCallBack callBack) {
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        initCompanyInfo();
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // resourceId identifies the file whose comments are listed. Paging uses pageNo
                // with the fixed page size.
                retrofit.create(ESHttpService.class).getFileCommentList(accessToken, resourceId, pageNo, AppContent.HTTP_PAGE_SIZE, companyId, companyName)
                        .map(new ApiFunction<CommentFileBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<CommentFileBean.ResultEntity>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(CommentFileBean.ResultEntity resultEntities) {
                                callBack.onCommentListCallBack(resultEntities);
                            }
                        });
            }
        }).start();
    }

    /**
     * 新增班级文件评论
     *
     * @param context
     * @param requestCode
     * @param zoneId
     * @param resourceId
     * @param content
     * @param type
     * @param callBack
     */
    public void saveCommentClazzFile(Context context, final int requestCode, final int zoneId, final int resourceId, final String content, final int type, final ClazzFileSaveCommentCallBack callBack) {
        initCompanyInfo();
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // There is no ApiFunction map here either, so the callback gets the raw
                // BaseReponseResult and must read any status from it.
                retrofit.create(ESHttpService.class).saveFileComment(accessToken, zoneId, resourceId,
                        content, type, companyId, companyName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult baseReponseResult) {
                                // The whole response object is passed on unchanged. This method
                                // does not check its code.
                                callBack.onSaveComment(baseReponseResult);
                            }
                        });
            }
        }).start();
    }


    /**
     * 获取作业
     *
     * @param context
     * @param requestCode
     * @param zoneId      班级id
     * @param pageNo      页码
     * @param callBack
     */
    public void getHomeWorkList(Context context, final int requestCode, final int zoneId, final int pageNo, final HomeWorkListCallBack callBack) {
        // The subscriber is built before loading starts, outside the Retrofit callback. The same
        // instance is then handed to subscribe inside callBack. It is not added to subscriberList.
        ApiSubscriber<HomeWorkListBean.ResultEntity> apiSubscriber = new ApiSubscriber<HomeWorkListBean.ResultEntity>() {
            @Override
            protected void onError(String errorMsg, int code) {
                callBack.onError(requestCode, errorMsg, code);
            }

            @Override
            protected void onSuceess(HomeWorkListBean.ResultEntity bean) {
                callBack.onHomeWorkList(bean);
            }
        };
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        initCompanyInfo();
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // zoneId and pageNo come from the caller. The page size is fixed, and company info
                // is read from the shared fields when callBack runs.
                retrofit.create(ESHttpService.class).getHomeworkList(accessToken, zoneId, pageNo, AppContent.HTTP_PAGE_SIZE, companyId, companyName)
                        .map(new ApiFunction<HomeWorkListBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(apiSubscriber);
            }
        }).start();
    }

    /**
     * 获取作业详情
     *
     * @param context
     * @param workId
     * @param zoneId
     * @param callBack
     */
    public void getHomeWorkDetail(Context context,final int requestCode, int workId, int zoneId, int studentId, String studentName, final HomeWorkDetailCallBack callBack) {
        // Built before loading so that the same subscriber object can be stored in subscriberList
        // and later cancelled through cancelRequest.
        ApiSubscriber<HomeWorkDetailBean.ResultEntity> apiSubscriber = new ApiSubscriber<HomeWorkDetailBean.ResultEntity>() {
            @Override
            protected void onError(String errorMsg, int code) {
                callBack.onError(requestCode, errorMsg, code);
            }

            @Override
            protected void onSuceess(HomeWorkDetailBean.ResultEntity resultEntity) {
                callBack.onHomeWorkDetail(resultEntity);
            }
        };
        // The Context is the tag, so calling cancelRequest with the same Context and requestCode
        // cancels this detail request. Registration happens before loading, so a cancel issued
        // while loading is still pending can find it.
        RequestBean bean = new RequestBean();
        bean.setRequestCode(requestCode);
        bean.setTag(context);
        bean.setSubscriber(apiSubscriber);
        subscriberList.add(bean);
        // Company info is refreshed after registration and before loading, so the request sends
        // the selected child's company.
        initCompanyInfo();
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // workId, zoneId, studentId and studentName are not declared final but are never
                // reassigned, so the anonymous class may still capture them.
                retrofit.create(ESHttpService.class).getHomeWorkDetail(accessToken, workId, zoneId,studentId,studentName, companyId, companyName)
                        .map(new ApiFunction<HomeWorkDetailBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(apiSubscriber);
            }
        }).start();
    }

    /**
     * 获取留言板列表
     *
     * @param context
     * @param requestCode
     * @param zoneId
     * @param studentId
     * @param pageNo
     * @param callBack
     */
    public void getMessageBoardList(Context context, final int requestCode, final int zoneId, final int studentId, final int pageNo, final MessageBoardListCallBack callBack) {
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        initCompanyInfo();
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // Both zoneId and studentId are sent, so the board is fetched for one class and
                // one student, with the fixed page size.
                retrofit.create(ESHttpService.class).getMessageBoardList(accessToken, zoneId, studentId, pageNo, AppContent.HTTP_PAGE_SIZE, companyId, companyName)
                        .map(new ApiFunction<MessageBoardListBen.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<MessageBoardListBen.ResultEntity>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(MessageBoardListBen.ResultEntity resultEntities) {
                                callBack.onMessageBoardList(resultEntities);
                            }
                        });
            }
        }).start();
    }

    /**
     * 保存留言板
     *
     * @param position
     * @param context
     * @param requestCode
     * @param zoneId
     * @param content
     * @param callBack
     */
    public void saveNewMessageBoard(final int position, Context context, final int requestCode, final int zoneId, final String content, final SaveMessageBoradCallBack callBack) {
        // Logs the zone and the message text before sending.
        L.i("留言参数==", "zoneId=" + zoneId + "\ncontent=" + content);
        initCompanyInfo();
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // The 1 between content and companyId is a fixed argument sent with every new
                // message. The server's reply is unwrapped to an Integer.
                retrofit.create(ESHttpService.class).saveNewMessageBoard(accessToken, zoneId, content, 1, companyId, companyName)
                        .map(new ApiFunction<Integer>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Integer>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(Integer resultEntities) {
                                // The second argument 1 marks a new message, where
                                // saveReplyMessageBoard passes 2. -1, 0 and the two nulls stand in
                                // for the row position, reply id, user id and name that a new
                                // message does not have.
                                callBack.onSaveMessage(resultEntities, 1, content, -1, 0, null, null);
                            }
                        });
            }
        }).start();
    }


    /**
     * 保存 回复留言板
     *
     * @param name        回复人姓名
     * @param userId
     * @param position    点击item的位置
     * @param context
     * @param requestCode
     * @param zoneId      zondID
     * @param content     内容
     * @param replyId     评论id
     * @param authority   是否是当前用户评论的，是否当前用户的评论 1管理员 2家长 3道德银行最多获得回复的
     * @param callBack
     */
    public void saveReplyMessageBoard(String name, String userId, final int position, Context context, final int requestCode, final int zoneId, final String content, final int replyId, final int authority, final SaveMessageBoradCallBack callBack) {
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        initCompanyInfo();
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // Only zone, content, replyId and company info go to the server. name, userId and
                // position stay on the device and are returned to the callback on success.
                retrofit.create(ESHttpService.class).saveReplyMessageBoard(accessToken, zoneId, content, replyId, companyId, companyName)
                        .map(new ApiFunction<Integer>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Integer>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(Integer resultEntities) {
                                // The second argument 2 marks a reply. position, replyId, userId
                                // and name let the caller insert the reply under the right message
                                // without reloading.
                                callBack.onSaveMessage(resultEntities, 2, content, position, replyId, userId, name);
                            }
                        });
            }
        }).start();
    }

    /**
     * 删除留言板或者回复
     *
     * @param context
     * @param requestCode
     * @param zoneId
     * @param type           0 删除留言板  2删除回复
     * @param callBack
     */
    public void deleteMessageBoard(final int studentId, final int position, Context context, final int requestCode, final int zoneId, final int messageId, final int type, final DeleteMessageBoradCallBack callBack) {
        // Logs the ids and type. This method does not call initCompanyInfo and sends no company
        // fields.
        L.i("删除回复==", "messageId=" + messageId + "\nzoneId=" + zoneId + "\ntype=" + type);
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // The response is not unwrapped by ApiFunction, so the code check below happens
                // here rather than in the mapping step.
                retrofit.create(ESHttpService.class).deleteMessageOrReply(accessToken, messageId, zoneId, type, studentId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult resultEntities) {
                                // Only a result code of 1 counts as a deletion. The callback then
                                // receives messageId, type and position to remove the matching
                                // row.
                                if (resultEntities.getCode() == 1) {
                                    callBack.deleteMessageBoard(messageId, type, position);
                                } else {
                                    // Any other code is reported as an error with the server's own
                                    // message. For example, code 0 with message m becomes
                                    // onError(requestCode, m, 0).
                                    callBack.onError(requestCode, resultEntities.getMsg(), resultEntities.getCode());
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * 完成作业
     *
     * @param context
     * @param requestCode
     * @param studentId
     * @param workId
     * @param callBack
     */
    public void getCompleteHomeWork(Context context, final int requestCode, final int studentId, final int workId, final HomeWorkCompleteCallOrPingYuBack callBack) {
        initCompanyInfo();
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // workId and studentId identify which student's work is being completed. Company
                // info comes from the shared fields.
                retrofit.create(ESHttpService.class).getCompleteHomeWork(accessToken, workId, studentId, companyId, companyName)
                        .map(new ApiFunction<HomeWorkCompleteOrPingBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<HomeWorkCompleteOrPingBean.ResultEntity>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(HomeWorkCompleteOrPingBean.ResultEntity resultEntities) {
                                // requestCode is passed to the success callback as well because
                                // this callback method is shared with getTeacherPingHomeWork. The
                                // caller tells the two results apart by its request codes.
                                callBack.onCompleteHomeWork(resultEntities, requestCode);
                            }
                        });
            }
        }).start();
    }

    /**
     * 查询数据库，获取选中孩子的机构id与机构名
     */
    private void initCompanyInfo() {
        // DataSupport.findFirst returns the first stored SelectStudentBean row, or null when the
        // table is empty. The query runs synchronously on the calling thread.
        SelectStudentBean first = DataSupport.findFirst(SelectStudentBean.class);
        // With no stored row, both fields keep their previous values. Before any row has been read
        // they hold the Java defaults, 0 and null, and those are what the requests send.
        if (first != null) {
            companyId = first.getCompanyId();
            companyName = first.getCompanyName();
        }
    }

    /**
     * 获取老师评语
     *
     * @param context
     * @param requestCode
     * @param studentId
     * @param workId
     * @param commitId
     * @param callBack
     */
    public void getTeacherPingHomeWork(Context context, final int requestCode, final int studentId, final int workId, final int commitId, final HomeWorkCompleteCallOrPingYuBack callBack) {
        initCompanyInfo();
        String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // Same shape as getCompleteHomeWork, with commitId added to identify the
                // submission being commented on.
                retrofit.create(ESHttpService.class).getTeacherPing(accessToken, workId, studentId, commitId, companyId, companyName)
                        .map(new ApiFunction<HomeWorkCompleteOrPingBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<HomeWorkCompleteOrPingBean.ResultEntity>() {
                            @Override
                            protected void onError(String errorMsg, int code) {
                                callBack.onError(requestCode, errorMsg, code);
                            }

                            @Override
                            protected void onSuceess(HomeWorkCompleteOrPingBean.ResultEntity resultEntities) {
                                // Reuses onCompleteHomeWork and passes requestCode, so the caller
                                // can distinguish this result from a completion result.
                                callBack.onCompleteHomeWork(resultEntities, requestCode);
                            }
                        });
            }
        }).start();
    }


}
