package cn.com.talrenor.esplatformparent.activity.homework;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.List;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.bean.homework.HomeWork;
import cn.com.talrenor.esplatformparent.content.AppContent;
import cn.com.talrenor.esplatformparent.weight.image.PhotosInfoBean;
import cn.com.talrenor.esplatformparent.weight.image.imageloop.BaseImagePagerLookActivity;
import cn.com.talrenor.esplatformparent.weight.videoview.SimpleVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/** J18: the homework list and the detail with its attachments. */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkListActivityTest extends HomeWorkTestBase {

    /**
     * Reads the detail's private listDate rows by reflection and returns the shadow state of one
     * row's MediaPlayer.
     */
    private static ShadowMediaPlayer.State clip(HomeWorkDetailActivity detail, int row) {
        List<HomeWork> rows = getField(detail, "listDate");
        return shadowOf(rows.get(row).getMediaPlayer()).getState();
    }

    @Test
    public void theClassHomeworkOpensWithItsClipTheImageTheSubmissionAndTheComment() {
        HomeWorkListActivity.start(host, 201, 501, "王小明", FACE);
        // The list screen is built from the intent the start call placed on the host.
        HomeWorkListActivity list = Robolectric.buildActivity(HomeWorkListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        // Lays out the rows so getChildAt returns them; no measure pass is needed for these
        // checks.
        rows.layout(0, 0, 1080, 1920);
        assertEquals("数学作业", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_homework_name)).getText().toString());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.tv_time).getVisibility());
        View chinese = rows.getChildAt(2);
        assertEquals("语文作业", ((TextView) chinese.findViewById(R.id.tv_homework_name)).getText().toString());

        chinese.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // The detail receives the homework id under the "workdId" extra key.
        assertEquals(1601, open.getIntExtra("workdId", 0));
        ActivityController<HomeWorkDetailActivity> controller = Robolectric.buildActivity(HomeWorkDetailActivity.class, open).setup();
        HomeWorkDetailActivity detail = controller.get();
        RecyclerView detailRows = (RecyclerView) detail.findViewById(R.id.recycler_view);
        // Waits for all seven rows and for the clip in row 1 to be prepared, so it can play at
        // once.
        waitFor(() -> detailRows.getAdapter().getItemCount() == 7 && ((List<HomeWork>) getField(detail, "listDate")).get(1).isPre());
        // homework, its clip and image; the child's submission, its clip and image; the teacher's comment
        View audio = row(detail, 1);
        // The clip length is shown in seconds followed by a double quote.
        assertEquals("2\"", ((TextView) audio.findViewById(R.id.tv_time_length)).getText().toString());
        // The bottom bar stays hidden for this homework.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_bottom).getVisibility());
        StringBuilder heads = new StringBuilder();
        // Collects the label and text of each row whose content-type header is visible, which are
        // only the submission and the comment.
        for (int i = 0; i < detailRows.getChildCount(); i++) {
            TextView type = (TextView) detailRows.getChildAt(i).findViewById(R.id.tv_content_type);
            TextView content = (TextView) detailRows.getChildAt(i).findViewById(R.id.tv_content);
            if (type != null && type.getVisibility() == View.VISIBLE) {
                heads.append(type.getText()).append(':').append(content.getText()).append(' ');
            }
        }
        assertEquals("完成的作业:已经背熟了，录音在附件里。 教师评语:背得很流利，声音洪亮，继续加油！ ", heads.toString());

        audio.findViewById(R.id.rl_audio).performClick();
        // Tapping the prepared clip starts its player.
        assertEquals(ShadowMediaPlayer.State.STARTED, clip(detail, 1));

        // Tapping the image opens the pager viewer with the image address in the dataList extra.
        row(detail, 2).findViewById(R.id.iv_image).performClick();
        Intent look = shadowOf(detail).getNextStartedActivity();
        assertEquals(BaseImagePagerLookActivity.class.getName(), look.getComponent().getClassName());
        List<PhotosInfoBean> images = look.getParcelableArrayListExtra("dataList");
        assertEquals("http://file.edu-platform.example/files/work/1611.png", images.get(0).getImgUrl());
        // back from the viewer, the clip plays again
        controller.pause().stop().restart().start().resume();
        row(detail, 1).findViewById(R.id.rl_audio).performClick();
        waitFor(() -> true);
        assertEquals(ShadowMediaPlayer.State.STARTED, clip(detail, 1));
    }

    @Test
    public void aFileDownloadsAndOpensAndAVideoPlaysInline() throws Exception {
        HomeWorkDetailActivity detail = openDetail(1602).get();
        // Removes any earlier copy so the attachment must be downloaded.
        new File(AppContent.DOWN_FILE, "练习册第12页.pdf").delete();
        row(detail, 4).findViewById(R.id.rl_files).performClick();
        AlertDialog download = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("下载附件", shadowOf(download).getTitle().toString());
        download.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The open dialog replaces the download dialog once the file is saved.
        waitFor(() -> ShadowDialog.getLatestDialog() != download);
        AlertDialog open = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否打开文件", shadowOf(open).getTitle().toString());
        // Confirming opens the file with an ACTION_VIEW intent carrying the PDF type.
        open.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The downloaded file is on disk and not empty.
        assertTrue(new File(AppContent.DOWN_FILE, "练习册第12页.pdf").length() > 0);

        ViewGroup frame = (ViewGroup) row(detail, 3).findViewById(R.id.fl_parent);
        assertFalse("the video takes no focus, so the list stays at its first row", frame.hasFocus());
        // Child 1 of the frame is the play control; tapping it starts the video view in child 0.
        frame.getChildAt(1).performClick();
        assertTrue(((SimpleVideoView) frame.getChildAt(0)).isPlaying());
    }

    @Test
    public void theNextPageIsAskedForOnceThoughTheEndIsReachedTwiceBeforeItComes() throws Exception {
        // Restarts the server with extra homework so the list spans more than one page, then logs
        // in again with a child chosen.
        restartServerWithCopies("works", 22, 1741000000000L);
        loginWithChild();

        HomeWorkListActivity.start(host, 201, 501, "王小明", FACE);
        HomeWorkListActivity list = Robolectric.buildActivity(HomeWorkListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 21); // 20 rows and the footer
        // Scrolls to the footer and measures and lays out at a fixed size, so the drags below
        // reach the end of the list.
        rows.scrollToPosition(20);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        drag(rows, 1000, 800, 800);
        drag(rows, 1000, 800, 800); // the end reached again before page 2 is in
        // Gives any second request time to be sent before the count is checked.
        Thread.sleep(500);
        waitFor(() -> rows.getAdapter().getItemCount() > 21);
        // 26 items are the 20 first-page rows, the 5 of the second page and the footer.
        assertEquals(26, rows.getAdapter().getItemCount());
    }

    @Test
    public void aTurnBeforeTheRowsLoadAClipTappedWhilePreparingAndBackInLandscape() {
        // Every clip lasts 2000 ms and takes 1000 ms to prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 1000)); // a clip takes 1 s to prepare
        HomeWorkDetailActivity.start(host, 1601, 201, 501, "王小明", FACE);
        ActivityController<HomeWorkDetailActivity> controller;
        synchronized (server) { // the stand-in server answers one request at a time: the detail is not in yet
            controller = Robolectric.buildActivity(HomeWorkDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
            // Builds a landscape configuration by swapping the screen's width and height.
            Configuration land = new Configuration(controller.get().getResources().getConfiguration());
            land.orientation = Configuration.ORIENTATION_LANDSCAPE;
            land.screenWidthDp = land.screenHeightDp;
            land.screenHeightDp = controller.get().getResources().getConfiguration().screenWidthDp;
            // The configuration change recreates the detail while its request is still held back.
            controller.configurationChange(land);
        }
        HomeWorkDetailActivity detail = controller.get();
        // The rows are read from the recreated detail.
        List<HomeWork> rows = getField(detail, "listDate");
        // Waits for all seven rows and for the clip's player to exist.
        waitFor(() -> rows.size() == 7 && rows.get(1).getMediaPlayer() != null);
        row(detail, 1).findViewById(R.id.rl_audio).performClick();
        // The clip is tapped while still preparing; after one more second it is prepared and
        // playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.STARTED, clip(detail, 1));

        // In landscape, back is consumed and only turns the screen to portrait; the detail stays
        // open.
        assertTrue(detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void leavingTheDetailDuringADownloadShowsNoMoreDialogs() {
        ActivityController<HomeWorkDetailActivity> controller = openDetail(1602);
        new File(AppContent.DOWN_FILE, "练习册第12页.pdf").delete();
        row(controller.get(), 4).findViewById(R.id.rl_files).performClick();
        AlertDialog download = (AlertDialog) ShadowDialog.getLatestDialog();
        synchronized (server) { // the download is still running when the page goes
            // The download is confirmed and the page is destroyed while the server is held, so the
            // download is still running.
            download.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            controller.pause().stop().destroy();
        }
        // Waits until OkGo has no running calls, so a dialog the finished download might show
        // would already be there.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // The download dialog is still the latest, so leaving the page stopped any further dialog.
        assertSame(download, ShadowDialog.getLatestDialog());
    }
}
