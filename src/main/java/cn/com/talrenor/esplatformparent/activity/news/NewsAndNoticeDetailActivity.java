/*
 * Shows the detail page for a message-center item or a notice, fetched as JSON from a URL, and
 * lets the user open or download its attachments. The launch intent decides the mode: a nonzero
 * noticeId means a notice, zero means a message that brings its own URL. initData marks the item
 * as seen, then downloads the detail; the response passes through the main-thread handler into
 * setData, which fills the title, author line, HTML body and file list. Tapping a file opens it if
 * already on disk, or asks ESHelper for its URL, whose answer returns through onBackUrl to start
 * the download.
 */
package cn.com.talrenor.esplatformparent.activity.news;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.ESHttpService;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.adapter.mainpage.ESFilesAdapter;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.bean.mainpage.DetailEntriyBean;
import cn.com.talrenor.esplatformparent.content.AppContent;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.interfaces.http.NoticeFileUrlCallBack;
import cn.com.talrenor.esplatformparent.utils.ESDateUtil;
import cn.com.talrenor.esplatformparent.utils.ESFileProvider;
import cn.com.talrenor.esplatformparent.utils.FileUtil;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.utils.T;
import cn.com.talrenor.esplatformparent.utils.downfile.DownFileUtils;
import cn.com.talrenor.esplatformparent.weight.image.PhotosInfoBean;
import cn.com.talrenor.esplatformparent.weight.image.imageloop.BaseImagePagerLookActivity;
import cn.com.talrenor.esplatformparent.weight.scrollview.ListViewForScrollView;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Retrofit;

public class NewsAndNoticeDetailActivity extends BaseActivity implements NoticeFileUrlCallBack{
    private int id;
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvCreater;
    private WebView webViewNotice;
    private TextView tvFileTitle;
    private ListViewForScrollView lvFiles;

    /**
     * Chosen in beforSetContentView from noticeId alone; initView, initData and setData all branch
     * on it, so it must be set before the view is built.
     */
    public static final int TYPE_NEWS=1;//消息中心
    public static final int TYPE_NOTICE=2;//通知公告
    private int detailType;
    private int noticeId;
    private String toUrl;
    private String url;
    /**
     * Request code handed to ESHelper.getNoticeFileUrl so the URL lookup can be told apart in the
     * NoticeFileUrlCallBack answers.
     */
    private static final int REQUEST_URL=3;
    /**
     * When true, message-mode details show the subject plus "作业" as the title and the creator's
     * name instead of the company name.
     */
    private  boolean  isHomeWork=false;
    /**
     * Callers of this overload get isHomeWork read back as false, since beforSetContentView uses
     * false as the default for the missing extra.
     */
    public static void start(Context context, int noticeId, String toUrl, int id) {
        Intent starter = new Intent(context, NewsAndNoticeDetailActivity.class);
        starter.putExtra("noticeId", noticeId);
        starter.putExtra("toUrl", toUrl);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }
    public static void start(Context context, int noticeId, String toUrl, int id,boolean isHomeWork) {
        Intent starter = new Intent(context, NewsAndNoticeDetailActivity.class);
        starter.putExtra("noticeId", noticeId);
        starter.putExtra("toUrl", toUrl);
        starter.putExtra("id", id);
        starter.putExtra("isHomeWork", isHomeWork);
        context.startActivity(starter);
    }

    private ESFilesAdapter esFilesAdapter;
    /**
     * Backing list of esFilesAdapter; item clicks index into it by position, so it must match what
     * the adapter shows.
     */
    private List<DetailEntriyBean.ResultEntity.NoticeFileListEntity> filesList=new ArrayList<>();
    /**
     * A second copy of the file entries, cleared and refilled on each setData, while filesList is
     * only appended to.
     */
    private List<DetailEntriyBean.ResultEntity.NoticeFileListEntity> fileTranspond=new ArrayList<>();
    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        Intent  intent= getIntent();
        // Missing extras read as 0, so a start call with noticeId 0 lands in message mode and
        // relies on toUrl being present.
        noticeId  = intent.getIntExtra("noticeId", 0);
        id = intent.getIntExtra("id", 0);
        toUrl = intent.getStringExtra("toUrl");
        isHomeWork=intent.getBooleanExtra("isHomeWork",false);
        if(noticeId !=0){
            detailType=TYPE_NOTICE;
        }else if(noticeId ==0){
            detailType=TYPE_NEWS;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_news_notice_detail;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView)findView(R.id.es_title);
        tvTitle = (TextView) findView(R.id.tv_title);
        tvCreater = (TextView) findView(R.id.tv_creater);
        webViewNotice = (WebView) findView(R.id.webview_notice);
        tvFileTitle = (TextView) findView(R.id.tv_file_title);
        lvFiles = (ListViewForScrollView)findView( R.id.lv_files);
        if(detailType==TYPE_NEWS){
            titleBar.setTextTitle("消息中心",1);
        }else if(detailType==TYPE_NOTICE){
            titleBar.setTextTitle("通知公告",1);
        }
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        // The adapter holds filesList itself, which is why setData adds to that list and calls
        // notifyDataSetChanged instead of making a new adapter.
        esFilesAdapter=new ESFilesAdapter(esContext,filesList);
        lvFiles.setAdapter(esFilesAdapter);
        initListener();
    }

    private void initListener() {
        lvFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads id, path and name from the same filesList entry the adapter drew at this
                // position.
                openFile(
                        filesList.get(position).getId(),
                        filesList.get(position).getFilePath(),
                        filesList.get(position).getFileName());
            }
        });
    }

    @Override
    protected void initData() {
        // Fired before the detail request and independent of it; its success or error is not
        // looked at.
        setSeed();
        if(detailType==TYPE_NEWS){
            if(toUrl.contains(HttpContent.HTTP_MAIN)){
                // The token is joined with "&", so toUrl must already carry a query string, e.g.
                // "…/detail?id=7" becomes "…/detail?id=7&accessToken=…".
                url=toUrl+"&accessToken="+accessToken;
            }else{
                url=toUrl+"&accessToken="+accessToken;
            }
        }else if(detailType==TYPE_NOTICE){
            // Notice details always come from the fixed parent/noticeDetails endpoint keyed by
            // noticeId, ignoring toUrl.
            url=HttpContent.HTTP_HEAD+"parent/noticeDetails?noticeId="+noticeId+"&accessToken="+accessToken;
        }
        OkGo.<String>get(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String s =response.body();
                            if(s!=null){
                                // The body is posted to handler rather than parsed here, so
                                // parsing and view updates run on the thread that built the
                                // handler, which is the main thread for an activity field.
                                Message msg=Message.obtain();
                                msg.obj= s;
                                msg.what=0;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                });
        L.i("详情地址==",url);
    }

    private void setSeed() {
        RJRetrofitHttp.load(esContext, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit mRetrofit) {
                // Reports item id as already seen; both subscriber callbacks are empty, so the
                // page loads the same whatever the server answers.
                mRetrofit.create(ESHttpService.class)
                        .alreadySee(accessToken,
                                id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String errorMessage, int code) {

                            }

                            @Override
                            protected void onSuceess(BaseReponseResult t) {

                            }
                        });
            }
        }).start();

    }

    @Override
    protected void onClick(View v, int id) {
        // Only the back arrow is registered through addClick, so this is the sole click handled
        // here.
        if(v.equals(ivBack)){
            finish();
        }
    }

    /**
     * Built without an explicit Looper, it binds to the thread creating the activity, and handles
     * only what 0, the detail JSON from initData.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                String json= (String) msg.obj;
                L.i("获取详情数据==",json);
                // Malformed JSON is caught and logged, leaving the page empty; any code other than
                // 1 is also dropped without a message.
                try{
                    Gson mGson=new Gson();
                    DetailEntriyBean detailEntriyBean=mGson.fromJson(json,DetailEntriyBean.class);
                    if(detailEntriyBean!=null){
                        if(detailEntriyBean.getCode()==1){
                            setData(detailEntriyBean);
                        }
                    }
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                }
            }
        }
    };

    private void setData(DetailEntriyBean detailEntriyBean) {
        DetailEntriyBean.ResultEntity resultEntity=detailEntriyBean.getResult();
        if(resultEntity!=null){
            String  title  =resultEntity.getTitle();
            String  companyName=resultEntity.getCompanyName();
            resultEntity.getPublishTime();
            long  createdTime=resultEntity.getCreatedTime();
            String  createdUname=resultEntity.getCreatedUname();
            String  subjectName=resultEntity.getSubjectName();

            // Only homework messages use subjectName and createdUname; other messages and every
            // notice use title and companyName. Each line falls back to an empty string or plain
            // "作业" on null, e.g. subject "数学" gives "数学作业".
            if(detailType==TYPE_NEWS){
                if(isHomeWork){
                    tvTitle.setText(subjectName!=null?subjectName+"作业":"作业");
                    tvCreater.setText((createdUname !=null? createdUname:"")+" "+ESDateUtil.getDate(createdTime));
                }else{
                    tvTitle.setText(title!=null? title:"");
                    tvCreater.setText((companyName!=null? companyName:"")+" "+ESDateUtil.getDate(createdTime));
                }
            }else {
                tvTitle.setText(title!=null? title:"");
                tvCreater.setText((companyName!=null? companyName:"")+" "+ESDateUtil.getDate(createdTime));
            }

            // Body HTML is rendered only when present; a null content leaves the WebView
            // untouched.
            String  content=resultEntity.getContent();
            if(content!=null){
                setWebView(content);
            }
            List<DetailEntriyBean.ResultEntity.NoticeFileListEntity> mList=resultEntity.getNoticeFileList();
            // An empty or null file list hides the attachments heading while the list stays empty.
            if(mList!=null&&mList.size()>0){
                fileTranspond.clear();
                fileTranspond.addAll(mList);
                filesList.addAll(mList);
                esFilesAdapter.notifyDataSetChanged();
            }else {
                tvFileTitle.setVisibility(View.GONE);
            }
        }
    }

    private void setWebView(String content){
        // JavaScript is enabled so scripts inside the server-sent HTML can run.
        webViewNotice.getSettings().setJavaScriptEnabled(true);
        webViewNotice.getSettings().setBuiltInZoomControls(true);
        webViewNotice.getSettings().setDisplayZoomControls(false);
        webViewNotice.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webViewNotice.setWebChromeClient( new WebChromeClient());
        webViewNotice.setWebViewClient( new WebViewClient());
        webViewNotice.getSettings().setDefaultTextEncodingName("UTF-8");
        webViewNotice.getSettings().setBlockNetworkImage( false);
        // setMixedContentMode exists only from Lollipop, hence the guard; it allows http resources
        // inside the page.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            webViewNotice.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // A null base URL loads the page as about:blank, so relative links and image paths in the
        // content have nothing to resolve against.
        webViewNotice.loadDataWithBaseURL(null, getNewContent(content), "text/html", "UTF-8",null);
    }

    /**
     * Rewrites the HTML so it fits the phone width: images stretch to full width with auto height,
     * and paragraphs break long unbroken text anywhere. Setting style on each p replaces any style
     * it already had.
     */
    private String getNewContent(String htmltext){
        Document doc= Jsoup.parse(htmltext);
        Elements elements=doc.getElementsByTag("img");
        for (Element element:elements){
            element.attr("width","100%").attr("height","auto");
        }

        Elements p=doc.getElementsByTag("p");
        for (Element element:p){
            element.attr("style", "word-break: break-all");
        }

        // Jsoup.parse wraps fragments in html and body, so this loop finds the one generated body
        // element.
        Elements body=doc.getElementsByTag("body");
        for (Element element:body){
            element.attr("width","100%").attr("height","auto");
        }
        return doc.toString();
    }


    private void openFile(final int id, final String filePath, final String fileName) {
        // An empty path means no attachment; the name must then stay inside the download folder,
        // checked by isInDownDir, before it is used to build a local path.
        if (!filePath.isEmpty()) {
            if (!isInDownDir(fileName)) {
                T.showThort(esContext, "没有附件");
                return;
            }
            File tempFile = new File(AppContent.DOWN_FILE + fileName);
            new File(AppContent.DOWN_FILE);
            // An existing local copy skips downloading; presence of the file is the only test, not
            // its size or content.
            if (tempFile.exists()) {
                showOpenFileDialog(fileName, tempFile);
            } else {
                AlertDialog mDialog = new AlertDialog.Builder(esContext).setTitle("下载附件").
                        setMessage("附件：" + fileName).
                        setPositiveButton("下载",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // This three-argument downFiles only requests the real
                                        // URL; the download itself starts later from onBackUrl.
                                        downFiles(id, fileName, filePath);
                                    }
                                }).
                        setNegativeButton("取消", null).
                        create();
                mDialog.show();
            }
        } else {
            T.showThort(esContext, "没有附件");
        }
    }

    private void showOpenFileDialog(final String filename, final File tempFile) {
        AlertDialog   alertDialog=new AlertDialog.Builder(esContext).
                setMessage("附件：" + filename).
                setTitle("是否打开文件").setNegativeButton("否",null).
                setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Image MIME types open in the in-app pager as a one-image list at
                        // position 0, read from the same download folder path; anything else goes
                        // to FileUtil.openFile.
                        if(FileUtil.getMIMEType(tempFile).contains("image")){
                            ArrayList<PhotosInfoBean> imageList =new ArrayList<>();
                            PhotosInfoBean photosInfoBean = new PhotosInfoBean(AppContent.DOWN_FILE+filename);
                            photosInfoBean.setPosition(0);
                            photosInfoBean.setAlbumName("");
                            imageList.add(photosInfoBean);
                            BaseImagePagerLookActivity.start(esContext,imageList,imageList.get(0).getPosition());
                        }else{
                            FileUtil.openFile(esContext,tempFile);
                        }
                    }
                }).
                create();
        alertDialog.show();
    }


    private void downFiles(int id,String filename, String filePath) {
        // The answer comes back asynchronously through onBackUrl or onError on this activity,
        // which is passed as the callback.
        ESHelper.getInstance().getNoticeFileUrl(esContext,filename,REQUEST_URL,id,this);
    }

    @Override
    public void onError(int requestCode, String errorMessage, int code) {

    }

    @Override
    public void onBackUrl(String url) {
        // the callback delivers "fileName,filePath"
        String[]  split=url.split(",");
        // The part before the first comma becomes the file name and the next part the path, so the
        // callback string needs at least one comma and no comma inside the name. Two String
        // arguments select the overload that actually downloads.
        downFiles(split[0],split[1]);
    }

    /**
     * Compares canonical paths so "..", "." and symlinks are resolved first; e.g. a download
     * folder "/d/down/" with name "../x" becomes "/d/x" and is refused. A failing path lookup also
     * returns false.
     */
    private boolean isInDownDir(String fileName) {
        try {
            String base = new File(AppContent.DOWN_FILE).getCanonicalPath();
            // The trailing separator stops a sibling such as "/d/down2" matching base "/d/down",
            // and makes an empty name, which resolves to the folder itself, fail.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            String target = new File(AppContent.DOWN_FILE + fileName).getCanonicalPath();
            return target.startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void  downFiles(final String filename, final String filePath){
        // Checked again here because the name now comes from the URL callback, not from the list
        // entry checked in openFile.
        if (!isInDownDir(filename)) {
            return;
        }
        // DownFileUtils reads the name and source path from these two keys.
        HashMap<String,String> mHashMap=new HashMap<>();
        mHashMap.put("down_file_name",filename);
        mHashMap.put("down_file_path",filePath);
        DownFileUtils downFileUtils=new DownFileUtils(esContext,mHashMap);
        downFileUtils.startDown();
        downFileUtils.setDownListener(new DownFileUtils.DownFileCompleteListener() {
            @Override
            public void onComleted(String filePathLocal) {
                final   File   tempFile = new File(filePathLocal);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(NewsAndNoticeDetailActivity.this,
                            ESFileProvider.getAuthorities(esContext), tempFile);
                } else {
                    Uri.fromFile(tempFile);
                }
                // Asks the media scanner to index the finished file so galleries and file pickers
                // can see it, then offers to open it with the same name used for the local path.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(tempFile);
                intent.setData(uri);
                sendBroadcast(intent);
                showOpenFileDialog(filename, tempFile);
            }
        });
    }
}
