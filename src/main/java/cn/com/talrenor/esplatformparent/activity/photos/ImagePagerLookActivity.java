/*
 * Full-screen pager for viewing class album photos passed in as a parcelable list, with like,
 * comment and download actions on the photo on screen. One of the start methods launches it for
 * request code 114. beforSetContentView reads the extras, initUI binds views and clicks, and
 * initData builds the adapter and jumps to the start photo. mCurPosition, kept current by the page
 * listener, selects the PhotosInfoBean that the download, comment and like handlers, the title
 * refresh and the comment result work on. Likes are sent over Retrofit, and on success the new
 * flag and count are written back into mDataList, the list handed back as the result.
 */
package cn.com.talrenor.esplatformparent.activity.photos;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.ESHttpService;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.litepal.SelectStudentBean;
import cn.com.talrenor.esplatformparent.utils.ESDateUtil;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.utils.PreferenceUtils;
import cn.com.talrenor.esplatformparent.utils.T;
import cn.com.talrenor.esplatformparent.weight.image.ImagePagerLookAdapter;
import cn.com.talrenor.esplatformparent.weight.image.PhotosInfoBean;

import com.laojiang.imagepickers.base.activity.ImagePickerBaseActivity;
import com.laojiang.imagepickers.data.ImageDataModel;
import com.laojiang.imagepickers.data.ImagePickerOptions;
import com.laojiang.imagepickers.ui.pager.model.DownImagModel;
import com.laojiang.imagepickers.ui.pager.model.DownImagUtils;
import com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity;
import com.laojiang.imagepickers.utils.ImagePickerComUtils;
import com.laojiang.imagepickers.widget.ImagePickerActionBar;
import com.laojiang.imagepickers.widget.ImagePickerViewPager;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

/**
 * @Description 看班级相册图片  点赞、评论
 */
public class ImagePagerLookActivity extends ImagePickerBaseActivity{


    private ImagePickerActionBar mActionBar;
    private ImagePickerViewPager mViewPager;
    private ImagePagerLookAdapter mAdapter;
    private Button mBtnOk;
    private int mCurPosition;
    private boolean mIsPreview;
    private View mViewBottom;
    private ArrayList<PhotosInfoBean> mDataList;
    private ImagePickerOptions mOptions;
    private boolean booleanExtra;//显示底部布局还是隐藏
    private boolean isNeedDown;
    /**
     * Static so that the instance returned by the downloading start method is the same one the
     * download click later hands to DownImagUtils; each call of that method replaces it.
     */
    private static DownImagModel downImagModel;
    private TextView tvPhotoName,tvCreateTime;
    private RelativeLayout rlPinglunButton,rlShowZan;//去评论的按钮
    private ImageView ivHeart;
    private TextView tvZanNum;
    private RelativeLayout rlShowPing;//显示评论列表的按钮
    private TextView tvPingNum;

    /**
     * Opens the viewer at index startP for request code 114; the download button stays hidden
     * because isneeddown is not set and is read as false.
     */
    public static void start(Activity context, ArrayList<PhotosInfoBean> datas,int startP){
        Intent intent = new Intent(context, ImagePagerLookActivity.class);
        intent.putExtra("startP",startP);
        intent.putExtra("isPreview",true);
        intent.putParcelableArrayListExtra("dataList",datas);
        intent.putExtra("showbottom",false);
        context.startActivityForResult(intent, 114);
    }
    /**
     * Opens the viewer with the download button enabled and returns a new DownImagModel to the
     * caller, the object later given to DownImagUtils when a download starts.
     */
    public static DownImagModel start(Activity context, ArrayList<PhotosInfoBean> datas, int startP, boolean needDownload){
        Intent intent = new Intent(context, ImagePagerLookActivity.class);
        intent.putExtra("startP",startP);
        intent.putExtra("isPreview",true);
        intent.putParcelableArrayListExtra("dataList",datas);
        intent.putExtra("showbottom",false);
        intent.putExtra("isneeddown",true);
        context.startActivityForResult(intent, 114);
        downImagModel = new DownImagModel();
        return downImagModel;
    }
    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        final Intent intent = getIntent();
        // startP defaults to 0; dataList is read without a null check and later indexed by
        // mCurPosition, so callers must pass a list that covers startP.
        mCurPosition = intent.getIntExtra("startP", 0);
        mIsPreview = intent.getBooleanExtra("isPreview",false);
        mDataList = intent.getParcelableArrayListExtra("dataList");
        mOptions = intent.getParcelableExtra("options");
        booleanExtra = intent.getBooleanExtra("showbottom", true);
        isNeedDown = intent.getBooleanExtra("isneeddown",false);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_image_look;
    }

    @Override
    protected void initUI(View view) {
        mActionBar = (ImagePickerActionBar) findView(R.id.acb_image_pager);
        mViewPager = (ImagePickerViewPager) findView(R.id.vp_image_pager);
        mViewBottom =  findView(R.id.ll_image_pager_bottom);
        tvPhotoName = findView(R.id.tv_photo_name);
        tvCreateTime =findView( R.id.tv_create_time);
        rlPinglunButton = findView(R.id.rl_pinglun_button);
        rlShowZan = findView(R.id.rl_show_zan);
        ivHeart = findView(R.id.iv_heart);
        tvZanNum = findView(R.id.tv_zan_num);
        rlShowPing = findView(R.id.rl_show_ping);
        tvPingNum = findView(R.id.tv_ping_num);

        // The bottom bar starts visible whatever the showbottom extra says; single taps on a photo
        // then toggle it together with the action bar.
        mViewBottom.setVisibility(View.VISIBLE);
        mActionBar.hidePreview();
        mActionBar.setOnPreviewClickListener(this);
        rlShowPing.setOnClickListener(this);
        addClick(rlPinglunButton);
        addClick(ivHeart);
        // The download variant of start shows the download button.
        if (isNeedDown) {
            View btDown = findView(R.id.bt_down);
            btDown.setVisibility(View.VISIBLE);
            addClick(btDown);
        }
    }



    @Override
    protected void initData() {

        mAdapter = new ImagePagerLookAdapter(this,mDataList);
        // 关闭时把列表带回相册，看图时改的点赞状态和评论数随之带回（结果在关闭时才打包）
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("dataList", mDataList));
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        // Jumps without animation. When startP is 0 the pager is already on that item and
        // onPageSelected does not fire, so the title and photo info are filled by the explicit
        // call below.
        mViewPager.setCurrentItem(mCurPosition,false);
        // Taps on a photo report their page index and toggle the bars.
        mAdapter.setPhotoViewClickListener(new ImagePagerLookAdapter.PhotoViewClickListener() {
            @Override
            public void OnPhotoTapListener(View view, float x, float y,int pagerPosition) {
                onImageSingleTap(pagerPosition);
            }
        });

        updateActionbarTitle();
    }

    /**
     * Keeps mCurPosition in step with the visible page so later clicks and refreshes act on the
     * photo shown.
     */
    private ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener(){
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            mCurPosition = position;
            // The bounds check keeps an out-of-range index away from mDataList.get in
            // updateActionbarTitle.
            if (mDataList != null && position < mDataList.size()){
                updateActionbarTitle();
            }
        }
    };

    @Override
    protected void onClick(View view, int viewId) {

        if (viewId == R.id.tv_imagepicker_pager_preview) {
            // Opens the library's pager on the shared ImageDataModel selection from index 0, under
            // the same request code 114.
            ImagePagerActivity.start(this, (ArrayList) ImageDataModel.getInstance().getResultList(), 0, mOptions,114);
        } else if (viewId == R.id.btn_image_data_ok) {
            // Result code 123 replaces the RESULT_OK result set in initData before the screen
            // closes.
            setResult(123);
            finish();
        }else if (viewId == R.id.bt_down){
            // This button is visible only when isneeddown is true, which only the second start
            // method sets, and that method also creates downImagModel. The saved file is named
            // after the photo's image name plus ".jpg".
            DownImagUtils downImagUtils = DownImagUtils.getInstance();
            downImagUtils.setDownImagModel(downImagModel);
            downImagUtils.setImageUrl(mDataList.get(mCurPosition).getImgUrl());
            downImagUtils.setmContext(this);
            downImagModel.setFileName(mDataList.get(mCurPosition).getImageName()+".jpg");
            downImagUtils.startDown();
        }else if (viewId == R.id.rl_show_ping){
            int photoId = mDataList.get(mCurPosition).getPhotoId();
            int commentCount = mDataList.get(mCurPosition).getCommentCount();
            // Both comment entries pass the current photo's id and comment count and differ only
            // in the last flag; the comment screen's reply is handled in onActivityResult.
            CommentPhotosActivity.start(this,photoId,commentCount,false);
        }else if (view.equals(rlPinglunButton)){
            int photoId = mDataList.get(mCurPosition).getPhotoId();
            int commentCount = mDataList.get(mCurPosition).getCommentCount();
            CommentPhotosActivity.start(this,photoId,commentCount,true);
        }else if (view.equals(ivHeart)){
            initZan();
        }
    }

    /**
     * 点赞逻辑
     */
    private boolean clickZan;
    /**
     * Request state for initZan. clickZan and praiseCount hold the photo's values at tap time,
     * state is the action code sent, and the company fields are filled from local storage.
     */
    private int state;
    private int companyId;
    private String companyName;

    private int praiseCount;
    /**
     * Toggles the like on the current photo. The photo's position, like flag and count are taken
     * before the request, and the success handler works from those values.
     */
    private  void initZan() {
        final int position = mCurPosition;
        clickZan = mDataList.get(mCurPosition).isClickZan();
        praiseCount = mDataList.get(mCurPosition).getPraiseCount();
        final int photoId = mDataList.get(mCurPosition).getPhotoId();
        if (clickZan){
            // For example, a photo already liked sends 2 and an unliked one sends 1.
            state =  2 ;
        }else {
            state = 1;
        }
        // Company id and name come from the first stored SelectStudentBean. If there is none, the
        // previous field values are sent, which are 0 and null until one has been found.
        SelectStudentBean selectStudentBean = DataSupport.findFirst(SelectStudentBean.class);
        if (selectStudentBean!=null){
            companyId = selectStudentBean.getCompanyId();
            companyName = selectStudentBean.getCompanyName();
        }
        // An empty token is sent if none is stored.
        final String accessToken = PreferenceUtils.getPrefString(this, "accessToken", "");
        RJRetrofitHttp.load(this, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class).clazzPhotosZan(accessToken,photoId,state,companyId,companyName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String msg, int code) {

                            }

                            @Override
                            protected void onSuceess(BaseReponseResult data) {
                                // Only code 1 changes the local state. The flag is flipped, and
                                // the count moves by one from the value read before the request,
                                // on the photo liked even if the user has swiped on since.
                                if (data.getCode()==1){
                                    mDataList.get(position).setClickZan(clickZan?false:true);
                                    if (!clickZan){
                                        ivHeart.setImageResource(R.mipmap.icon_zan_blue);
                                        // For example, an unliked photo with 3 likes becomes liked
                                        // with 4.
                                        tvZanNum.setText(""+(praiseCount+1));
                                        mDataList.get(position).setPraiseCount(praiseCount+1);
                                    }else {
                                        ivHeart.setImageResource(R.mipmap.icon_xin_gray);
                                        // Unliking at a count of 0 turns the heart gray but leaves
                                        // the count at 0 instead of going negative.
                                        if (praiseCount>0){
                                            tvZanNum.setText(""+(praiseCount-1));
                                            mDataList.get(position).setPraiseCount(praiseCount-1);
                                        }
                                    }
                                    // After a swipe the heart and count show the photo on screen again.
                                    if (position != mCurPosition){
                                        updateActionbarTitle();
                                    }
                                }else {
                                    T.showThort(ImagePagerLookActivity.this,"点赞失败");
                                }
                            }
                        });
            }
        }).start();

    }

    private void updateActionbarTitle() {
        if (mActionBar != null){
            // Names longer than five characters keep their first six plus an ellipsis, so
            // "SpringTrip" becomes "Spring...", and a six-character name gains the ellipsis with
            // nothing cut.
            String albumName = mDataList.get(mCurPosition).getAlbumName();
            if (albumName.length()>5){
                albumName = albumName.substring(0,6)+"...";
            }
            // The format receives the album name, the 1-based position and the total, so index 2
            // of 8 photos shows 3 and 8.
            mActionBar.setTitle(getString(R.string.imagepicker_pager_title_count, albumName,String.valueOf(mCurPosition + 1),String.valueOf(mDataList.size())));
        }

        //显示图片相关信息
        PhotosInfoBean photosInfoBean = mDataList.get(mCurPosition);
        if (photosInfoBean==null)return;
        String imageName = photosInfoBean.getImageName();
        // The last 4 characters are taken as the extension and cut off. For example, "photo.jpg"
        // becomes "photo". Names of 4 characters or fewer are kept as they are.
        if (imageName.length()>4) {
            imageName = imageName.substring(0,imageName.length()-4);
        }
        tvPhotoName.setText(imageName);
        // The upload time is formatted by ESDateUtil and followed by the upload suffix.
        tvCreateTime.setText(ESDateUtil.getDate(photosInfoBean.getCreatedTime())+"上传");
        // The count and the heart are redrawn from the bean on each call, so every page shows its
        // own photo's like state.
        tvZanNum.setText(""+photosInfoBean.getPraiseCount());
        tvPingNum.setText(""+photosInfoBean.getCommentCount());
        if (photosInfoBean.isClickZan()){
            ivHeart.setImageResource(R.mipmap.icon_zan_blue);
        }else {
            ivHeart.setImageResource(R.mipmap.icon_xin_gray);
        }
    }

    private void onSelectNumChanged(){
        int num = ImageDataModel.getInstance().getResultNum();
    }

    /**
     * 评论activity跳转回来
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the comment screen's request and result codes with non-null data update the
        // comment count. A missing extra sets the count to 0.
        if (requestCode==CommentPhotosActivity.REQUEST_LOOK&&resultCode==CommentPhotosActivity.RESULT_COMMENT_NUM&&data!=null){
            int commentNum = data.getIntExtra("commentNum", 0);
            // Stored on the photo at mCurPosition, so the list returned to the album carries the
            // new count.
            mDataList.get(mCurPosition).setCommentCount(commentNum);
            tvPingNum.setText(""+commentNum);
        }
    }

    //点击图片，切换标题栏和底部栏的显示与隐藏
    private void onImageSingleTap(int position) {
        L.i("点击了图片");
        if (mActionBar != null && mViewBottom != null){
            // The action bar's visibility decides the direction, and the bottom bar always follows
            // it.
            if (mActionBar.getVisibility()==View.VISIBLE){
                mActionBar.setAnimation(AnimationUtils.loadAnimation(this,R.anim.imagepicker_actionbar_dismiss));
                mViewBottom.setAnimation(AnimationUtils.loadAnimation(this,R.anim.imagepicker_bottom_dismiss));
                mActionBar.setVisibility(View.GONE);
                mViewBottom.setVisibility(View.GONE);
                ImagePickerComUtils.changeStatusBarColor(this,getResources().getColor(R.color.imagepicker_transparent));
                // SYSTEM_UI_FLAG_FULLSCREEN exists only from API 16, hence the check; it hides the
                // status bar while the bars are gone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }else {
                mActionBar.setAnimation(AnimationUtils.loadAnimation(this,R.anim.imagepicker_actionbar_show));
                mViewBottom.setAnimation(AnimationUtils.loadAnimation(this,R.anim.imagepicker_bottom_show));
                mActionBar.setVisibility(View.VISIBLE);
                mViewBottom.setVisibility(View.VISIBLE);
                ImagePickerComUtils.changeStatusBarColor(this,getResources().getColor(R.color.imagepicker_statusbar));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Layout-fullscreen alone lets the status bar show again while the content
                    // stays laid out beneath it.
                    mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        }
    }
}
