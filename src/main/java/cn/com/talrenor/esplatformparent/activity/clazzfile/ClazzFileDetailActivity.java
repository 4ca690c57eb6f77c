/*
 * Shows the details of one class file that another screen passes in, and lets the user preview it
 * or go to its comments. start puts the file entity, class id and category name into intent
 * extras, and beforSetContentView reads them back before the layout is inflated. initView binds
 * the views and registers clicks, and initData fills them from the entity. Tapping open asks the
 * server for a preview URL, built with the company of the first stored selected student, and opens
 * it in a web view. The two comment areas open the comment screen in different modes, and a count
 * returned from that screen updates the displayed number.
 */
package cn.com.talrenor.esplatformparent.activity.clazzfile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.ESHttpService;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzFileListBean;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.litepal.SelectStudentBean;
import cn.com.talrenor.esplatformparent.utils.ESDateUtil;
import cn.com.talrenor.esplatformparent.utils.FileSizeUtil;
import cn.com.talrenor.esplatformparent.utils.FileTypeIconUtils;
import cn.com.talrenor.esplatformparent.utils.FileUtil;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.utils.glide.GlideUtls;
import cn.com.talrenor.esplatformparent.utils.webview.ESWebViewActivity;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

public class ClazzFileDetailActivity extends BaseActivity {

    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private ImageView ivFileFace;
    private TextView tvName;
    private TextView tvInfo;
    private TextView tvOpen;
    /**
     * File entity taken from the intent; it supplies every displayed value and the id sent to the
     * comment screen and to the preview request.
     */
    private ClazzFileListBean.ResultEntity.ListEntity crl;
    private RelativeLayout rlPingLunButton;
    private RelativeLayout rlShowPing;
    private TextView tvPingNum;
    /**
     * Defaults to 0 when the extra is absent and is only forwarded to the comment screen.
     */
    private int classId;
    /**
     * Refilled from the local database on each open tap; if no student row exists it keeps its
     * earlier value, initially 0.
     */
    private int companyId;
    private String categoryName;

    /**
     * The extra keys here must match those read in beforSetContentView, and the entity is read
     * back with getParcelableExtra, so it travels as a Parcelable.
     */
    public static void start(Context context, ClazzFileListBean.ResultEntity.ListEntity crl, int classId,
                             String categoryName) {
        Intent starter = new Intent(context, ClazzFileDetailActivity.class);
        starter.putExtra("crl", crl);
        starter.putExtra("classId", classId);
        starter.putExtra("categoryName", categoryName);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        crl = getIntent().getParcelableExtra("crl");
        classId = getIntent().getIntExtra("classId", 0);
        categoryName = getIntent().getStringExtra("categoryName");
        // Without the entity nothing can be shown or requested, so the screen is closed.
        if (crl == null) finish();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_clazz_file_detail;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title);
        ivFileFace = (ImageView) findView(R.id.iv_file_face);
        tvName = (TextView) findView(R.id.tv_name);
        tvInfo = (TextView) findView(R.id.tv_info);
        tvOpen = (TextView) findView(R.id.tv_open);
        rlPingLunButton = (RelativeLayout) findView(R.id.rl_pinglun_button);
        rlShowPing = (RelativeLayout) findView(R.id.rl_show_ping);
        tvPingNum = (TextView) findView(R.id.tv_ping_num);
        titleBar.setTextTitle("班级文件", 1);
        // setHaveBack returns the back icon, which is registered so onClick can recognise it by
        // identity.
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        addClick(tvOpen);
        addClick(rlPingLunButton);
        addClick(rlShowPing);
    }

    @Override
    protected void initData() {
        //预览地址，根据文件类型不同，
        String thumbnailUrl = crl.getFileUrl();
        // The type is worked out from the file name alone: image and video types load fileUrl
        // through Glide, and any other type gets an icon chosen from the name.
        String fileType = FileUtil.getMIMEType(crl.getFileName());
        if (fileType.contains("image")) {//照片
            GlideUtls.glideCommon(esContext, thumbnailUrl, ivFileFace);
        } else if (fileType.contains("video")) {//视频
            GlideUtls.glideCommon(esContext, thumbnailUrl, ivFileFace);
        } else {
            FileTypeIconUtils.setFileIcon(crl.getFileName(), ivFileFace);
        }
        //名称 (类别) 大小  时间
        long createdTime = crl.getCreatedTime();
        String title = crl.getFileName();
        tvName.setText(title == null ? "" : title);
        // A null category becomes an empty string, so the info line then starts with a space
        // before the size and date.
        String content = (categoryName == null ? "" : categoryName) + " " + FileSizeUtil.formetFileSize(crl.getFileSize()) + " " +
                ESDateUtil.getDate4(createdTime);
        tvInfo.setText(content);
        int commentCount = crl.getCommentCount();
        tvPingNum.setText(commentCount + "");
    }

    @Override
    protected void onClick(View v, int id) {
        // Each branch compares against a view registered in initView, so a new clickable view
        // needs both an addClick call and a branch here.
        if (v.equals(ivBack)) finish();
        else if (v.equals(tvOpen)) {
            getUrl();
        } else if (v.equals(rlPingLunButton)) {
            // The comment button passes true and the comment-count area passes false, so the same
            // screen opens in two modes.
            ClazzFileCommentActivity.start(esContext, crl.getId(), classId, true);
        } else if (v.equals(rlShowPing)) {
            ClazzFileCommentActivity.start(esContext, crl.getId(), classId, false);
        }
    }

    /**
     * 获取文件的url 开始预览
     */
    private void getUrl() {
        // Only the first stored row is used; if there is none, companyName also keeps whatever
        // value it already had.
        SelectStudentBean first = DataSupport.findFirst(SelectStudentBean.class);
        if (first != null) {
            companyId = first.getCompanyId();
            companyName = first.getCompanyName();
        }
        RJRetrofitHttp.load(esContext, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {

            @Override
            public void callBack(Retrofit retrofit) {
                // The raw response is mapped to a String by ApiFunction. The request runs on the
                // io scheduler and results arrive on the main thread, which is where the web view
                // screen is started.
                retrofit.create(ESHttpService.class).getFileUrl(accessToken, crl.getId(), companyId, companyName)
                        .map(new ApiFunction<String>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<String>() {
                            @Override
                            protected void onError(String msg, int code) {
                                // Failures are only logged, and the user gets no message.
                                L.i("获取班级文件预览地址==", msg + "\n" + code);
                            }

                            @Override
                            protected void onSuceess(String url) {
                                L.i("获取了班级预览地址==", url);
                                // A null URL leaves the user on this screen without opening
                                // anything.
                                if (url != null) {
                                    ESWebViewActivity.start(esContext, url, crl.getFileName(), true);
                                }
                            }
                        });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the comment count only for the comment screen's own request and result
        // codes; a missing "pingcount" extra shows 0.
        if (requestCode == ClazzFileCommentActivity.REQUEST_PING && resultCode == ClazzFileCommentActivity.RESULT_COUNT) {
            // A null result intent leaves the old count on screen.
            if (data != null) {
                int pingcount = data.getIntExtra("pingcount", 0);
                tvPingNum.setText(pingcount + "");
            }
        }
    }
}
