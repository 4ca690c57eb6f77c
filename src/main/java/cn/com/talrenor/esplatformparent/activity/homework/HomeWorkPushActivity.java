/*
 * Collects a homework answer made of text, up to six recorded voice clips and up to ten photos or
 * videos, and submits it to the server. Recording runs through a three-state button (1 idle, 2
 * recording, 3 stopped) whose state lives in the button's tag. A timer thread posts ticks to the
 * main-thread handler while recording. Submission uploads each attachment as its own request,
 * counts the successes in the handler, and sends the final request once every file is in. With no
 * attachments, the final request is sent at once.
 */
package cn.com.talrenor.esplatformparent.activity.homework;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.adapter.homework.iamgeorvido.ImageOrVideoAdapter;
import cn.com.talrenor.esplatformparent.adapter.homework.yuyin.YuyinAdapter;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.bean.httpbean.HomeWorkPushFileBean;
import cn.com.talrenor.esplatformparent.content.AppContent;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.litepal.SelectStudentBean;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.utils.PermissionUtils;
import cn.com.talrenor.esplatformparent.utils.T;
import cn.com.talrenor.esplatformparent.weight.gridview.NoScrollGridView;
import cn.com.talrenor.esplatformparent.weight.image.PhotosInfoBean;
import cn.com.talrenor.esplatformparent.weight.image.imageloop.BaseImagePagerLookActivity;
import cn.com.talrenor.esplatformparent.weight.mediaplay.ESPlayerVideoActivity;
import cn.com.talrenor.esplatformparent.weight.mineitem.ESSettingButtonItemLayout;
import cn.com.talrenor.esplatformparent.weight.okgo.BaseHttpBean;
import cn.com.talrenor.esplatformparent.weight.okgo.JsonCallBack;
import cn.com.talrenor.esplatformparent.weight.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import com.githang.statusbar.StatusBarCompat;
import com.laojiang.imagepickers.ImagePicker;
import com.laojiang.imagepickers.data.ImagePickType;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.utils.DateUtil;
import com.laojiang.imagepickers.utils.GlideImagePickerDisplayer;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Receives the tap and delete callbacks from both grids' adapters, so their positions index
 * audioList and imageOrVideoList directly.
 */
public class HomeWorkPushActivity extends BaseActivity implements YuyinAdapter.AudioItemClickListener,
        YuyinAdapter.AudioDeleteClickListener, ImageOrVideoAdapter.ImageDeleteClickListener, ImageOrVideoAdapter.ImageItemClickListener {
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private TextView tvRightButton;
    private View tvLeftGiveUpButton, tvRightGiveUpButton;
    private EditText edHomeWork;
    private NoScrollGridView gvYuYin;
    private NoScrollGridView gvPhotoVideo;
    private ImageView ivTakePhoto;
    private ImageView ivYuYin;
    /**
     * 录音
     */
    private RelativeLayout inputAudio;
    private RelativeLayout rlAudioBottom;
    private LinearLayout llInputBottom;
    private TextView audioCancel;
    private TextView audioConfirm;
    private TextView audioTxt;
    private ImageView lineLeft;
    private ImageView lineRight;
    private ImageView audio_btn;
    private ESSettingButtonItemLayout switchButtonOnLine;

    /**
     * Set by the on/off switch item. Nothing else in this class reads it.
     */
    private boolean isNeedOnLine;
    private TimerTask mTimerTask;
    private MediaRecorder recorder;

    private AnimationDrawable animationDrawable;
    /**
     * Mirrors the record button state (1, 2 or 3) kept in audio_btn's tag. A tap on the dimmed
     * overlay closes it only when the state is 1.
     */
    private double audioState;
    /**
     * Base name of the clip being recorded. Both the recorder and confirmYuYin build the same path
     * from it: FILE_TEMP_PATH + name + ".amr".
     */
    private String currentAudioFileName;

    private YuyinAdapter yuyinAdapter;
    /**
     * One entry per recorded clip, shown by yuyinAdapter. Each entry holds the clip's file path,
     * its length in timer ticks, and an optional player.
     */
    private List<AudioBean> audioList = new ArrayList<>();

    private ImageOrVideoAdapter imageOrVideoAdapter;
    /**
     * Picked photos and videos shown by imageOrVideoAdapter. A type of 0 marks an image; any other
     * type is treated as a video.
     */
    private ArrayList<MediaDataBean> imageOrVideoList = new ArrayList<>();
    /**
     * 照片缓存地址
     */
    private String cachePath;

    /**
     * Reused one-item list handed to the image pager when a photo is tapped.
     */
    private ArrayList<PhotosInfoBean> imageList = new ArrayList<>();
    public static final int MAX_AUDIO_NUM = 6;
    public static final int MAX_PHOTO_NUM = 10;

    /**
     * The picker is started with both codes, and onActivityResult matches only on the result code.
     */
    private static final int PHOTOS_REQUEST_CODE = 1;
    private static final int PHOTOS_RESULT_CODE = 2;
    private View rlParent;
    private long workId;
    private long studentId;
    private String studentName;
    private String studentFace;
    private ESPopUpWindowBuilder giveUpPop, audioPopBuiler;
    /**
     * Counts successful uploads in the current submission. The handler compares it with the total
     * attachment count.
     */
    private int fileNum;
    private Timer mTimer;
    /**
     * Server results for uploaded files, used to build the attachment JSON in finalSave.
     */
    private List<HomeWorkPushFileBean> pushFileList = new ArrayList<>();
    private ArrayList<MediaDataBean> resultList;
    /**
     * True from the start of an upload round until the final request answers. While true, Back
     * cancels the requests instead of leaving the screen.
     */
    private boolean isPushing;
    /**
     * Request code the caller receives back. finalSave sets RESULT_OK on success.
     */
    public static final int REQUEST_PUSH_HOME = 3;
    /**
     * Read from the first stored selected-student record. It stays 0 when no record is stored.
     */
    private int companyId;

    /**
     *
     * @param workId  作业id
     */
    public static void start(Activity context, long workId, long studentId, String studentName, String studentFace) {
        // Opens this screen for a result under REQUEST_PUSH_HOME, carrying the work and student
        // identifiers as extras.
        Intent starter = new Intent(context, HomeWorkPushActivity.class);
        starter.putExtra("workId", workId);
        starter.putExtra("studentId", studentId);
        starter.putExtra("studentName", studentName);
        starter.putExtra("studentFace", studentFace);
        context.startActivityForResult(starter, REQUEST_PUSH_HOME);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        Intent intent = getIntent();
        workId = intent.getLongExtra("workId", 0);
        studentId = intent.getLongExtra("studentId", 0);
        studentName = intent.getStringExtra("studentName");
        studentFace = intent.getStringExtra("studentFace");
        SelectStudentBean selectStudentBean = DataSupport.findFirst(SelectStudentBean.class);
        if (selectStudentBean != null) {
            companyId = selectStudentBean.getCompanyId();
            companyName = selectStudentBean.getCompanyName();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_push_homework;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        rlParent = findView(R.id.rlParent);
        titleBar = (ESMineTitleView) findView(R.id.es_title_push_homework);
        edHomeWork = (EditText) findView(R.id.ed_homework_content);
        gvYuYin = (NoScrollGridView) findView(R.id.gv_yuyin);
        gvPhotoVideo = (NoScrollGridView) findView(R.id.gv_photo_video);
        ivTakePhoto = (ImageView) findView(R.id.iv_take_photo);
        ivYuYin = (ImageView) findView(R.id.iv_yuyin);
        inputAudio = (RelativeLayout) findView(R.id.inputAudio);
        rlAudioBottom = (RelativeLayout) findView(R.id.rl_audio_bottom);
        llInputBottom = (LinearLayout) findView(R.id.input_bottom);
        audioCancel = (TextView) findView(R.id.audioCancel);
        audioConfirm = (TextView) findView(R.id.audioConfirm);
        audioTxt = (TextView) findView(R.id.audioTxt);
        lineLeft = (ImageView) findView(R.id.lineLeft);
        lineRight = (ImageView) findView(R.id.lineRight);
        audio_btn = (ImageView) findView(R.id.audio_btn);
        switchButtonOnLine = (ESSettingButtonItemLayout) findView(R.id.set_line);
        titleBar.setTextTitle("完成作业",1);
        ivBack = titleBar.setHaveBack();
        tvRightButton = titleBar.setRightTextButton("提交");
        // Submit starts disabled. The text watcher in initListener enables it once the answer text
        // is non-empty.
        tvRightButton.setEnabled(false);
        tvRightButton.setTextColor(getResources().getColor(R.color.b3b3));
        addClick(tvRightButton);
        addClick(ivBack);
        addClick(ivTakePhoto);
        addClick(ivYuYin);
        addClick(inputAudio);
        addClick(audioCancel);
        addClick(audioConfirm);
        addClick(audio_btn);
        initAdapter();
        initListener();
        // Sets the record button's tag to 1 and creates mTimer. onClick casts that tag, and state
        // 2 schedules on that timer, so this has to run first.
        changeAudioBtnState(1);
        // 创建照片中间照片缓存文件夹
        cachePath = AppContent.DOWN_FILE;
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void initAdapter() {
        // The adapters keep a reference to these exact list objects, so later changes must mutate
        // the lists in place and then notify the adapter.
        audioList = new ArrayList<>();
        yuyinAdapter = new YuyinAdapter(esContext, audioList);
        gvYuYin.setAdapter(yuyinAdapter);
        yuyinAdapter.setAudioClickListener(this);
        yuyinAdapter.setDeleteClickListener(this);
        imageOrVideoList = new ArrayList<>();
        imageOrVideoAdapter = new ImageOrVideoAdapter(esContext, imageOrVideoList);
        gvPhotoVideo.setAdapter(imageOrVideoAdapter);
        imageOrVideoAdapter.setDeleteClickListener(this);
        imageOrVideoAdapter.setImageClickListener(this);
    }

    private void initListener() {
        // Keeps isNeedOnLine in step with the switch.
        switchButtonOnLine.setButtonListener(new ESSettingButtonItemLayout.OnOffListener() {

            @Override
            public void onState(View v) {
                isNeedOnLine = true;
            }

            @Override
            public void offState(View v) {
                isNeedOnLine = false;
            }
        });
        edHomeWork.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character, whitespace included, enables Submit. pushHomeWork trims the text
                // and rejects blank text only when there are attachments.
                if (s.length() > 0) {
                    tvRightButton.setEnabled(true);
                    tvRightButton.setTextColor(getResources().getColor(R.color.mine_person_info_name_222));
                } else {
                    tvRightButton.setEnabled(false);
                    tvRightButton.setTextColor(getResources().getColor(R.color.b3b3));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {
        // Back arrow and hardware Back both ask for confirmation before closing without
        // submitting.
        if (v.equals(ivBack)) {
            showGiveUp(rlParent, "确定放弃提交家庭作业吗？", "确定", new BackListener() {
                @Override
                public void back() {
                    finish();
                }
            });
        } else if (v.equals(ivTakePhoto)) {
            // Opens the picker only while fewer than ten items are attached.
            if (imageOrVideoList.size() < MAX_PHOTO_NUM) {
                addPhotos();
            }
        } else if (v.equals(ivYuYin)) {
            // Toggles the recording overlay. The status bar colour is switched so it matches the
            // overlay's dimmed background or the normal white page.
            if (audioList.size() < MAX_AUDIO_NUM) {
                hideKeyboard(edHomeWork);
                if (inputAudio.getVisibility() == View.VISIBLE) {
                    StatusBarCompat.setStatusBarColor(esContext, getResources().getColor(R.color.app_white));
                    inputAudio.setVisibility(View.GONE);
                } else {
                    hideKeyboard(edHomeWork);
                    StatusBarCompat.setStatusBarColor(esContext, getResources().getColor(R.color.light_transparent));
                    inputAudio.setVisibility(View.VISIBLE);
                }
            }
        } else if (v.equals(audioCancel)) {
            hideAudioInputBottom();
        } else if (v.equals(audioConfirm)) {
            confirmYuYin();
        } else if (v.equals(audio_btn)) {
            // Only states 1 and 2 react to taps: idle starts recording and recording stops it. A
            // stopped clip waits for Confirm or Cancel.
            int state = (int) audio_btn.getTag();
            if (state == 1) {
                changeAudioBtnState(2);
            } else if (state == 2) {
                changeAudioBtnState(3);
            }
        } else if (v.equals(tvRightButton)) {
            // Without attachments, the answer goes straight to the final request. Otherwise each
            // file is uploaded first.
            if (imageOrVideoList.size() == 0 && audioList.size() == 0) {
                finalSave();
            } else {
                pushHomeWork();
            }
        } else if (v.equals(inputAudio)) {
            // State 1 means nothing is being recorded or waiting to be confirmed, so it is safe to
            // drop the overlay.
            if (audioState == 1) {
                hideAudioInputBottom();
            }
        }
    }

    @Override
    public void onItemAudioClick(ImageView imageView, int position) {
        clickAudio(imageView, position);
    }

    @Override
    public void onDeleteClick(int position) {
        // A clip that is still playing is stopped before its entry is removed.
        AudioBean audioBean = audioList.get(position);
        if (audioBean != null) {
            MediaPlayer mediaPlayer = audioBean.getMediaPlayer();
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            }
        }
        // Removing a clip frees a slot, so the record icon is re-enabled below six clips. For
        // example, six clips minus one leaves five, and the icon is enabled again.
        if (position < audioList.size()) {
            audioList.remove(position);
            yuyinAdapter.notifyDataSetChanged();
            if (audioList.size() < MAX_AUDIO_NUM) {
                ivYuYin.setImageResource(R.drawable.selector_hw_yuyin);
                ivYuYin.setEnabled(true);
            } else {
                ivYuYin.setEnabled(false);
                ivYuYin.setImageResource(R.drawable.icon_hw_yuyin_true);
            }
        }
    }

    @Override
    public void onImageDeleteClick(int position) {
        // Ignores stale positions. After removal, photoButtonState decides whether the camera icon
        // is usable.
        if (position < imageOrVideoList.size()) {
            imageOrVideoList.remove(position);
            imageOrVideoAdapter.notifyDataSetChanged();
            photoButtonState();
        }
    }

    private void photoButtonState() {
        // For example, ten attached items disable the camera icon and show its filled image; nine
        // keep it tappable.
        if (imageOrVideoList.size() < MAX_PHOTO_NUM) {
            ivTakePhoto.setImageResource(R.drawable.selector_hw_paizhao);
            ivTakePhoto.setEnabled(true);
        } else {
            ivTakePhoto.setImageResource(R.drawable.icon_hw_paizhao_true);
            ivTakePhoto.setEnabled(false);
        }
    }

    @Override
    public void onImageItemClick(int position) {
        // Taps on the photo or video grid. Images open in the pager one at a time, and other types
        // play as video.
        if (position < imageOrVideoList.size()) {
            MediaDataBean dataBean = imageOrVideoList.get(position);
            if (dataBean != null) {
                int type = dataBean.getType();
                // The pager receives a one-item list, so only the tapped image is shown, starting
                // at index 0.
                if (type == 0) {
                    if (imageList == null) {
                        imageList = new ArrayList<>();
                    } else {
                        imageList.clear();
                    }
                    PhotosInfoBean photosInfoBean = new PhotosInfoBean(dataBean.getMediaPath());
                    photosInfoBean.setAlbumName("");
                    imageList.add(photosInfoBean);
                    BaseImagePagerLookActivity.start(HomeWorkPushActivity.this, imageList, 0);
                } else {
                    startVideo(position);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Appends the picked items to the current ones. The picker was limited to the free slots,
        // so the total stays within ten.
        if (resultCode == PHOTOS_RESULT_CODE) {
            if (data != null) {
                resultList = data.getParcelableArrayListExtra("ImageBeans");
                Log.i("获取到的图片数据===", resultList.toString());
                imageOrVideoList.addAll(resultList);
                imageOrVideoAdapter.notifyDataSetChanged();
                photoButtonState();
            }
        }
    }

    /**
     * Clears earlier results and the success counter, then starts one upload per attachment; these
     * run concurrently. Each success records the server result and posts message 1, and the
     * handler starts finalSave once the count equals clips plus media. For example, 2 clips and 3
     * photos need five successes. A failure dismisses the loading view and shows a toast.
     */
    private void pushHomeWork() {
        if (pushFileList != null) {
            pushFileList.clear();
        }
        fileNum = 0;
        if (edHomeWork.getText().toString().trim().isEmpty()) {
            T.showThort(esContext, "请填写作业内容");
        } else {
            isPushing = true;
            showLoading("正在提交作业...");
            // Sort index sent only with voice clips, starting at 1 in list order. finalSave orders
            // all results by the sort value the server returns.
            int i = 1;
            for (AudioBean audioBean : audioList) {
                if (audioBean != null) {
                    String fileUrl = audioBean.getFileUrl();
                    try {
                        File audioFile = new File(fileUrl);
                        PostRequest<HomeWorkPushFileBean> request = OkGo.<HomeWorkPushFileBean>post(HttpContent.HTTP_HOMEWORK_PUSH_FILE)
                                .tag(this);
                        request.params("accessToken", accessToken);
                        request.params("uploadFile", audioFile);
                        request.params("sort", i);
                        request.params("studentCompanyId", companyId);
                        request.params("studentCompanyName", companyName);
                        request.execute(new JsonCallBack<HomeWorkPushFileBean>(HomeWorkPushFileBean.class) {
                            @Override
                            public void onSuccess(Response<HomeWorkPushFileBean> response) {
                                HomeWorkPushFileBean body = response.body();
                                if (body != null) {
                                    if (body.getCode() == 1) {
                                        fileNum++;
                                        // Type 3 marks a voice clip in the attachment JSON.
                                        body.getResult().setType(3);
                                        pushFileList.add(body);
                                        handler.sendEmptyMessage(1);
                                    } else {
                                        disMissLoading();
                                        T.showThort(esContext, "上传语音失败");
                                    }
                                } else {
                                    disMissLoading();
                                    T.showThort(esContext, "上传语音失败");
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    i++;
                }
            }
            // Photos and videos are uploaded without a sort parameter.
            for (MediaDataBean dataBean : imageOrVideoList) {
                if (dataBean != null) {
                    String mediaPath = dataBean.getMediaPath();
                    try {
                        File mediaFile = new File(mediaPath);
                        PostRequest<HomeWorkPushFileBean> request = OkGo.<HomeWorkPushFileBean>post(HttpContent.HTTP_HOMEWORK_PUSH_FILE)
                                .tag(this);
                        request.params("accessToken", accessToken);
                        request.params("uploadFile", mediaFile);
                        request.params("studentCompanyId", companyId);
                        request.params("studentCompanyName", companyName);
                        request.execute(new JsonCallBack<HomeWorkPushFileBean>(HomeWorkPushFileBean.class) {
                            @Override
                            public void onSuccess(Response<HomeWorkPushFileBean> response) {
                                HomeWorkPushFileBean body = response.body();
                                if (body != null) {
                                    if (body.getCode() == 1) {
                                        fileNum++;
                                        HomeWorkPushFileBean.ResultEntity result = body.getResult();
                                        // Picker type 0 (image) becomes attachment type 1; any
                                        // other picker type becomes 4.
                                        if (dataBean.getType() == 0) {
                                            result.setType(1);
                                        } else {
                                            result.setType(4);
                                        }
                                        pushFileList.add(body);
                                        handler.sendEmptyMessage(1);
                                    } else {
                                        disMissLoading();
                                        T.showThort(esContext, "上传图片或者视频失败");
                                    }
                                } else {
                                    disMissLoading();
                                    T.showThort(esContext, "上传图片或者视频失败");
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void startVideo(int position) {
        // Plays the tapped grid item's local file in the video player screen.
        ESPlayerVideoActivity.start(esContext, imageOrVideoList.get(position).getMediaPath());
    }

    //添加照片
    private void addPhotos() {
        // Lets the user pick several images or videos, or shoot new ones with the camera, and
        // crops images 1:1 at 300 by 300. The limit is the number of free slots; for example, 3
        // items attached allows 7 more. Results return through onActivityResult.
        ImagePicker build = new ImagePicker.Builder()
                .pickType(ImagePickType.MUTIL)
                .maxNum(MAX_PHOTO_NUM - imageOrVideoList.size())
                .needCamera(true)
                .cachePath(cachePath)//自定义缓存路径
                .doCrop(1, 1, 300, 300)
                .displayer(new GlideImagePickerDisplayer())
                .needVideo(true)
                .build();
        build.start(esContext, PHOTOS_REQUEST_CODE, PHOTOS_RESULT_CODE);
    }

    /**
     * Toggles playback of one clip. A tap on the clip that is playing pauses it and rewinds it.
     * Any other tap first rewinds every other playing clip, so only one plays at a time, and then
     * starts this one. The tapped item's image shows the animation.
     */
    private void clickAudio(final ImageView imageView, int position) {
        if (position < 0 || position >= audioList.size()) {
            return;
        }
        final AudioBean audioBean = audioList.get(position);
        MediaPlayer mediaPlayer = audioBean.getMediaPlayer();
        boolean pre = audioBean.isPre();
        boolean play = audioBean.isPlay();
        // With no player on the entry yet, a new one is created and prepared synchronously from
        // the clip's file.
        if (mediaPlayer == null) {
            final MediaPlayer media = new MediaPlayer();
            try {
                media.setDataSource(audioBean.getFileUrl());
                media.prepare();
                audioBean.setMediaPlayer(mediaPlayer);
                media.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        media.start();
                        audioBean.setPre(true);
                        audioBean.setPlay(true);
                    }
                });
            } catch (IOException e) {
                audioBean.setPre(false);
                Log.v("AUDIOHTTPPLAYER", e.getMessage());
            }
        } else {
            // Rewinding to 0 with pre left true means the next tap starts from the beginning
            // without preparing again.
            if (play && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
                audioBean.setPlay(false);
                audioBean.setPre(true);
                stopAnimation(imageView);
            } else {
                // Pauses and rewinds any other clip that is prepared and playing, so that only one
                // clip plays.
                for (AudioBean work : audioList) {
                    if (work.getMediaPlayer() != null) {
                        if (work.isPre() && work.getMediaPlayer().isPlaying()) {
                            work.getMediaPlayer().pause();
                            work.getMediaPlayer().seekTo(0);
                            work.setPlay(false);
                        }
                    }
                }
                // A prepared player starts at once. Otherwise prepareAsync runs, and the prepared
                // listener below starts playback.
                if (pre) {
                    mediaPlayer.start();
                    startAnimation(imageView);
                    audioBean.setPlay(true);
                } else {
                    mediaPlayer.prepareAsync();
                }
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        startAnimation(imageView);
                        audioBean.setPre(true);
                        audioBean.setPlay(true);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // After stop() a MediaPlayer must be prepared again before it can start.
                        // pre is cleared so the next tap takes the prepareAsync path.
                        mediaPlayer.stop();
                        audioBean.setPlay(false);
                        audioBean.setPre(false);
                        stopAnimation(imageView);
                    }
                });
            }
        }
    }

    //完成录音点击提交。
    private void confirmYuYin() {
        // Runs from the Confirm button and from the handler at the time limit. The overlay is
        // hidden first because that resets the button to state 1, which stops a still-running
        // recorder before the file is opened for playback.
        hideAudioInputBottom();
        String audioUrl = AppContent.FILE_TEMP_PATH + currentAudioFileName + ".amr";
        // Clip length in timer ticks, as counted by the handler while recording.
        long audioLength = (long) audioTxt.getTag();
        MediaPlayer media = new MediaPlayer();
        try {
            media.setDataSource(audioUrl);
            media.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        AudioBean bean = new AudioBean();
        // The player is prepared asynchronously here and marked prepared, so a later tap calls
        // start() directly.
        bean.setMediaPlayer(media);
        bean.setPre(true);
        bean.setAudioLength(audioLength);
        bean.setFileUrl(audioUrl);
        audioList.add(bean);
        yuyinAdapter.notifyDataSetChanged();
        // Disables the record icon once six clips exist.
        if (audioList.size() < MAX_AUDIO_NUM) {
            ivYuYin.setImageResource(R.drawable.selector_hw_yuyin);
            ivYuYin.setEnabled(true);
        } else {
            ivYuYin.setEnabled(false);
            ivYuYin.setImageResource(R.drawable.icon_hw_yuyin_true);
        }
    }

    /**
     * Closes the recording overlay, restores the white status bar and resets the button to idle.
     * The reset also releases any active recorder and replaces the timer.
     */
    private void hideAudioInputBottom() {
        hideAudioInputBtn();
        StatusBarCompat.setStatusBarColor(esContext, getResources().getColor(R.color.app_white));
        inputAudio.setVisibility(View.GONE);
        // State 1 also swaps in a fresh Timer, which the next recording needs because a cancelled
        // java.util.Timer cannot schedule again.
        changeAudioBtnState(1);
    }

    /**
     * Keeps the drawable in a field so stopAnimation can stop the animation that was started last.
     */
    private void startAnimation(ImageView imageView) {
        imageView.setImageResource(R.drawable.animation_yuyin_push);
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }

    /**
     * Relies on startAnimation having run earlier, because it stops whatever drawable the field
     * holds.
     */
    private void stopAnimation(ImageView imageView) {
        animationDrawable.stop();
        imageView.setImageResource(R.drawable.icon_yuyin_hui_3);
    }

    /**
     * 点击开始录音按钮
     */

    private void changeAudioBtnState(int state) {
        // The state is stored as an Integer in the tag. onClick casts it to int, and the timer
        // task parses its text.
        audioState = state;
        audio_btn.setTag(state);
        if (state == 1) {
            hideAudioInputBtn();
            lineLeft.setVisibility(View.GONE);
            lineRight.setVisibility(View.GONE);
            audio_btn.setImageResource(R.mipmap.ico_homework_audio_nomal);
            audioTxt.setText("点击录音");
            // Leaving state 2 without a stop (Cancel, Back, time limit) still has a live recorder;
            // it is stopped and released here.
            if (recorder != null) {
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                recorder.stop();
                recorder.release();
                recorder = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            // State 3 cancels mTimer, so a new one is created on every return to idle before the
            // next recording schedules on it.
            mTimer = new Timer();
        } else if (state == 2) {
            hideAudioInputBtn();
            // Without the permission, the button falls back to idle, and the user must tap again
            // once it is granted.
            boolean permission = PermissionUtils.verifyStoragePermissionsAll(esContext);
            if (permission) {
                lineLeft.setVisibility(View.VISIBLE);
                lineRight.setVisibility(View.VISIBLE);
                audio_btn.setImageResource(R.mipmap.ico_homework_audio_start);
                audioTxt.setText("00:00");
                audioTxt.setTag(0l);
                try {
                    // The clip name combines a fixed prefix with the current date text from the
                    // picker library's DateUtil. The file is created under FILE_TEMP_PATH as AMR
                    // narrow-band audio from the microphone.
                    currentAudioFileName = "homework_voice_" + DateUtil.getNowDate2();
                    File file = new File(AppContent.FILE_TEMP_PATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File audioFile = new File(file, currentAudioFileName + ".amr");
                    audioFile.createNewFile();
                    recorder = new MediaRecorder();
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    recorder.setOutputFile(AppContent.FILE_TEMP_PATH + currentAudioFileName + ".amr");
                    recorder.prepare();
                    recorder.start();
                    // Runs on the timer thread. It posts message 0 only while the tag still reads
                    // 2, so UI updates happen on the main thread and stop once recording ends.
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            int tag = Integer.parseInt(audio_btn.getTag().toString());
                            if (tag == 2) {
                                handler.sendEmptyMessage(0);
                            }
                        }
                    };
                    // Fires every 1 ms, and each tick adds 1 to audioTxt's tag, so the tag counts
                    // milliseconds when the timer keeps pace.
                    mTimer.schedule(mTimerTask, 0, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (recorder != null) {// 准备失败：放掉录音机，回到待录音
                        recorder.release();
                        recorder = null;
                    }
                    changeAudioBtnState(1);
                }
            } else {// 未授权：回到待录音，授权后再点开始
                changeAudioBtnState(1);
            }
        } else if (state == 3) {
            // Stops the recording and shows the Cancel and Confirm row. The file stays on disk
            // until Confirm adds it to audioList.
            audio_btn.setImageResource(R.mipmap.ico_homework_audio_stop);
            lineLeft.setVisibility(View.GONE);
            lineRight.setVisibility(View.GONE);
            showAudioInputBtn();
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.setPreviewDisplay(null);
            recorder.stop();
            recorder.release();
            recorder = null;
            // The timer is cancelled here but only replaced in state 1, which every path back to
            // idle goes through.
            mTimer.cancel();
        }
    }

    /**
     * Adds the Cancel/Confirm row and grows the bottom panel to 180 dp to make room for it.
     */
    private void showAudioInputBtn() {
        llInputBottom.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlAudioBottom.getLayoutParams();
        lp.height = DensityUtil.dip2px(esContext, 180);
        rlAudioBottom.setLayoutParams(lp);
    }

    /**
     * Removes that row and shrinks the bottom panel back to 140 dp.
     */
    private void hideAudioInputBtn() {
        llInputBottom.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlAudioBottom.getLayoutParams();
        lp.height = DensityUtil.dip2px(esContext, 140);
        rlAudioBottom.setLayoutParams(lp);
    }

    /**
     * Created on the main thread, so its messages run there. Message 0 is a recording tick from
     * the timer; message 1 is an upload success.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
            switch (code) {
                case 0:
                    // Advances the tick count by one and shows it through DateUtil.timeStr3. The
                    // tag was set to 0L when recording started.
                    long tag = (long) audioTxt.getTag();
                    tag = tag + 1;
                    audioTxt.setTag(tag);
                    audioTxt.setText(DateUtil.timeStr3(tag));
                    // 60 × 1000 = 60000 ticks, about one minute at 1 ms per tick, confirms the
                    // clip automatically.
                    if (tag == 60 * 1000) {
                        confirmYuYin();
                    }
                    break;
                case 1:
                    // For example, with 1 clip and 2 photos, the third successful upload makes
                    // fileNum 3 = 2 + 1 and triggers the final request.
                    if (fileNum == (imageOrVideoList.size() + audioList.size())) {
                        fileNum = 0;// 只提交一次：几条消息可能同时看到计数已满
                        finalSave();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Orders the uploaded file results, turns each into a JSON object with fileUrl and type plus
     * iconUrl and fileName when present, and posts them with the answer text and student details.
     * With no attachments, the list is empty and the array serializes as "[]".
     */
    private void finalSave() {
        // Compares by the sort value the server returned. Voice clips were sent with 1, 2, 3 and
        // so on.
        Collections.sort(pushFileList, new Comparator<HomeWorkPushFileBean>() {
            @Override
            public int compare(HomeWorkPushFileBean o1, HomeWorkPushFileBean o2) {
                return o1.getResult().getSort() - o2.getResult().getSort();
            }
        });
        JSONArray jsonArray = new JSONArray();
        int i = 0;
        // Array index i follows the sorted order, so the first element is the lowest sort value.
        for (HomeWorkPushFileBean model : pushFileList) {
            String iconUrl = model.getResult().getIconUrl();
            String fileName = model.getResult().getFileName();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("fileUrl", model.getResult().getFileUrl());
                jsonObject.put("type", model.getResult().getType());
                if (iconUrl != null) {
                    jsonObject.put("iconUrl", iconUrl);
                }
                if (fileName != null) {
                    jsonObject.put("fileName", fileName);
                }
                jsonArray.put(i, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            i++;
        }
        String fileJson = jsonArray.toString();
        L.i("上传文件成功==", fileJson);
        PostRequest<BaseHttpBean> request = OkGo.<BaseHttpBean>post(HttpContent.HTTP_HOMEWORK_PUSH_FINAL)
                .tag(this)
                .params("accessToken", accessToken)
                .params("workId", workId)
                .params("content", edHomeWork.getText().toString().trim())
                .params("studentId", studentId)
                .params("studentName", studentName);
        request.params("studentCompanyId", companyId);
        request.params("studentCompanyName", companyName);
        // An empty JSONArray still prints as "[]", so this check is always true, and the
        // attachment parameter is always sent.
        if (!jsonArray.toString().isEmpty()) {
            request.params("attachment", fileJson);
        }
        // studentFace is optional in the launch intent, so it is sent only when the caller
        // supplied one.
        if (studentFace != null) {
            request.params("studentFace", studentFace);
        }
        request.execute(new JsonCallBack<BaseHttpBean>(BaseHttpBean.class) {
            @Override
            public void onSuccess(Response<BaseHttpBean> response) {
                disMissLoading();
                isPushing = false;
                if (response.body() != null) {
                    if (response.body().getCode() == 1) {
                        T.showThort(esContext, "作业已提交");
                        // Tells the caller started through start() that the homework was
                        // submitted.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        T.showThort(esContext, response.body().getMessage() == null ? "提交作业失败" : response.body().getMessage());
                    }
                } else {
                    T.showThort(esContext, "提交作业失败");
                }

            }

            @Override
            public void onError(Response<BaseHttpBean> response) {
                super.onError(response);
                isPushing = false;
                T.showThort(esContext, "提交作业失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPushing) {
                disMissLoading();
                // Cancelling by tag also drops the upload callbacks, so the success count never
                // reaches the total for this round.
                OkGo.getInstance().cancelTag(this);
            } else {
                if (inputAudio != null && inputAudio.getVisibility() == View.VISIBLE) {
                    hideAudioInputBottom();
                } else {
                    showGiveUp(rlParent, "确定放弃提交家庭作业吗？", "确定", new BackListener() {
                        @Override
                        public void back() {
                            finish();
                        }
                    });
                }
            }

            // Returning true stops the system from finishing the activity on its own.
            consumed = true;
        }
        return consumed;
    }

}
