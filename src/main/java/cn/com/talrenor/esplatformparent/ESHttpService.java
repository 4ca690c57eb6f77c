package cn.com.talrenor.esplatformparent;

import cn.com.talrenor.esplatformparent.bean.httpbean.AlbumListBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.BindSucessCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.BjkjClassActivityListBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.BjkjClazzInfoBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.BjkjLoginInfoBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.BjkjPhotosFiveBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzActivityDetailBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzFileCategoryBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzFileListBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzFileSubjectBean;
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
import cn.com.talrenor.esplatformparent.bean.httpbean.SmsLoginBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.TXLBean;
import cn.com.talrenor.esplatformparent.bean.mainpage.DetailEntriyBean;

import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * E学管家api
 */

public interface ESHttpService {
    //获取客户端配置
    @GET("parent/selectApplicationPage")
    Flowable<BaseReponseResult<MainAppInfoBean.ResultEntity>> getAppList(@Query("accessToken") String accessToken,
                                                                         @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("companyId") int companyId);

    //新闻列表接口
    @GET("parent/getMessagePage")
    Flowable<BaseReponseResult<DetailInfoBean.ResultEntity>> getNewsList(@Query("accessToken") String accessToken,
                                                                         @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //登录接口
    @FormUrlEncoded
    @POST("common/login")
    Flowable<BaseReponseResult<SmsLoginBean.ResultEntity>> login(@Query("username") String userName, @Field("password") String passWord);

    //请求登录的验证码
    @GET("common/loginSendSms")
    Flowable<BaseReponseResult> sendSms(@Query("username") String phone);

    //验证码登录
    @POST("common/loginSms")
    Flowable<BaseReponseResult<SmsLoginBean.ResultEntity>> smsLogin(@Query("username") String phone,
                                                                    @Query("smsCode") String smsCode);

    //退出登录
    @GET("common/logout")
    Flowable<BaseReponseResult> outLogin(@Query("accessToken") String accessToken);

    //获取用户绑定的学生列表信息
    @GET("parent/parentBindChildrenList")
    Flowable<BaseReponseResult<List<ParentBindChildrensBean.ResultEntity>>> getChidrens(@Query("accessToken") String accessToken);

    //查询学生角色
    @GET("parent/parentBindChildMain")
    Flowable<BaseReponseResult<Integer>> isMainParent(@Query("accessToken") String accessToken);

    //修改密码
    @FormUrlEncoded
    @POST("parent/updatePwd")
    Flowable<BaseReponseResult> changePassword(@Query("accessToken") String accessToken, @Field("oldPwd") String oldPWD, @Field("newPwd") String newPWD);

    //首页公告列表
    @GET("parent/indexNoticePage")
    Flowable<BaseReponseResult<NoticeListBean.ResultEntity>> getNoticeListAll(@Query("accessToken") String accessToken,
                                                                              @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //首页未读公告列表
    @GET("parent/indexNoticePage")
    Flowable<BaseReponseResult<NoticeListBean.ResultEntity>> getNoticeListNoRead(@Query("accessToken") String accessToken,
                                                                                 @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("viewState") int state);

    //首页重要公告列表
    @GET("parent/indexNoticePage")
    Flowable<BaseReponseResult<NoticeListBean.ResultEntity>> getNoticeListImport(@Query("accessToken") String accessToken,
                                                                                 @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("important") int important);

    //设置公告已经查看状态
    @POST("parent/viewMessage")
    Flowable<BaseReponseResult> alreadySee(@Query("accessToken") String accessToken, @Query("ids") long noticeId);


    //获取公告详情
    @GET("parent/noticeDetails")
    Flowable<BaseReponseResult<DetailEntriyBean.ResultEntity>> getNoticeDetai(@Query("accessToken") String accessToken, @Query("noticeId") long noticeId);

    //获取公告url
    @GET("parent/downloadFile")
    Flowable<BaseReponseResult<String>> getNoticeFileURL(@Query("accessToken") String accessToken, @Query("id") long fileId);

    //我的界面取消某一项绑定的
    @POST("parent/otherBindParentDelete")
    Flowable<BaseReponseResult> cancelBind(@Query("accessToken") String accessToken, @Query("id") int id);

    //我的界面其他人点击绑定后绑定
    @POST("parent/bindOtherParent")
    Flowable<BaseReponseResult<BindSucessCallBack.ResultEntity>> bindOtherParent(@Query("accessToken") String accessToken,
                                                                                 @Query("userType") String userType, @Query("name") String name,
                                                                                 @Query("mobile") String phone, @Query("studentId") long studentID);
    /*----------班九课接口*/

    //获取作业列表
    @GET("parent/workList")
    Flowable<BaseReponseResult<HomeWorkListBean.ResultEntity>> getHomeworkList(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId, @Query("pageNo") long pageNo,
                                                                               @Query("pageSize") long pageSize, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);
    /**
     * #{accessToken} String true 数据类型:char
     * 用户标识
     * #{workId} long true 数据类型:bigint 作业ID
     * #{zoneId} long true 数据类型:bigint 空间ID
     * #{studentId} long true 数据类型:bigint 学生ID
     * #{studentName} String false 数据类型:char 用户名称(暂未用到)
     */

    //根据作业id得到作业详情

    @GET("parent/workDetail")
    Flowable<BaseReponseResult<HomeWorkDetailBean.ResultEntity>> getHomeWorkDetail(@Query("accessToken") String accessToken, @Query("workId") long workId, @Query("zoneId") long zoneId,
                                                                                   @Query("studentId") long studentId, @Query("studentName") String studentName, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //根据作业id得到老师批改或者对比详情

    @GET("parent/getStudentWork")
    Flowable<BaseReponseResult<HomeWorkCompleteOrPingBean.ResultEntity>> getCompleteHomeWork(@Query("accessToken") String accessToken, @Query("workId") long workId,
                                                                                             @Query("studentId") long studentId, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    /**
     * #{workId} long true 数据类型:bigint 作业ID
     * #{studentId} long true 数据类型:bigint 学生ID
     * #{commitId} long false 数据类型:bigint 班级ID
     * #{accessToken} String true 数据类型:char 用户token
     */
    //获取老师评语
    @GET("parent/getWorkCommitComment")
    Flowable<BaseReponseResult<HomeWorkCompleteOrPingBean.ResultEntity>> getTeacherPing(@Query("accessToken") String accessToken, @Query("workId") long workId,
                                                                                        @Query("studentId") long studentId, @Query("commitId") long commitId, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //获取课程表数据
    @GET("parent/getMineTimeTable")
    Flowable<BaseReponseResult<List<LessonTableBean.ResultEntity>>> getLessonTable(@Query("accessToken") String accessToken, @Query("studentId") long studentId, @Query("companyId") long companyId);

    //班空间获取通讯录
    @GET("parent/selectClassLessonTeacher")
/**
 * companyId int true 数据类型:int 学校ID
 * #{semesterId} int true 数据类型:int 学期ID
 * #{sectionId} int true 数据类型:int 学段ID
 * #{gradeId} int true 数据类型:int 年级ID
 * #{classId} int true 数据类型:int 班级ID
 * #{accessToken} String true 数据类型:char 用户token
 */
    Flowable<BaseReponseResult<TXLBean.ResultEntity>> getTXLData(@Query("accessToken") String accessToken, @Query("companyId") int companyId, @Query("semesterId") int semesterId,
                                                                 @Query("sectionId") int sectionId, @Query("gradeId") int gradeId, @Query("classId") int classId);

    //获取主页面的5张图片
    @GET("parent/selectImageList")
    Flowable<BaseReponseResult<List<BjkjPhotosFiveBean.ResultEntity>>> getFivePhotos(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //班级说看到的信息
    @GET("parent/messageBoardPage")
/**
 * zoneId int true 数据类型:int 班级ID
 * accessToken String true 数据类型:char 用户token
 * #{pageNo} int true 数据类型:int 页码
 * #{pageSize} int true 数据类型:int 行数
 */
    Flowable<BaseReponseResult<MessageBoardListBen.ResultEntity>> getMessageBoardList(@Query("accessToken") String accessToken, @Query("zoneId") int zoneId,
                                                                                      @Query("studentId") int studentid, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //删除班级说信息/
    @POST("parent/messageBoardDetele")
/**
 * studentId long true 数据类型:bigint 学生ID
 * accessToken String true 数据类型:char 用户token
 * #{messageId} int true 数据类型:int 留言ID
 * #{zoneId} int true 数据类型:int 班级ID
 */
    Flowable<BaseReponseResult> deleteMessageOrReply(@Query("accessToken") String accessToken, @Query("messageId") int messageId,
                                                     @Query("zoneId") int zoneId, @Query("type") int type, @Query("studentId") long studentId);

    //班级说添加一条信息/
    @POST("parent/messageBoardSave")
/**
 * #{accessToken} String true 数据类型:char 用户token
 * #{zoneId} int true 数据类型:int 班级ID
 * #{content} String true 数据类型:char 消息内容
 * #{authority} int true 数据类型:int 可见范围(0老师，1老师家长均可见)
 */
    Flowable<BaseReponseResult<Integer>> saveNewMessageBoard(@Query("accessToken") String accessToken, @Query("zoneId") int zoneId,
                                                             @Query("content") String content, @Query("authority") int authority, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //班级说回复一条信息/
    @POST("parent/messageBoardSave")
/**
 * #{accessToken} String true 数据类型:char 用户token
 * #{zoneId} int true 数据类型:int 班级ID
 * #{content} String true 数据类型:char 消息内容
 */
    Flowable<BaseReponseResult<Integer>> saveReplyMessageBoard(@Query("accessToken") String accessToken, @Query("zoneId") int zoneId,
                                                               @Query("content") String content, @Query("replyId") int replyId, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //获取班级信息
    @GET("parent/getArchivesInfo")
    Flowable<BaseReponseResult<BjkjClazzInfoBean.ResultEntity>> getClazzInfo(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);


    //班级文件用到的三个接口
    @GET("parent/zoneResourcePage")
/**
 * #{accessToken} String true 数据类型:char 用户标识
 * #{zoneId} long true 数据类型:bigint 班级ID
 * #{pageNo} Integer true 数据类型:int 页数
 * #{pageSize} Integer true 数据类型:int 页长
 * #{categoryId} long false 数据类型:bigint 学科分类ID
 * #{courseId} long false 数据类型:bigint 课程分类ID
 */
    Flowable<BaseReponseResult<ClazzFileListBean.ResultEntity>> getClazzFileList(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId, @Query("courseId") long courseId,
                                                                                 @Query("categoryId") long categoryId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                                                 @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //获取班级文件学科分类使用的接口
    @GET("parent/zoneResourcePage")
/**
 * #{accessToken} String true 数据类型:char 用户标识
 * #{zoneId} long true 数据类型:bigint 班级ID
 * #{pageNo} Integer true 数据类型:int 页数
 * #{pageSize} Integer true 数据类型:int 页长
 * #{categoryId} long false 数据类型:bigint 学科分类ID
 */
    Flowable<BaseReponseResult<ClazzFileListBean.ResultEntity>> getClazzFileListCategory(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId,
                                                                                         @Query("categoryId") long categoryId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                                                         @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //获取班级文件课程分类的接口
    @GET("parent/zoneResourcePage")
/**
 * #{accessToken} String true 数据类型:char 用户标识
 * #{zoneId} long true 数据类型:bigint 班级ID
 * #{pageNo} Integer true 数据类型:int 页数
 * #{pageSize} Integer true 数据类型:int 页长
 * #{courseId} long false 数据类型:bigint 课程分类ID
 */
    Flowable<BaseReponseResult<ClazzFileListBean.ResultEntity>> getClazzFileListCourse(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId,
                                                                                       @Query("courseId") long courseId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                                                       @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    @GET("parent/zoneResourcePage")
/**
 * #{accessToken} String true 数据类型:char 用户标识
 * #{zoneId} long true 数据类型:bigint 班级ID
 * #{pageNo} Integer true 数据类型:int 页数
 * #{pageSize} Integer true 数据类型:int 页长
 * #{keyword} String false 数据类型:char 关键字
 */
    Flowable<BaseReponseResult<ClazzFileListBean.ResultEntity>> getClazzFileListForSearch(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId, @Query("keyword") String key,
                                                                                           @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    /**
     * Unfiltered variant of parent/zoneResourcePage. It declares no courseId, categoryId or
     * keyword, so none of them appear in the request. Use this method for the full list instead of
     * passing 0 to one of the filter variants. A 0 in a primitive long is still written into the
     * URL as categoryId=0 or courseId=0, so that request differs from this one. pageNo and
     * pageSize are adjacent ints, so swapping them compiles and silently asks for a different page
     * and page size. The result type matches the other variants, so moving between the full list
     * and a filtered list does not change how the reply is read. studentCompanyId is a primitive
     * long and is always sent, while studentCompanyName is dropped from the URL when null. Like
     * every method in this interface, calling it only builds a Flowable. With RxJava, no request
     * is made until something subscribes, and each new subscription issues the request again.
     */
    @GET("parent/zoneResourcePage")
/**
 * #{accessToken} String true 数据类型:char 用户标识
 * #{zoneId} long true 数据类型:bigint 班级ID
 * #{pageNo} Integer true 数据类型:int 页数
 * #{pageSize} Integer true 数据类型:int 页长
 */
    Flowable<BaseReponseResult<ClazzFileListBean.ResultEntity>> getClazzFileListAll(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //班级文件页需要的班级空间登录信息
    @GET("parent/zoneLoginInfo")
/**
 * #{accessToken} String true 数据类型:char 用户标识
 * #{zoneId} int true 数据类型:int 班级ID
 * #{companyId} int true 数据类型:int 学校ID
 * #{studentId} int true 数据类型:int 学生ID
 */
    Flowable<BaseReponseResult<BjkjLoginInfoBean.ResultEntity>> initLoginInfo(@Query("accessToken") String accessToken, @Query("zoneId") int zoneId, @Query("companyId") int companyId,
                                                                              @Query("studentId") int studentId, @Query("studentCompanyId") int studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //班级文件的科目列表
    @GET("parent/resourceSubjectList")
/**
 * #{accessToken} String true 数据类型:char 用户标识
 * #{companyId} int true 数据类型:int 学校ID
 * #{sectionId} int true 数据类型:int 学段ID
 * #{semesterId} int true 数据类型:int 学期ID
 * #{gradeId} int true 数据类型:int 年级ID
 * #{classId} int true 数据类型:int 班级ID
 */
    Flowable<BaseReponseResult<List<ClazzFileSubjectBean.ResultEntity>>> getSubJectList(@Query("accessToken") String accessToken, @Query("companyId") int companyId, @Query("sectionId") int sectionId,
                                                                                        @Query("semesterId") int semesterId, @Query("gradeId") int gradeId, @Query("classId") int classId,
                                                                                        @Query("studentCompanyId") int studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //班级文件的类型列表
    @GET("parent/resourceCategoryList")
/**
 * #{accessToken} String true 数据类型:char 用户标识
 * #{zoneId} int true 数据类型:int 班级ID
 */
    Flowable<BaseReponseResult<List<ClazzFileCategoryBean.ResultEntity>>> getCategoryList(@Query("accessToken") String accessToken, @Query("zoneId") int zoneId,
                                                                                          @Query("studentCompanyId") int studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //班级资源预览的那个链接
    @GET("parent/resourcePreview")
    Flowable<BaseReponseResult<String>> getFileUrl(@Query("accessToken") String accessToken, @Query("resourceId") long resourceId, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    // 班级资源评论的
    @GET("parent/resourceCommentPage")
/**
 * #{accessToken} String true 数据类型:char 用户标识
 * #{resourceId} long true 数据类型:bigint 资源ID
 * #{pageNo} int true 数据类型:int 当前页
 * #{pageSize} int true 数据类型:int 页长
 */
    Flowable<BaseReponseResult<CommentFileBean.ResultEntity>> getFileCommentList(@Query("accessToken") String accessToken,
                                                                                 @Query("resourceId") long resourceId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //保存班级资源评论的
    @POST("parent/saveResourceComment")
/**
 * #{accessToken} String true 数据类型:char 用户标识
 * #{zoneId} long true 数据类型:bigint 班级ID
 * #{resourceId} long true 数据类型:bigint 资源ID
 * #{type} int true 数据类型:int 操作类型(0添加，1删除)
 * #{content} String false 数据类型:char 评论内容（数据有添加和修改必填）
 */
    Flowable<BaseReponseResult> saveFileComment(@Query("accessToken") String accessToken,
                                                @Query("zoneId") long zoneId, @Query("resourceId") long resourceId, @Query("content") String content, @Query("type") int type, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);


    /*----------------班文化----------------*/

    //修改头像
    @Multipart
    @POST("parent/updateUserFace")
    Flowable<BaseReponseResult<String>> changeUserface(@Part("accessToken") RequestBody accessToken, @Part MultipartBody.Part face);

    //修改第一次登录的登录密码-修改密码
    @FormUrlEncoded
    @POST("parent/updateUserPwd")
    Flowable<BaseReponseResult> setPassWord(@Query("accessToken") String accessToken, @Field("newPwd") String newPwd);

    //获取相册列表
    @GET("parent/albumList")
/**
 * #{accessToken} String true 数据类型:char 用户标识
 * zoneId long true 数据类型:bigint 空间ID
 */
    Flowable<BaseReponseResult<List<AlbumListBean.ResultEntity>>> getAlbumList(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //获取相册的图片的方法
    @GET("parent/photoPage")
/**
 * #{accessToken} String true 数据类型:char 用户标识
 * #{pageNo} long true 数据类型:bigint 页码
 * #{albumId} long true 数据类型:bigint 分类ID
 */
    Flowable<BaseReponseResult<GetPhotosForAlbumBean.ResultEntity>> getPhotosForAlbum(@Query("accessToken") String accessToken,
                                                                                      @Query("albumId") long albumId, @Query("pageNo") long pageNo, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //保存班级图片评论的
    @POST("parent/photoCommentSave")
/**
 * #{accessToken} String true 数据类型:char 用户标识
 * #{photoId} long true 数据类型:bigint 图片ID
 * #{type} int true 数据类型:int 操作类型(0添加，1删除)
 * #{content} String false 数据类型:char 评论内容（数据有添加和修改必填）
 */
    Flowable<BaseReponseResult<CommentResultBean.ResultEntity>> replyPhotosComment(@Query("accessToken") String accessToken,
                                                                                   @Query("content") String content, @Query("type") int type, @Query("photoId") long photoId, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    @POST("parent/photoCommentSave")
/**
 * #{accessToken} String true 数据类型:char 用户标识
 * #{photoId} long true 数据类型:bigint 图片ID
 * #{type} int true 数据类型:int 操作类型(0添加，1删除)
 * #{content} String false 数据类型:char 评论内容（数据有添加和修改必填）
 * #{replyId} long false 数据类型:bigint 回复评论ID
 * #{replySourceId} long false 数据类型:bigint 被回复评论ID
 */
    Flowable<BaseReponseResult<CommentResultBean.ResultEntity>> replyPhotosComment(@Query("accessToken") String accessToken,
                                                                                   @Query("content") String content, @Query("type") int type, @Query("replyId") long replyId, @Query("photoId") long photoId, @Query("replySourceId") long replySourceId, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //删除班级图片评论的
    @POST("parent/photoCommentDelete")
/**
 * #{accessToken} String true 数据类型:char 用户标识
 * #{commentId} long true 数据类型:bigint 评论ID（数据修改，删除必填）
 */
    Flowable<BaseReponseResult> deleteCommentPhotos(@Query("accessToken") String accessToken, @Query("commentId") long commentId, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //保存图片点赞的接口
    @POST("parent/photoPraise")
    Flowable<BaseReponseResult> clazzPhotosZan(@Query("accessToken") String accessToken, @Query("photoId") long photoId, @Query("state") int state, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //查询相片的评论列表
    @GET("parent/photoCommentPage")
/**
 * #{accessToken} String true 数据类型:char 用户标识
 * #{photoId} long true 数据类型:bigint 相册ID
 */
    Flowable<BaseReponseResult<CommonCommentBean.ResultEntity>> getClazzPhotosComment(@Query("accessToken") String accessToken,
                                                                                      @Query("photoId") long photoId, @Query("lastId") long lastId, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    // 获取班级成员的方法
    @GET("parent/memberList")
    Flowable<BaseReponseResult<List<ClazzPersonBean.ResultEntity>>> getClazzPerson(@Query("accessToken") String accessToken,
                                                                                   @Query("zoneId") long zoneId, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //获取班级荣誉的方法
    @GET("parent/getHonorList")
/**
 * #{accessToken} String true 数据类型:char 用户标识
 * #{type} int false 数据类型:int 参数类型(0全部 1文章 2班级照片)
 * #{pageNo} int false 数据类型:int 页码
 * #{pageSize} int false 数据类型:int 页长
 */
    Flowable<BaseReponseResult<ClazzHonorBean.ResultEntity>> getClazzHonor(@Query("accessToken") String accessToken,
                                                                            @Query("zoneId") int zoneId, @Query("type") int type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //获取班级活动的列表的方法
    @GET("parent/activityPage")
/**
 * #{accessToken} String true 数据类型:char 用户标识
 * #{zoneId} long true 数据类型:bigint 班级ID
 * #{pageNo} long true 数据类型:bigint 页码
 * #{pageSize} long true 数据类型:bigint 页长
 */
    Flowable<BaseReponseResult<BjkjClassActivityListBean.ResultEntity>> getClassActivityList(@Query("accessToken") String accessToken, @Query("zoneId") long zoneId,
                                                                                             @Query("pageNo") long pageNo, @Query("pageSize") long pageSize, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //获取班级活动详情的方法
    @GET("parent/seleteActivityDetail")
    Flowable<BaseReponseResult<ClazzActivityDetailBean.ResultEntity>> getClazzActivityDetail(@Query("accessToken") String accessToken,
                                                                                             @Query("activityId") long activityId, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //获取班级活动的评论的列表
    @GET("parent/selectActivityCommentPage")
/**
 * #{accessToken} String true 数据类型:char 用户标识
 * #{activityId} long true 数据类型:bigint 活动ID
 * #{lastId} long true 数据类型:bigint 最后ID
 */
    Flowable<BaseReponseResult<CommonCommentBean.ResultEntity>> getClazzActivityComment(@Query("accessToken") String accessToken,
                                                                                        @Query("activityId") long activityId, @Query("lastId") long lastId, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //获取班级活动的第一次评论的列表
    @GET("parent/selectActivityCommentPage")
/**
 * #{accessToken} String true 数据类型:char 用户标识
 * #{activityId} long true 数据类型:bigint 活动ID
 */
    Flowable<BaseReponseResult<CommonCommentBean.ResultEntity>> getClazzActivityComment(@Query("accessToken") String accessToken,
                                                                                        @Query("activityId") long activityId, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //班级活动评论的接口
    @POST("parent/insertActivityComment")
/**
 * #{accessToken} String true 数据类型:char 用户token
 * #{content} String true 数据类型:char 评论内容
 * #{type} int true 数据类型:int 操作类型(0添加，1删除)
 * #{activityId} long true 数据类型:bigint 活动ID
 */
    Flowable<BaseReponseResult<CommentResultBean.ResultEntity>> replyComment(@Query("accessToken") String accessToken,
                                                                             @Query("content") String content, @Query("type") int type, @Query("activityId") long activityId, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //班级活动回复评论的接口
    @POST("parent/insertActivityComment")
/**
 * #{accessToken} String true 数据类型:char 用户token
 * #{content} String true 数据类型:char 评论内容
 * #{type} int true 数据类型:int 操作类型(0添加，1删除)
 * #{activityId} long true 数据类型:bigint 活动ID
 * #{replySourceId} long false 数据类型:bigint 被回复评论ID
 */
    Flowable<BaseReponseResult<CommentResultBean.ResultEntity>> replyComment(@Query("accessToken") String accessToken,
                                                                             @Query("content") String content, @Query("type") int type, @Query("replyId") long replyId, @Query("activityId") long activityId, @Query("replySourceId") long replySourceId, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //删除班级活动回复评论的接口
    @POST("parent/deleteActivityComment")
/**
 * #{accessToken} String true 数据类型:char 用户token
 * #{commentId} long true 数据类型:bigint 评论ID
 */
    Flowable<BaseReponseResult> deleteCommentActivity(@Query("accessToken") String accessToken,
                                                      @Query("commentId") long commentId, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //删除资源评论的接口
    @POST("parent/deleteResourceComment")
/**
 * #{accessToken} String true 数据类型:char 用户标识
 * #{commentId} long true 数据类型:bigint 评论ID
 */
    Flowable<BaseReponseResult> deleteCommentFile(@Query("accessToken") String accessToken,
                                                  @Query("commentId") long commentId, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);

    //班级活动点赞的接口
    @POST("parent/updateActivityPraise")
/**
 * #{accessToken} String true 数据类型:char 用户标识
 * #{activityId} int true 数据类型:int 班级活动ID
 * #{state} int true 数据类型:int 点赞状态
 */
    Flowable<BaseReponseResult> clazzActivityZan(@Query("accessToken") String accessToken,
                                                 @Query("activityId") int activityId, @Query("state") int state, @Query("studentCompanyId") long studentCompanyId, @Query("studentCompanyName") String studentCompanyName);
}
