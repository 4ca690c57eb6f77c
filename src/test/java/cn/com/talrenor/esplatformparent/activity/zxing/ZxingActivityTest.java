/*
 * Runs a scan from end to end. A web page's script bridge asks for the scanner, and the scanner is
 * built from the intent the page started for a result. Camera preview frames are then fed to the
 * scanner by hand, and the decoded text travels back to the page as a script call. The helper nv21
 * turns a bitmap into the raw frame bytes the camera would deliver, so a QR image drawn by
 * CodeUtils can be shown to the scanner.
 */
package cn.com.talrenor.esplatformparent.activity.zxing;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import cn.com.talrenor.esplatformparent.AppTestBase;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.content.AppContent;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.weight.webview.ESAppWebViewActivity;
import cn.com.talrenor.esplatformparent.weight.webview.NativeMethods;
import cn.com.talrenor.esplatformparent.weight.zxing.activity.CodeUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZxingActivityTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The camera's preview format: the luminance of each pixel, then the chroma at half resolution. */
    private static byte[] nv21(Bitmap image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] argb = new int[w * h];
        image.getPixels(argb, 0, w, 0, 0, w, h);
        // The frame holds w*h luminance bytes plus half as many chroma bytes, e.g. a 640x480
        // preview gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        // Filling with 128 first leaves every chroma byte at the neutral value, so the frame
        // carries no colour and only the luminance loop below has to write anything.
        Arrays.fill(frame, (byte) 128);
        for (int k = 0; k < w * h; k++) {
            int c = argb[k];
            // Uses the BT.601 weights in integer arithmetic, e.g. pure red gives 255*299/1000 = 76
            // and white gives 255. The byte cast stores values above 127 as negatives, which is
            // how unsigned samples sit in a Java byte.
            frame[k] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
        }
        return frame;
    }

    @Test
    public void aCodeSeenByTheCameraComesBackToThePage() {
        String url = HttpContent.getAppUrl(32, 501, login(MAIN_PARENT, MAIN_PASSWORD).getAccessToken());
        ESAppWebViewActivity.start(app, url, "校园打卡", true);
        ESAppWebViewActivity page = Robolectric.buildActivity(ESAppWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.webview);
        ((NativeMethods) shadowOf(webView).getJavascriptInterface("esMobile")).openZxing();
        // Calling the object registered under esMobile directly does what the page's script would
        // do. Idling the main looper then runs anything that call queued before the started
        // activity is read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(234, scan.requestCode);

        ZxingActivity scanner = Robolectric.buildActivity(ZxingActivity.class, scan.intent).setup().get();
        // Under Robolectric no real surface gets created, so each registered surface callback is
        // told by hand that the surface exists. The camera field read just after is expected to be
        // set by then.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.findViewById(R.id.surface_preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        // Frames are sized from the camera's own preview size, so the scanner reads them with the
        // dimensions it configured.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // a frame with no code in it: the scanner waits for the next one
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertFalse(scanner.isFinishing());
        Bitmap logo = BitmapFactory.decodeResource(app.getResources(), R.mipmap.app_head_default);
        // The code is drawn at preview size with the app's default head image as its logo, then
        // converted to a frame. Decoding has to succeed even with the logo covering part of the
        // code.
        shadowOf(camera).invokePreviewCallback(nv21(CodeUtils.createImage("签到:三年级(2)班", size.width, size.height, logo)));
        assertTrue(scanner.isFinishing());
        assertEquals(235, shadowOf(scanner).getResultCode());
        assertEquals("签到:三年级(2)班", shadowOf(scanner).getResultIntent().getStringExtra(AppContent.ZXING_RESULT));

        // Hands the scanner's result intent to the page under the original request and result code
        // 235. The page answers by loading a javascript: URL that passes the decoded text to its
        // script.
        shadowOf(page).receiveResult(scan.intent, 235, shadowOf(scanner).getResultIntent());
        assertEquals("javascript:pushZxingResult('签到:三年级(2)班')", shadowOf(webView).getLastLoadedUrl());
    }
}
