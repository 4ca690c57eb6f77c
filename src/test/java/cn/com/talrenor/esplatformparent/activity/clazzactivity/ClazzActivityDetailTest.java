/*
 * Robolectric tests for a class activity's detail screen, built on ClassSpaceTestBase's host
 * activity, screen opener and text, popup and list helpers. The detail is reached from the
 * activity list or started straight from the host. The tests check that likes and comments are
 * saved by the server and shown on reopening, that replies sit under their comment and that delete
 * is offered only for the user's own entries. They also cover comments loading ten at a time and
 * the list asking once for its next page.
 */
package cn.com.talrenor.esplatformparent.activity.clazzactivity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Arrays;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.activity.ClassSpaceTestBase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClazzActivityDetailTest extends ClassSpaceTestBase {

    /** The detail of 春游活动圆满结束 that {@code from} opened, once its details and comments are in. */
    private ClazzActivityDetail detail(Activity from) {
        ClazzActivityDetail detail = open(ClazzActivityDetail.class, from).get();
        // A non-empty like count and at least one comment show that both the detail and the
        // comment requests have been answered.
        waitFor(() -> !text(detail, R.id.tv_heart).isEmpty() && comments(detail).getAdapter().getCount() > 0);
        return detail;
    }

    private ClazzActivityDetail detail() {
        // Starts the detail straight from the host instead of through the list.
        ClazzActivityDetail.start(host, 1101, 0);
        return detail(host);
    }

    private static ListView comments(ClazzActivityDetail detail) {
        return (ListView) detail.findViewById(R.id.lv_comment);
    }

    private static int heart(ClazzActivityDetail detail) {
        // Identifies the heart icon by the resource it was created from: icon_zan_heart when not
        // liked by this user, icon_zan_blue when liked.
        return shadowOf(((ImageView) detail.findViewById(R.id.iv_heart)).getDrawable()).getCreatedFromResId();
    }

    private static void openFirst(ActivityController<ClazzActivityList> list) {
        RecyclerView rows = (RecyclerView) list.get().findViewById(R.id.recycler_view);
        // The three activities must be in before the first row can be tapped.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        // Lays the list out so the RecyclerView has child views to click.
        layout(list.get());
        rows.getChildAt(0).performClick();
        // Pauses and stops the list as the opened detail would; this lets the test later call
        // restart().start().resume() in a valid lifecycle order.
        list.pause().stop();
    }

    @Test
    public void aLikeAndACommentShowWhenTheActivityIsOpenedAgainFromTheList() {
        ClazzActivityList.start(host, 201);
        ActivityController<ClazzActivityList> list = open(ClazzActivityList.class, host);
        openFirst(list);
        ClazzActivityDetail detail = detail(list.get());
        assertEquals("春游活动圆满结束", text(detail, R.id.tv_title));
        // One like before the tap; liking raises it to 2.
        assertEquals("1", text(detail, R.id.tv_heart));
        assertEquals(R.mipmap.icon_zan_heart, heart(detail));
        detail.findViewById(R.id.iv_heart).performClick();
        waitFor(() -> text(detail, R.id.tv_heart).equals("2"));
        detail.findViewById(R.id.tv_pinglun_button).performClick();
        assertEquals("评论", popupText(R.id.et_input_menu).getHint().toString());
        send("照片拍得真好看");
        // The count goes from 3 to 4 with the new comment, which is listed first.
        waitFor(() -> text(detail, R.id.tv_ping).equals("4"));
        assertEquals("王建国: 照片拍得真好看", rows(comments(detail)).get(0));

        detail.finish();
        // Reopening from the restarted list makes the detail read its state from the server again.
        list.restart().start().resume();
        openFirst(list);
        ClazzActivityDetail again = detail(list.get());
        // The blue heart and the count of 2 show that the like was saved for this user; tapping
        // again unlikes it.
        assertEquals(R.mipmap.icon_zan_blue, heart(again));
        assertEquals("2", text(again, R.id.tv_heart));
        assertEquals("王建国: 照片拍得真好看", rows(comments(again)).get(0));
        again.findViewById(R.id.iv_heart).performClick();
        waitFor(() -> text(again, R.id.tv_heart).equals("1"));
        assertEquals(R.mipmap.icon_zan_heart, heart(again));
    }

    @Test
    public void theNextPageIsAskedForOnceHoweverOftenTheListStopsAtItsEnd() throws IOException, InterruptedException {
        // Restarts the server with extra activities so the list spans more than one page, then
        // logs in again.
        restartServerWithCopies("activities", 14, 100000L);
        login(MAIN_PARENT, MAIN_PASSWORD);
        ClazzActivityList.start(host, 201);
        twiceAtTheEnd(open(ClazzActivityList.class, host).get(), 15, 16);
    }

    @Test
    public void aReplyGoesUnderItsCommentAndOnlyOwnCommentsOfferDelete() {
        ClazzActivityDetail detail = detail();
        ListView list = comments(detail);
        // A reply row is indented by two spaces and written "name回复name：text" under the comment it
        // answers.
        assertEquals(Arrays.asList("王建国: 照片拍得真好", "李秀英: 孩子们玩得很开心，谢谢老师！", "  张敏回复李秀英：不客气，孩子们都很棒。"), rows(list));
        tap(detail, list, "孩子们玩得很开心，谢谢老师！");
        // Another parent's comment offers reply but hides delete.
        assertEquals(View.GONE, popupText(R.id.tv_delete).getVisibility());
        popupText(R.id.tv_reply).performClick();
        assertEquals("回复李秀英", popupText(R.id.et_input_menu).getHint().toString());
        send("明天见");
        waitFor(() -> rows(list).size() == 4);
        tap(detail, list, "照片拍得真好");
        popupText(R.id.tv_delete).performClick();
        // The adapter counts top-level comments while rows() also lists replies, so deleting the
        // own comment leaves one adapter item holding two replies.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("2", text(detail, R.id.tv_ping));

        ClazzActivityDetail again = detail();
        ListView read = comments(again);
        // Reopened, the reply is saved under its comment and the deleted comment is gone.
        assertEquals(Arrays.asList("李秀英: 孩子们玩得很开心，谢谢老师！", "  张敏回复李秀英：不客气，孩子们都很棒。", "  王建国回复李秀英：明天见"), rows(read));
        tap(again, read, "不客气，孩子们都很棒。");
        // A teacher's reply cannot be deleted; the user's own reply can.
        assertEquals(View.GONE, popupText(R.id.tv_delete).getVisibility());
        tap(again, read, "明天见");
        popupText(R.id.tv_delete).performClick();
        waitFor(() -> rows(read).size() == 2);
    }

    @Test
    public void commentsComeTenAtATimeAndTheNextPageFollowsThem() {
        ClazzActivityDetail detail = detail();
        for (int i = 1; i <= 9; i++) {
            detail.findViewById(R.id.tv_pinglun_button).performClick();
            send("第" + i + "条");
            // The detail starts with two top-level comments, so after the i-th new one the adapter
            // holds i + 2; after nine it holds 11.
            int count = i + 2;
            waitFor(() -> comments(detail).getAdapter().getCount() == count);
        }
        ClazzActivityDetail again = detail();
        ListView list = comments(again);
        // Only the first page of ten comments is loaded on opening.
        assertEquals(10, list.getAdapter().getCount());
        // Calls the footer-refresh callback directly to ask for the next page; the comment button
        // is hidden while it loads.
        again.onFooterRefresh(null);
        assertEquals(View.GONE, again.findViewById(R.id.tv_pinglun_button).getVisibility());
        waitFor(() -> list.getAdapter().getCount() == 11);
        // The eleventh comment, the oldest, comes last and the comment button shows again.
        assertEquals("李秀英: 孩子们玩得很开心，谢谢老师！", rows(list).get(10));
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_pinglun_button).getVisibility());
    }
}
