/*
 * Shows the signed-in user's profile (name, masked login name, round avatar) and lets the user
 * replace or enlarge the avatar. Tapping the avatar row opens a single-image picker;
 * onActivityResult decodes the chosen image, saves a copy, hashes it and uploads it through
 * ESHelper together with the access token. This activity is the upload listener, so callBack
 * stores the returned avatar string under the "person_userface" preference and redraws it.
 * onResume and the enlarge action read that same key. initData prepares the picker's cache folder
 * before any pick can start.
 */
package cn.com.talrenor.esplatformparent.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.content.AppContent;
import cn.com.talrenor.esplatformparent.helper.DataCallBackListener;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.utils.FileUtil;
import cn.com.talrenor.esplatformparent.utils.MD5Utils;
import cn.com.talrenor.esplatformparent.utils.PreferenceUtils;
import cn.com.talrenor.esplatformparent.utils.T;
import cn.com.talrenor.esplatformparent.utils.bitmapcompress.BitmapCompressor;
import cn.com.talrenor.esplatformparent.utils.glide.GlideUtls;
import cn.com.talrenor.esplatformparent.weight.image.PhotosInfoBean;
import cn.com.talrenor.esplatformparent.weight.image.imageloop.BaseImagePagerLookActivity;
import cn.com.talrenor.esplatformparent.weight.mineitem.ESCommonItemView;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import com.laojiang.imagepickers.ImagePicker;
import com.laojiang.imagepickers.data.ImagePickType;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.utils.GlideImagePickerDisplayer;
import com.laojiang.retrofithttp.weight.ui.pushfile.PushFileManage;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserSettingInfoActivity extends BaseActivity implements DataCallBackListener<String>{

    private ESMineTitleView titleBar;

    private ImageView ivBack;

    private RelativeLayout rlTouxiang;

    private ImageView ivHead;

    private ESCommonItemView esItemName;

    private ESCommonItemView esItemPhone;

    /**
     * Set in initData to AppContent.DOWN_FILE and given to the picker as the folder where camera
     * and cropped images are written.
     */
    private String cachePath;
    /**
     * REQUEST_CODE and RESULT_CODE go to the picker's start call, but onActivityResult tests only
     * the result code.
     */
    private static final int REQUEST_CODE = 11;
    /**
     * Tags the avatar upload request handed to ESHelper.
     */
    private static final int REQUEST_FACE = 101;
    private static final int RESULT_CODE = 12;
    private ArrayList<MediaDataBean> resultList;
    private PushFileManage pushFileManage;

    /**
     * Kept between taps and cleared, not rebuilt, so the viewer always receives exactly one entry.
     */
    ArrayList<PhotosInfoBean> dataList;

    public static void start(Context context) {
        Intent starter = new Intent(context, UserSettingInfoActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine_setting;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = findView(R.id.es_title_setting);

        rlTouxiang = findView(R.id.rl_touxiang);

        ivHead = findView(R.id.iv_head);
        esItemName = findView(R.id.es_item_name);
        esItemPhone = findView(R.id.es_item_phone);
        addClick(rlTouxiang);

        esItemName.setTvRight(nameMyself);
        // Only an 11-character login name is masked; any other length leaves the phone row unset.
        // Characters 3 to 8 are swapped for six asterisks, e.g. "13812345678" gives "138******78".
        if (userNameMySelf.length() == 11) {
            String replace = new StringBuilder(userNameMySelf).replace(3, 9, "******").toString();
            esItemPhone.setTvRight(replace);
        }
        titleBar.setTextTitle("个人信息", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        addClick(ivHead);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading on every resume means an avatar changed by callBack or elsewhere is shown on
        // return; with no saved avatar the empty default is loaded.
        String userface = PreferenceUtils.getPrefString(esContext, "person_userface", "");
        GlideUtls.glideCircle(esContext, userface, ivHead);
    }

    @Override
    protected void initData() {
        cachePath = AppContent.DOWN_FILE;
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(rlTouxiang)) {//头像
            initFace();
        } else if (v.equals(ivBack)) {
            finish();
        }

        // Builds a one-item list from the stored avatar string and opens the pager viewer at index
        // 0.
        if(v.equals(ivHead)){//放大图片
            String userface = PreferenceUtils.getPrefString(esContext, "person_userface", "");
            if (dataList != null) {
                dataList.clear();
            } else {
                dataList = new ArrayList<>();
            }
            PhotosInfoBean photosInfoBean = new PhotosInfoBean(userface);
            photosInfoBean.setImgUrl(userface);
            photosInfoBean.setPosition(0);
            photosInfoBean.setAlbumName("");
            dataList.add(photosInfoBean);
            BaseImagePagerLookActivity.start(esContext, dataList, 0);
        }
    }

    private void initFace() {
        // Configured for one image only, with a camera entry, crop settings and no video, so the
        // result list should hold a single item.
        ImagePicker imagePicker = new ImagePicker.Builder()
                .pickType(ImagePickType.SINGLE)  //设置选取类型
                .maxNum(1)                   //设置最大选择数
                .needCamera(true)                 //显示拍照入口
                .cachePath(cachePath)   //图片的存放路径
                .doCrop(1, 1, 300, 300) //裁剪参数
                .displayer(new GlideImagePickerDisplayer())  //图片加载器
                .needVideo(false)
                .build();
        imagePicker.start(this, REQUEST_CODE, RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, a missing list or a list that is not exactly one item leaves the avatar
        // untouched and sends no upload.
        if (resultCode == RESULT_CODE) {
            if (data != null) {
                resultList = data.getParcelableArrayListExtra("ImageBeans");
                if (resultList != null && resultList.size() == 1) {
                    // The picked file is decoded against the AppContent photo width and height and
                    // saved again, so a new copy is uploaded, not the picked file itself.
                    Bitmap bitImg = BitmapCompressor.decodeSampledBitmapFromFile(resultList.get(0).getMediaPath(), AppContent.PHOTO_SIZE_WIDTH, AppContent.PHOTO_SIZE_HEIGHT);
                    //进行保存本地
                    String imgFname = FileUtil.saveBitmap("esPhotos", bitImg);

                    // The MD5 of the saved copy becomes upLoad's second argument.
                    String fileMd5 = MD5Utils.getFileMd5(imgFname);
                    upLoad(imgFname, fileMd5);
                }
            }

        }
    }

    /**
     * 上传头像
     */
    private void upLoad(String path, String fileName) {
        File file = new File(path);
        // 构造要上传的文件
        String mimeType = FileUtil.getMIMEType(file);
        // Wraps the saved file as the "uploadFile" part with a MIME type worked out from the file.
        pushFileManage = new PushFileManage(this, true, new File(path), "uploadFile", mimeType);
        // 上传文件
        RequestBody requestName = RequestBody.create(MediaType.parse("text/plain"), accessToken);
        // Passing this activity as the listener routes the server result to callBack or onError.
        ESHelper.getInstance().setUserface(esContext, REQUEST_FACE, pushFileManage, requestName,UserSettingInfoActivity.this);
    }

    @Override
    public void onError(int requestCode, String msg, int errorCode) {
        // Falls back to a fixed failure message when the error carries no text.
        T.showThort(esContext, msg == null ? "设置头像失败" : msg);
    }

    @Override
    public void callBack(String s) {
        T.showThort(esContext, "设置头像成功");
        // The success toast appears even for a null result, but only a non-null string is saved
        // and drawn.
        if(s != null){
            PreferenceUtils.setPrefString(esContext, "person_userface", s);
            GlideUtls.glideCircle(esContext, s, ivHead);
        }
    }
}
