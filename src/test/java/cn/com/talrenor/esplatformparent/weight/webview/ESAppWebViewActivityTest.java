/*
 * Drives ESAppWebViewActivity under Robolectric through its JavaScript bridge, the NativeMethods
 * object the page reaches as esMobile, and checks what each call does natively: URLs loaded into
 * the WebView, started intents, permission requests, title and panel changes, and finishing. Both
 * tests open the screen as the app does, by calling ESAppWebViewActivity.start and building the
 * activity from the intent it started, so the activity sees the same extras. Each bridge call is
 * followed by idling the main looper before the checks, so any work the call posted there has run.
 * The second test also follows the voice panel from a failed recording through confirm to the
 * screen closing.
 */
package cn.com.talrenor.esplatformparent.weight.webview;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import cn.com.talrenor.esplatformparent.AppTestBase;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.content.AppContent;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ESAppWebViewActivityTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bridgeCallsOfThePageReachTheirNativeEffect() {
        String url = HttpContent.getAppUrl(32, 501, login(MAIN_PARENT, MAIN_PASSWORD).getAccessToken());
        ESAppWebViewActivity.start(app, url, "校园打卡", true);
        // start only hands an intent to the application, where the shadow keeps it.
        // buildActivity(...).setup() then runs the activity on that intent through create, start
        // and resume.
        ESAppWebViewActivity activity = Robolectric.buildActivity(ESAppWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
        assertEquals(url, web.getLastLoadedUrl());
        // what the first page calls as window.esMobile is there before that page has loaded
        NativeMethods esMobile = (NativeMethods) web.getJavascriptInterface("esMobile");
        // a link to an outside site opens in the browser, away from the bridge; the app's own pages open here
        WebView view = (WebView) activity.findViewById(R.id.webview);
        // An outside URL leaves the WebView on its page and goes out as a started intent whose
        // data is that URL.
        web.getWebViewClient().shouldOverrideUrlLoading(view, "http://news.example.org/a.html");
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals("http://news.example.org/a.html", shadowOf(activity).getNextStartedActivity().getDataString());
        // The page's own URL starts no activity; the last-loaded check only shows the WebView
        // still holds it.
        web.getWebViewClient().shouldOverrideUrlLoading(view, url);
        assertEquals(url, web.getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the location waits for the permission that the page's first call asks for
        esMobile.initLocation();
        ShadowLooper.idleMainLooper();
        // Without the permission nothing is pushed to the page, and the request made is checked by
        // its first permission only.
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        esMobile.initLocation();
        ShadowLooper.idleMainLooper();
        // Only the prefix is fixed, since the location text itself varies.
        assertTrue(web.getLastLoadedUrl().startsWith("javascript: pushLocationStr("));

        esMobile.homePage("成长档案");
        esMobile.audioInput();
        ShadowLooper.idleMainLooper();
        assertEquals("成长档案", ((TextView) activity.findViewById(ESMineTitleView.CENTER_TEXT_ID)).getText().toString());
        // audioInput alone leaves the voice panel hidden; only after isCanShowAudio(true) does the
        // next audioInput show it.
        assertEquals(View.GONE, activity.findViewById(R.id.inputAudio).getVisibility());
        esMobile.isCanShowAudio(true);
        esMobile.audioInput();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inputAudio).getVisibility());

        web.getWebViewClient().onPageFinished(view, url);
        esMobile.showRightButton(true);
        ShadowLooper.idleMainLooper();
        // With the right button shown after the page finished, tapping it runs showHistor() in the
        // page.
        activity.findViewById(R.id.iv_Button3).performClick();
        assertEquals("javascript:showHistor()", web.getLastLoadedUrl());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // CALL_PHONE is granted first, so the call goes straight out as a tel: intent carrying the
        // number.
        esMobile.callPhone("13900000011", false);
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals("tel:13900000011", call.getDataString());

        esMobile.setCanManageBack(true);
        ShadowLooper.idleMainLooper();
        // While the page manages back, the back key is passed to the page's titleBarBackListener
        // and the screen stays open. After setCanManageBack(false), the title bar's back icon
        // closes the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:titleBarBackListener()", web.getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        esMobile.setCanManageBack(false);
        ShadowLooper.idleMainLooper();
        activity.ivBack.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVoiceRecordingReachesThePageAndEndsWithTheScreen() throws Exception {
        ESAppWebViewActivity.start(app, HttpContent.getAppUrl(32, 501, login(MAIN_PARENT, MAIN_PASSWORD).getAccessToken()), "校园打卡", true);
        ActivityController<ESAppWebViewActivity> screen = Robolectric.buildActivity(ESAppWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        ESAppWebViewActivity activity = screen.get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
        NativeMethods esMobile = (NativeMethods) web.getJavascriptInterface("esMobile");
        // Recording permission is granted up front so that taps on the record button start a
        // recording.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        esMobile.isCanShowAudio(true);
        esMobile.audioInput();
        ShadowLooper.idleMainLooper();
        View record = activity.findViewById(R.id.audio_btn);
        TextView time = (TextView) activity.findViewById(R.id.audioTxt);

        // no folder for the file: the panel goes back to its start instead of seeming to record
        File folder = new File(AppContent.FILE_TEMP_PATH);
        folder.getParentFile().mkdirs();
        // A plain file at the folder's path blocks it. mkdirs on its parent lets createNewFile
        // succeed, and the assert fails if such a file already exists.
        assertTrue(folder.createNewFile());
        record.performClick();
        assertEquals("点击录音", time.getText().toString());
        // Removing the file frees the path for the recordings below.
        assertTrue(folder.delete());

        // the page that takes the voice itself gets its path and its length apart
        record.performClick();
        // Any clock text other than 00:00 shows that the recording has started.
        waitFor(() -> !"00:00".equals(time.getText().toString()));
        record.performClick();
        esMobile.isCanShowAudio(false);
        ShadowLooper.idleMainLooper();
        activity.audioConfirm.performClick();
        // The page gets the recorded file's path and the length kept in the clock view's tag. The
        // path joins the temp folder, the activity's current file name and .amr; for example, a
        // name a1 and tag 3 give inputAudioData('<folder>a1.amr',3).
        assertEquals("javascript:inputAudioData('" + AppContent.FILE_TEMP_PATH + activity.currentAudioFileName + ".amr',"
                + time.getTag() + ")", web.getLastLoadedUrl());

        // closing the screen while recording stops the recording and its clock
        record.performClick();
        waitFor(() -> !"00:00".equals(time.getText().toString()));
        // The controller kept above lets the test close the screen through pause, stop and destroy
        // in order, as the system would.
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        String shown = time.getText().toString();
        // Real time passes here, not looper time. An unchanged clock after 1.5 s and another idle
        // shows that nothing ticks on once the screen is gone.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertEquals(shown, time.getText().toString());
    }
}
