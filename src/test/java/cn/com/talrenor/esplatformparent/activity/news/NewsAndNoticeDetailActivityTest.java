/*
 * Exercises the notice detail screen with notice 301 and its two attachments. open logs in, builds
 * the screen from the intent its start method records, waits until the title is filled and keeps
 * the attachment list. tapFile clicks a row and returns the latest alert dialog's title; answerYes
 * presses that dialog's positive button and drains the main looper. The tests cover the shown
 * content, downloading and then opening a PDF, cancelling a download, and opening a file already
 * in the download folder versus offering one that is not there.
 */
package cn.com.talrenor.esplatformparent.activity.news;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.com.talrenor.esplatformparent.AppTestBase;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.content.AppContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsAndNoticeDetailActivityTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private NewsAndNoticeDetailActivity activity;
    private ListView files;

    /** Opens a notice the way the notice list does and waits for its content. */
    private void open(int noticeId) {
        login(MAIN_PARENT, MAIN_PASSWORD);
        NewsAndNoticeDetailActivity.start(app, noticeId, null, noticeId);
        activity = Robolectric.buildActivity(NewsAndNoticeDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        final TextView title = (TextView) activity.findViewById(R.id.tv_title);
        waitFor(() -> title.length() > 0);
        files = (ListView) activity.findViewById(R.id.lv_files);
    }

    private String tapFile(int position) {
        // The row view comes from the adapter because performItemClick needs a view; the position
        // also serves as the row id.
        files.performItemClick(files.getAdapter().getView(position, null, files), position, position);
        return latestDialogTitle();
    }

    private static String latestDialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    private static void answerYes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so the next dialog or started
        // activity is visible to the test.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aNoticeShowsItsContentAndAnAttachmentIsDownloadedAndOpened() throws IOException {
        open(301);
        assertEquals("期中考试安排", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_creater)).getText().toString().startsWith("东城实验小学 "));
        String html = shadowOf((WebView) activity.findViewById(R.id.webview_notice)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("考试安排和座位表见附件。"));
        assertEquals(2, files.getAdapter().getCount());

        File pdf = new File(AppContent.DOWN_FILE + "期中考试安排.pdf");
        // The file is deleted first so the tap offers a download; a copy left over from an earlier
        // run would make it offer opening instead.
        pdf.delete();
        assertEquals("下载附件", tapFile(0));
        answerYes();
        waitFor(() -> latestDialogTitle().equals("是否打开文件"));
        // The saved bytes must equal the attachment body exactly, trailing newline included.
        assertEquals("示例文件 401.pdf\n", new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.UTF_8));
        answerYes();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void aCancelledDownloadIsNotOfferedForOpening() throws Exception {
        open(301);
        File pdf = new File(AppContent.DOWN_FILE + "期中考试安排.pdf");
        pdf.delete();
        tapFile(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // one task at a time until the download starts, and cancel tapped at once, before its end
        // can be reported
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs main looper tasks one at a time and sleeps 10 ms whenever the looper is idle, for
        // at most 1500 rounds. It stops as soon as the progress dialog is the latest, so cancel is
        // pressed before the download's end can be handled.
        for (int k = 0; k < 1500 && !latestDialogTitle().equals("正在下载..."); k++) {
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        // After settle the progress dialog is still the latest, so no open-file dialog followed,
        // and no file was left behind.
        assertEquals("正在下载...", latestDialogTitle());
        assertFalse(pdf.exists());
    }

    @Test
    public void anAttachmentOnStorageOpensAtOnceAndOneNotThereIsOfferedForDownload() throws IOException {
        open(301);
        File pdf = new File(AppContent.DOWN_FILE + "期中考试安排.pdf");
        pdf.getParentFile().mkdirs();
        // Any file with the expected name counts as downloaded, whatever it holds, so a few bytes
        // are enough.
        Files.write(pdf.toPath(), "saved".getBytes(StandardCharsets.UTF_8));
        new File(AppContent.DOWN_FILE + "考场座位表.xlsx").delete();
        assertEquals("是否打开文件", tapFile(0));
        assertEquals("下载附件", tapFile(1));
    }
}
