/*
 * Scans a code with the camera. The preview starts when the surface is created, one preview frame
 * at a time goes to a single reused MultiFormatReader, and a miss re-arms the one-shot callback
 * for the next frame. A hit puts the decoded text in the result Intent and closes the screen; the
 * back icon or a destroyed surface also ends scanning, and surfaceDestroyed stops and releases the
 * camera. Callers start it through start() and read RESULT_ZXING in onActivityResult for
 * REQUEST_ZXING.
 */
package cn.com.talrenor.esplatformparent.activity.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.content.AppContent;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 扫描二维码：相机预览的每一帧交给 zxing 识别，识别出文字后以 RESULT_ZXING 返回，文字放在
 * AppContent.ZXING_RESULT 里
 */
public class ZxingActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final int REQUEST_ZXING = 234;
    public static final int RESULT_ZXING = 235;

    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private Camera camera;
    private MultiFormatReader reader = new MultiFormatReader();

    /**
     * The context must be an Activity, since the result comes back through startActivityForResult;
     * any other Context throws ClassCastException.
     */
    public static void start(Context context) {
        ((Activity) context).startActivityForResult(new Intent(context, ZxingActivity.class), REQUEST_ZXING);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_zxing;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = findView(R.id.es_title_zxing);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        titleBar.setTextTitle("扫一扫", 0);
        SurfaceView surfaceView = findView(R.id.surface_preview);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Turns only the displayed preview to portrait; frames still arrive in the sensor's
            // orientation at the preview size.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when the camera lists it; otherwise the default focus
            // mode stays.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
            // A one-shot callback delivers just the next frame, so frames are decoded one by one
            // and onPreviewFrame re-arms it on a miss.
            camera.setOneShotPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // 相机打不开（没有权限或被占用）
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // Clearing the callback before stopping keeps frames from reaching this activity after
            // the camera is released; setting camera to null makes a second call do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 预览帧是 NV21，前 width*height 个字节就是亮度，直接交给 zxing；没认出来就等下一帧
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop covers the whole frame; for example, a 1280x720 preview gives a 1280x720
        // luminance image.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            String text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_ZXING, new Intent().putExtra(AppContent.ZXING_RESULT, text));
            finish();
        } catch (NotFoundException e) {
            // No code in this frame, so ask for the next one.
            camera.setOneShotPreviewCallback(this);
        } finally {
            // Runs after a hit and after a miss, so the reader starts each frame without state
            // from the previous one.
            reader.reset();
        }
    }
}
