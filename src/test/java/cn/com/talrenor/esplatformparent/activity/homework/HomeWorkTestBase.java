package cn.com.talrenor.esplatformparent.activity.homework;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import cn.com.talrenor.esplatformparent.AppTestBase;
import cn.com.talrenor.esplatformparent.R;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * The main parent logged in with 王小明 (class 201) chosen, kept as the home tab keeps it. The media player stand-in knows a clip
 * when the stand-in server serves it as audio, or when it is a file on the device; it plays 2 s and, like a device,
 * refuses calls on a released player.
 */
abstract class HomeWorkTestBase extends AppTestBase {
    static final String FACE = "http://file.edu-platform.example/files/face/s501.png";
    final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void loggedInWithAChild() {
        // Every new player emulates a device's errors on calls made in an invalid state, such as
        // after release.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // DataSource keeps its path in a private field, so it is read by reflection.
            String path = ReflectionHelpers.getField(source, "dataSource");
            return served(path) ? new ShadowMediaPlayer.MediaInfo(2000, 0) : null;
        });
        loginWithChild();
    }

    private static boolean served(String path) {
        if (!path.startsWith("http")) {
            // Local paths count as playable whenever the file exists.
            return new File(path).exists();
        }
        // A fresh client, not OkGo's, so this probe never shows up in the dispatcher counts that
        // idleRequests waits on.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(path).build()).execute()) {
            // A response with no Content-Type throws here and, through the catch, counts as not
            // served.
            return r.code() == 200 && r.header("Content-Type").startsWith("audio/");
        } catch (Exception e) {
            return false;
        }
    }

    /** The detail as the message centre opens it, with its rows loaded. */
    ActivityController<HomeWorkDetailActivity> openDetail(int workId) {
        // Class 201 and child 501 are the logged-in child's.
        HomeWorkDetailActivity.start(host, workId, 201, 501, "王小明", FACE);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<HomeWorkDetailActivity> detail = Robolectric.buildActivity(HomeWorkDetailActivity.class, intent).setup();
        RecyclerView rows = (RecyclerView) detail.get().findViewById(R.id.recycler_view);
        // More than one row means the detail's data has arrived.
        waitFor(() -> rows.getAdapter().getItemCount() > 1);
        return detail;
    }

    /** The first shown row of this type (HWDetailRecyclerAdapter.TYPE_*), after the list is laid out. */
    static View row(Activity detail, int type) {
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.recycler_view);
        // RecyclerView creates views only for the visible area, so a 6000 px height lays out every
        // row that a test looks for.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 6000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Children are in layout order; the view type is looked up by each child's adapter
            // position.
            if (rows.getAdapter().getItemViewType(rows.getChildAdapterPosition(row)) == type) {
                return row;
            }
        }
        // Null when no laid-out row has this type.
        return null;
    }
}
