/*
 * Robolectric tests for a class's shared files on ClassSpaceTestBase. They cover the file list
 * with its type and subject filters and the search screen. The file detail opens a web preview
 * whose JavaScript bridge is driven from a background thread. The comment screen returns its
 * result to the detail through returnTo. Screens are opened from the previous one's started
 * intent; a covered screen is paused and stopped, then restarted, so the tests can check that
 * counts written to the server are read back.
 */
package cn.com.talrenor.esplatformparent.activity.clazzfile;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.activity.ClassSpaceTestBase;
import cn.com.talrenor.esplatformparent.utils.webview.ESWebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClazzFileTest extends ClassSpaceTestBase {

    /** The file names listed, once {@code count} of them are in. */
    private static List<String> files(Activity screen, int count) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // The adapter holds one more item than the files, for the footer, so count + 1 means every
        // file has arrived.
        waitFor(() -> list.getAdapter().getItemCount() == count + 1);
        // Layout is needed before getChildAt can return the rows.
        layout(screen);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return names;
    }

    /** Opens the file in the given row of the (list or search) screen once {@code count} files are in. */
    private ClazzFileDetailActivity openFile(ActivityController<?> screen, int count, int row) {
        // Waits for the files and lays them out so the tapped row exists.
        files(screen.get(), count);
        ((RecyclerView) screen.get().findViewById(R.id.recycler_view)).getChildAt(row).performClick();
        // Stops the screen as the opened detail covers it, so a later restart() is a valid
        // lifecycle step.
        screen.pause().stop();
        return open(ClazzFileDetailActivity.class, screen.get()).get();
    }

    private ClazzFileCommentActivity openComments(ClazzFileDetailActivity detail, int button, int rows) {
        detail.findViewById(button).performClick();
        ActivityController<ClazzFileCommentActivity> screen = open(ClazzFileCommentActivity.class, detail);
        // Gives the comment screen window focus, as a real window would receive, before its list
        // is checked.
        screen.windowFocusChanged(true);
        // Waits for the expected number of comment rows, which may be 0.
        waitFor(() -> ((ListView) screen.get().findViewById(R.id.lv_comment)).getAdapter().getCount() == rows);
        return screen.get();
    }

    @Test
    public void aFileIsPreviewedAndItsCommentsAreAddedAndOnlyOwnOnesDeleted() throws Exception {
        ClazzFileListActivity.start(host, 201, 1001, 501);
        ActivityController<ClazzFileListActivity> list = open(ClazzFileListActivity.class, host);
        // Files come in the server's order; row 4 is the courseware file.
        assertEquals(Arrays.asList("口算卡片.png", "古诗朗读.mp3", "英语儿歌.mp4", "乘法口诀练习.pdf", "第一单元课件.pptx"), files(list.get(), 5));
        ClazzFileDetailActivity detail = openFile(list, 5, 4);
        assertEquals("第一单元课件.pptx", text(detail, R.id.tv_name));
        assertEquals("1", text(detail, R.id.tv_ping_num));
        detail.findViewById(R.id.tv_open).performClick();
        // The preview starts only after the detail gets an answer, so its start is awaited.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(ESWebViewActivity.class.getName(), preview.getComponent().getClassName());
        // The detail passes the preview address in the "webpath" extra.
        assertEquals("http://file.edu-platform.example/preview/1301", preview.getStringExtra("webpath"));
        // the preview page sets its right button from the bridge's own thread (on a mobile network, once let)
        ESWebViewActivity page = Robolectric.buildActivity(ESWebViewActivity.class, preview).setup().get();
        // A connectivity change makes the page ask before continuing on a mobile network; the
        // dialog's OK allows it.
        page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The bridge registered under "esMobile" is reached by reflection; setAccessible lets its
        // method be invoked from here.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("esMobile");
        Method showRightButton = bridge.getClass().getMethod("showRightButton", boolean.class);
        showRightButton.setAccessible(true);
        // The bridge method runs on a separate thread, as JavaScript calls do; get() waits for it
        // and rethrows any failure, and idling the main looper then applies the button change it
        // posted.
        FutureTask<Object> call = new FutureTask<>(() -> showRightButton.invoke(bridge, true));
        new Thread(call).start();
        call.get();
        ShadowLooper.idleMainLooper();
        assertEquals("历史", text(page, R.id.tv_text_button));

        ClazzFileCommentActivity comments = openComments(detail, R.id.rl_pinglun_button, 1);
        // Keeps the intent that started the comment screen for returnTo.
        Intent request = sent;
        // back with the input open closes only the input
        pressBack(comments);
        assertFalse(comments.isFinishing());
        comments.findViewById(R.id.tv_pinglun_button).performClick();
        send("已经下载了");
        // One comment grows to two, confirmed by the success toast.
        waitFor(() -> ((ListView) comments.findViewById(R.id.lv_comment)).getAdapter().getCount() == 2);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        pressBack(comments);
        // Returning the comment screen's result updates the detail's count to 2.
        returnTo(detail, request, comments);
        assertEquals("2", text(detail, R.id.tv_ping_num));

        detail.finish();
        // Reopened from the restarted list, the detail reads the saved count of 2 from the server.
        list.restart().start().resume();
        ClazzFileDetailActivity again = openFile(list, 5, 4);
        assertEquals("2", text(again, R.id.tv_ping_num));
        ClazzFileCommentActivity read = openComments(again, R.id.rl_show_ping, 2);
        request = sent;
        ListView readList = (ListView) read.findViewById(R.id.lv_comment);
        assertEquals(Arrays.asList("王建国: 已经下载了", "李秀英: 课件很有用，谢谢老师"), rows(readList));
        PopupWindow before = popup();
        tap(read, readList, "课件很有用，谢谢老师");
        // Tapping another parent's comment opens no new popup, so the same PopupWindow is still
        // current.
        assertSame(before, popup());
        tap(read, readList, "已经下载了");
        // The user's own comment offers delete, which brings the list back to one row and the
        // count to 1.
        popupText(R.id.tv_delete).performClick();
        waitFor(() -> readList.getAdapter().getCount() == 1);
        pressBack(read);
        returnTo(again, request, read);
        assertEquals("1", text(again, R.id.tv_ping_num));

        // a pull that fails stops and says so
        ClazzFileCommentActivity last = openComments(again, R.id.rl_show_ping, 1);
        // With the server stopped, the pull's request fails, the failure toast shows and the
        // header returns to its idle text.
        server.stop();
        pullDown(last, last.findViewById(R.id.pull_to_refresh));
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下拉刷新", text(last, R.id.tv_refresh_header));
    }

    @Test
    public void filtersNarrowTheListWhileASearchLooksThroughAllFiles() throws Exception {
        ClazzFileListActivity.start(host, 201, 1001, 501);
        ClazzFileListActivity list = open(ClazzFileListActivity.class, host).get();
        files(list, 5);
        list.findViewById(R.id.ll_type).performClick();
        ListView categories = (ListView) popup().getContentView().findViewById(R.id.lv_select_student);
        // The first entry, 类型, stands for no type filter.
        assertEquals(Arrays.asList("类型", "课件", "习题", "音视频"), names(categories, R.id.tv_name));
        // Position 3 selects 音视频.
        categories.performItemClick(null, 3, 0);
        // only the footer while the chosen files are on their way
        layout(list);
        // Right after choosing, the old rows are dropped and only the footer remains until the
        // filtered files come.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildCount());
        assertEquals(Arrays.asList("古诗朗读.mp3", "英语儿歌.mp4"), files(list, 2));
        list.findViewById(R.id.ll_kemu).performClick();
        ListView subjects = (ListView) popup().getContentView().findViewById(R.id.lv_select_student);
        // Subjects are loaded from the server when the subject popup opens, five entries in all.
        waitFor(() -> subjects.getAdapter().getCount() == 5);
        subjects.performItemClick(null, 1, 0);
        // The subject filter combines with the type filter, leaving one file.
        assertEquals(Arrays.asList("古诗朗读.mp3"), files(list, 1));

        list.findViewById(R.id.iv_search).performClick();
        ActivityController<ClazzFileSearchActivity> search = open(ClazzFileSearchActivity.class, list);
        // typed fast: the reply for 课 comes after 练习 is typed
        EditText box = (EditText) search.get().findViewById(R.id.ed_search);
        box.setText("课");
        box.setText("练习");
        // After both replies are in, only the results for the last text typed are listed.
        settle();
        assertEquals(Arrays.asList("乘法口诀练习.pdf"), files(search.get(), 1));
        // a comment on a found file shows when it is opened again from the search
        ClazzFileDetailActivity detail = openFile(search, 1, 0);
        openComments(detail, R.id.rl_pinglun_button, 0);
        send("做完了");
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        detail.finish();
        search.restart().start().resume();
        assertEquals("1", text(openFile(search, 1, 0), R.id.tv_ping_num));

        search.get().findViewById(R.id.iv_del).performClick();
        // Clearing the search leaves only the footer.
        assertEquals(1, ((RecyclerView) search.get().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // a pull with nothing searched
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) search.get().findViewById(R.id.swipe_layout);
        swipe.setRefreshing(true);
        // SwipeRefreshLayout keeps its refresh listener in the private mListener field; calling it
        // directly runs the refresh a pull would start.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // With nothing searched, the refresh stops at once.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void theListAndTheSearchAskForTheirNextPageOnce() throws IOException, InterruptedException {
        // Restarts the server with extra files so both the list and the search span more than one
        // page, then logs in again.
        restartServerWithCopies("resources", 20, 100000L);
        login(MAIN_PARENT, MAIN_PASSWORD);
        ClazzFileListActivity.start(host, 201, 1001, 501);
        ClazzFileListActivity list = open(ClazzFileListActivity.class, host).get();
        twiceAtTheEnd(list, 20, 25);
        list.findViewById(R.id.iv_search).performClick();
        ClazzFileSearchActivity search = open(ClazzFileSearchActivity.class, list).get();
        ((EditText) search.findViewById(R.id.ed_search)).setText("课件");
        twiceAtTheEnd(search, 20, 21);
    }
}
