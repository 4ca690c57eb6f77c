/*
 * Drives the homework submit screen end to end under Robolectric, checking that the child's text,
 * picked photo and video, and recorded voice clip are sent and then shown on the homework detail.
 * It opens the detail for work 1602 and follows its for-result start into the submit screen. It
 * attaches media through a replayed picker result, submits, and polls the OkGo client's OkHttp
 * dispatcher until no calls run or wait. It then hands the result back to the detail and reads its
 * reloaded rows. The fields detail and started are set by openPush and read by submission, so
 * openPush must run first in each test.
 */
package cn.com.talrenor.esplatformparent.activity.homework;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.laojiang.imagepickers.data.MediaDataBean;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.content.AppContent;
import cn.com.talrenor.esplatformparent.weight.image.imageloop.BaseImagePagerLookActivity;
import cn.com.talrenor.esplatformparent.weight.mediaplay.ESPlayerVideoActivity;
import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: the child's work (text, photos and videos from the picker, voice clips) sent from the homework detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkPushActivityTest extends HomeWorkTestBase {
    private HomeWorkDetailActivity detail;
    /**
     * The request the detail used to open the submit screen; submission replays its intent so the
     * detail gets the result as the answer to that same request.
     */
    private ShadowActivity.IntentForResult started;

    /** The submit screen as the detail's "完成作业" button opens it, with the child's text typed in. */
    private HomeWorkPushActivity openPush(String text) {
        // openDetail waits until the detail's rows are loaded, so the complete button below acts
        // on a filled screen.
        detail = openDetail(1602).get();
        detail.findViewById(R.id.tv_complete_bt).performClick();
        // Takes the detail's for-result start off the queue; it can be read only once, so it is
        // kept in the field for submission.
        started = shadowOf(detail).getNextStartedActivityForResult();
        // setup() takes the screen through create, start and resume, so its views exist before the
        // text is typed.
        HomeWorkPushActivity push = Robolectric.buildActivity(HomeWorkPushActivity.class, started.intent).setup().get();
        ((EditText) push.findViewById(R.id.ed_homework_content)).setText(text);
        return push;
    }

    /**
     * Writes a small file under the external DCIM folder so picker paths point at real files:
     * names ending in .png get an encoded 40x40 bitmap, and any other name gets the fixed short
     * byte header.
     */
    private static File onDevice(String name) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // The mkdirs result is ignored because it returns false when an earlier call in the same
        // test already made the folder.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (name.endsWith(".png")) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
            }
        }
        return file;
    }

    /** The picker opened from the camera button comes back with a photo and a video of the device. */
    private static List<File> pickPhotoAndVideo(HomeWorkPushActivity push) throws IOException {
        // Both files are written before the click, so the paths in the picker result already
        // exist.
        List<File> files = Arrays.asList(onDevice("page.png"), onDevice("clip.mp4"));
        push.findViewById(R.id.iv_take_photo).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(push).getNextStartedActivityForResult();
        ArrayList<MediaDataBean> chosen = new ArrayList<>();
        // The photo is added first and the video second, which puts them at grid positions 0 and
        // 1, the positions the tests click.
        chosen.add(new MediaDataBean(0, files.get(0).getPath()));
        chosen.add(new MediaDataBean(1, files.get(1).getPath()));
        // The chosen list comes back as the picker's result under the ImageBeans extra, with
        // result code 2.
        shadowOf(push).receiveResult(picker.intent, 2, new Intent().putParcelableArrayListExtra("ImageBeans", chosen));
        return files;
    }

    /**
     * The grid is measured 1080 px wide with unbounded height and then laid out before its
     * children are read, because in a test its children are not placed until this runs.
     */
    private static View item(Activity push, int grid, int position) {
        ViewGroup view = (ViewGroup) push.findViewById(grid);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view.getChildAt(position);
    }

    private static void idleRequests() {
        Dispatcher requests = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Counts both running and queued calls, so a request still waiting for a thread keeps the
        // wait going.
        waitFor(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
    }

    /** Submits; the toast shown once every request is answered. The uploads are all answered before the screen hears of any. */
    private static String submit(HomeWorkPushActivity push) throws InterruptedException {
        push.findViewById(R.id.tv_text_button).performClick();
        Dispatcher requests = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Uses plain sleeps rather than waitFor until the dispatcher is empty, so every upload is
        // answered before waitFor first runs.
        while (requests.runningCallsCount() + requests.queuedCallsCount() > 0) {
            Thread.sleep(10);
        }
        // After the screen finishes, idleRequests waits out any request still in flight, so the
        // toast read next is the last one shown.
        waitFor(push::isFinishing);
        idleRequests();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The detail reloaded after the submit screen returned: the submission's text and its rows' types. */
    private String submission(HomeWorkPushActivity push) {
        // The submit screen must have set RESULT_OK; that code is then given to the detail as the
        // answer to its original request.
        assertEquals(Activity.RESULT_OK, shadowOf(push).getResultCode());
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, null);
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.recycler_view);
        // The loop below starts at position 4, so it waits until the adapter holds more than four
        // items.
        waitFor(() -> rows.getAdapter().getItemCount() > 4);
        // Called only so the list is measured and laid out and has child views to read; the
        // returned row is not used.
        row(detail, 0);
        StringBuilder shown = new StringBuilder();
        // Child index is used as adapter position, which holds because the 6000 px layout shows
        // the list from the top. Index 4 adds "type:content", and each later row adds a space and
        // its view type, so a text row with three attachment rows reads "X:Y 1 2 3".
        for (int i = 4; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            shown.append(i == 4 ? ((TextView) row.findViewById(R.id.tv_content_type)).getText() + ":" + ((TextView) row.findViewById(R.id.tv_content)).getText()
                    : " " + rows.getAdapter().getItemViewType(i));
        }
        return shown.toString();
    }

    @Test
    public void textAPhotoAVideoAndAVoiceClipReachTheServerAndShowAsTheChildsWork() throws Exception {
        HomeWorkPushActivity push = openPush("练习册做完了，见附件。");
        List<File> files = pickPhotoAndVideo(push);
        // Position 0 is the photo, so its click opens the image pager; position 1 is the video,
        // whose click passes the file path to the player.
        item(push, R.id.gv_photo_video, 0).findViewById(R.id.iv_push_iamge).performClick();
        assertEquals(BaseImagePagerLookActivity.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());
        item(push, R.id.gv_photo_video, 1).findViewById(R.id.iv_push_iamge).performClick();
        Intent player = shadowOf(push).getNextStartedActivity();
        assertEquals(files.get(1).getPath(), player.getStringExtra("path"));
        // Building the player from that intent checks that it starts with the passed path.
        Robolectric.buildActivity(ESPlayerVideoActivity.class, player).setup();

        push.findViewById(R.id.iv_yuyin).performClick();
        View record = push.findViewById(R.id.audio_btn);
        record.performClick(); // the microphone is asked for first
        // With the permission not yet granted, the first click leaves the button's tag at 1.
        assertEquals(1, record.getTag());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        record.performClick();
        // The clip is recorded for about 1.2 s of real time between the start and stop clicks.
        Thread.sleep(1200);
        waitFor(() -> true);
        record.performClick();
        // Overwriting each file gives every recorded clip a short header and non-empty content
        // before it is uploaded.
        for (File recorded : new File(AppContent.FILE_TEMP_PATH).listFiles()) { // the microphone: the recorder stand-in writes no sound
            try (FileOutputStream out = new FileOutputStream(recorded)) {
                out.write("#!AMR\n".getBytes("US-ASCII"));
            }
        }
        push.findViewById(R.id.audioConfirm).performClick();
        assertEquals(View.GONE, push.findViewById(R.id.inputAudio).getVisibility());
        waitFor(() -> true);
        View clip = item(push, R.id.gv_yuyin, 0);
        clip.findViewById(R.id.rl_audio).performClick();
        // The first click starts playback and its animation; the second click stops it again
        // before the submit.
        assertTrue(((AnimationDrawable) ((ImageView) clip.findViewById(R.id.iv_animation)).getDrawable()).isRunning());
        clip.findViewById(R.id.rl_audio).performClick();

        assertEquals("作业已提交", submit(push));
        // The text row is followed by three attachment rows, with view types 1, 2 and 3 in that
        // order.
        assertEquals("完成的作业:练习册做完了，见附件。 1 2 3", submission(push));
        // The media player set up in the base class reports 2000 ms for any file on the device, so
        // the clip shows 2" whatever length was recorded.
        waitFor(() -> ((TextView) row(detail, 1).findViewById(R.id.tv_time_length)).getText().toString().equals("2\""));
    }

    @Test
    public void textAloneIsCommittedAndBackAsksBeforeGivingUp() throws Exception {
        HomeWorkPushActivity push = openPush("作文写好了，明天交给老师。");
        // Back is sent straight to onKeyDown, which tests the screen's own handling of the key.
        push.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog giveUp = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定放弃提交家庭作业吗？", ((TextView) giveUp.findViewById(android.R.id.message)).getText().toString());
        // The negative button closes the dialog and keeps the screen open with its typed text for
        // the submit that follows.
        giveUp.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertFalse(push.isFinishing());

        assertEquals("作业已提交", submit(push));
        assertEquals("完成的作业:作文写好了，明天交给老师。", submission(push));
    }

    @Test
    public void aFailedUploadThenARetryCommitsOnce() throws Exception {
        HomeWorkPushActivity push = openPush("练习册做完了。");
        List<File> files = pickPhotoAndVideo(push);
        // Cuts the already picked photo to zero bytes; the video keeps its content.
        new FileOutputStream(files.get(0)).close(); // the photo is empty on the device: the server refuses it
        push.findViewById(R.id.tv_text_button).performClick();
        // Waits for the failed upload's answer before reading its toast.
        idleRequests();
        assertEquals("上传图片或者视频失败", ShadowToast.getTextOfLatestToast());
        assertFalse(push.isFinishing());
        // Removes the photo from the grid, so the retry sends only the video and the detail shows
        // a single attachment row, of type 3.
        item(push, R.id.gv_photo_video, 0).findViewById(R.id.iv_cha).performClick();

        assertEquals("作业已提交", submit(push));
        assertEquals("完成的作业:练习册做完了。 3", submission(push));
    }
}
