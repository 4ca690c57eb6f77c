/*
 * Base screen for pages that show a WebView under a title bar, with a bottom panel for recording a
 * voice note. initView looks up the views and puts the recorder in its idle state. Taps on the
 * record button then move the state from idle to recording to stopped. changeAudioBtnState owns
 * the MediaRecorder and the Timer. While recording, a timer thread ticks once a second and posts
 * to handler, which counts elapsed seconds on the main thread and keeps the count in audioTxt's
 * tag. Lifecycle callbacks pass on to the WebView, and onDestroy releases the recorder when the
 * page goes away.
 */
package cn.com.talrenor.esplatformparent.base;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.content.AppContent;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;
import cn.com.talrenor.esplatformparent.utils.ESDateUtil;
import cn.com.talrenor.esplatformparent.utils.PermissionUtils;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import com.githang.statusbar.StatusBarCompat;
import com.laojiang.imagepickers.utils.DateUtil;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseWebViewActivity extends BaseActivity {

    public ImageView ivBack;
    public ESMineTitleView titlebar;

    public ProgressBar webViewProgressBar;
    public WebView webview;
    private RelativeLayout inputAudio;
    private RelativeLayout rlAudioBottm;
    private LinearLayout llInputBottom;
    private ImageView audio_btn;
    public View parentView;
    /**
     * 取消
     */
    private TextView audioCancel;
    /**
     * 确认
     */
    public TextView audioConfirm;
    /**
     * 记录时间
     */
    public TextView audioTxt;

    private ImageView lineLeft;
    private ImageView lineRight;


    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        parentView = findView(R.id.ll_parent);
        titlebar = findView(R.id.es_title_webview);
        webViewProgressBar = findView(R.id.webview_progressbar);
        webview = findView(R.id.webview);
        ivBack = titlebar.setHaveBack();
        inputAudio = findView(R.id.inputAudio);
        rlAudioBottm = findView(R.id.rl_audio_bottom);
        llInputBottom = findView(R.id.input_bottom);
        audioCancel = findView(R.id.audioCancel);
        audioConfirm = findView(R.id.audioConfirm);
        audioTxt = findView(R.id.audioTxt);
        lineLeft = findView(R.id.lineLeft);
        lineRight = findView(R.id.lineRight);
        audio_btn = findView(R.id.audio_btn);

        addClick(inputAudio);
        addClick(ivBack);
        addClick(audioCancel);
        addClick(audioConfirm);
        addClick(audio_btn);

        // Starting in the idle state also creates the first mTimer, which the record branch
        // schedules on and onDestroy cancels.
        changeAudioBtnState(AUDIO_STATE_NONE);
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(audioCancel)) {
            hideAudioInputBottom();
        } else if (v.equals(audio_btn)) {
            // Only idle-to-recording and recording-to-stopped are driven from this button. Once
            // stopped, further taps do nothing until cancel resets the state to idle.
            if (audioState == AUDIO_STATE_NONE) {
                changeAudioBtnState(AUDIO_STATE_START_REC);
            } else if (audioState == AUDIO_STATE_START_REC) {
                changeAudioBtnState(AUDIO_STATE_STOP_REC);
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_base_activity;
    }

    /**
     * 切换底部语音输入框的显示和隐藏
     */
    public void showInputAudio() {
        // Acts as a toggle: the status bar is transparent while the panel shows and white again
        // once it is hidden.
        if (inputAudio.getVisibility() == View.VISIBLE) {
            inputAudio.setVisibility(View.GONE);
            StatusBarCompat.setStatusBarColor(esContext, getResources().getColor(R.color.app_white));
        } else {
            StatusBarCompat.setStatusBarColor(esContext, getResources().getColor(R.color.transparent));
            inputAudio.setVisibility(View.VISIBLE);
        }
    }

    public void hideAudioInputBottom() {
        hideAudioInputBtn();
        StatusBarCompat.setStatusBarColor(esContext, getResources().getColor(R.color.app_white));
        inputAudio.setVisibility(View.GONE);
        changeAudioBtnState(AUDIO_STATE_NONE);
    }

    //无状态
    private static final int AUDIO_STATE_NONE = 1;
    //开始录音
    private static final int AUDIO_STATE_START_REC = 2;
    //停止录音
    private static final int AUDIO_STATE_STOP_REC = 3;
    /**
     * Mirrored into audio_btn's tag so the timer thread can read the state without touching this
     * field.
     */
    private int audioState;

    /**
     * Single place that changes recording state. It sets audioState and the button tag first, then
     * shows the matching views and starts or releases the recorder and timer.
     */
    private void changeAudioBtnState(int state) {
        audioState = state;
        audio_btn.setTag(state);
        if (state == AUDIO_STATE_NONE) {
            hideAudioInputBtn();
            lineLeft.setVisibility(View.GONE);
            lineRight.setVisibility(View.GONE);
            audio_btn.setImageResource(R.mipmap.ico_homework_audio_nomal);
            audioTxt.setText("点击录音");

            if (recorder != null) {//释放录音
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
            // A cancelled java.util.Timer rejects new tasks with IllegalStateException, so the
            // idle branch leaves a fresh one for the next recording.
            mTimer = new Timer();
        } else if (state == AUDIO_STATE_START_REC) {
            hideAudioInputBtn();
            if (!PermissionUtils.verifyStoragePermissionsAll(esContext)) {
                // audioState and the tag already read START_REC here, so the next tap on audio_btn
                // goes to the stop branch with no recorder.
                return;
            }
            lineLeft.setVisibility(View.VISIBLE);
            lineRight.setVisibility(View.VISIBLE);
            audio_btn.setImageResource(R.mipmap.ico_homework_audio_start);
            audioTxt.setText("00:00");
            // Elapsed seconds are kept as a boxed Long because handler reads the tag back with a
            // long cast; an Integer here would fail that cast.
            audioTxt.setTag(0L);
            try {
                currentAudioFileName = "homework_voice_" + DateUtil.getNowDate2();
                File file = new File(AppContent.FILE_TEMP_PATH);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // setOutputFile below builds its path by string concatenation, so it names this
                // same file only when FILE_TEMP_PATH ends with a path separator.
                File tempFile = new File(file, currentAudioFileName + ".amr");
                tempFile.createNewFile();
                // MediaRecorder needs this order: audio source, then output format, then encoder
                // and output file, then prepare before start. Calls out of order throw
                // IllegalStateException.
                recorder = new MediaRecorder();
                //设置录音来源为麦克风
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                //设置录音输出格式
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                //设置录音的编码格式
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                //设置录音文件输出路径
                recorder.setOutputFile(AppContent.FILE_TEMP_PATH + currentAudioFileName + ".amr");
                recorder.prepare();
                recorder.start();
                //这边启动一个定时器开始计时
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread, so it checks the button tag instead of
                        // touching views, and it posts message 0 only while recording.
                        int audioState = Integer.parseInt(audio_btn.getTag().toString());
                        if (audioState == AUDIO_STATE_START_REC) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                };
                // A delay of 0 makes the first tick fire at once, so the tag goes from 0 to 1
                // right after starting; after n ticks the tag is n.
                mTimer.schedule(mTimerTask, 0, 1000);

            } catch (IOException e) {
                e.printStackTrace();
                // 没能开始录音：放掉录音器，回到未录音
                if (recorder != null) {
                    recorder.release();
                    recorder = null;
                }
                // recorder is null again by this point, so the idle branch skips stop() and only
                // resets the views and replaces the timer.
                changeAudioBtnState(AUDIO_STATE_NONE);
            }
        } else if (state == AUDIO_STATE_STOP_REC) {
            audio_btn.setImageResource(R.mipmap.ico_homework_audio_stop);
            lineLeft.setVisibility(View.GONE);
            lineRight.setVisibility(View.GONE);
            showAudioInputBtn();
            // 没有权限时不会创建录音
            if (recorder != null) {
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                recorder.stop();
                recorder.release();
                recorder = null;
            }
            // The timer is not replaced here. A new one is made only when the state returns to
            // idle, and that is the only path back to recording.
            mTimer.cancel();

        }
    }

    private void showAudioInputBtn() {
        llInputBottom.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlAudioBottm.getLayoutParams();
        // 180dp leaves room for the row shown by llInputBottom; hideAudioInputBtn shrinks the
        // panel back to 140dp.
        lp.height = DensityUtil.dip2px(esContext, 180);
        rlAudioBottm.setLayoutParams(lp);
    }
    private void hideAudioInputBtn() {
        llInputBottom.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlAudioBottm.getLayoutParams();
        lp.height = DensityUtil.dip2px(esContext, 140);
        rlAudioBottm.setLayoutParams(lp);
    }

    public void synCookies(Context context, String url,String cookie) {
        try {
            // createInstance must run before CookieSyncManager.getInstance(), which throws
            // otherwise. Any failure is printed and the cookie stays unset.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, cookie);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Clears every WebView cookie of the app, not only those set through synCookies.
     */
    public static void removeCookie(Context context) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webview != null) {
            // Passing the lifecycle on lets the WebView resume and pause its own work together
            // with the page.
            webview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webview != null) {
            webview.onPause();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            webview.destroy();
        }
        // 录音中关掉页面：停掉录音，放开麦克风，停掉计时线程
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        // mTimer exists from initView through the idle state, and calling cancel on a Timer that
        // is already cancelled has no effect.
        mTimer.cancel();
    }
    /**
     * 录音相关
     */
    private TimerTask mTimerTask;
    private MediaRecorder recorder;
    private Timer mTimer;
    public String currentAudioFileName;
    /**
     * Created on the main thread with no Looper argument, so handleMessage runs there and can
     * update audioTxt.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The tag is the Long set when recording started. Each message adds one
                    // second; for example, 4 becomes 5 before timeStr turns it into text.
                    long time = (long) audioTxt.getTag();
                    time += 1l;
                    audioTxt.setTag(time);
                    audioTxt.setText(ESDateUtil.timeStr(time));
                    break;
            }

        }
    };
}
