/*
 * Checks the class message board for class 201 and student 501: posting, replying through a row's
 * popup, deleting one's own entries, and pull-to-refresh, including a reload that fails after the
 * server stops. Each test opens the board from host and reads rows as display strings using the
 * base-class helpers. It then reopens the board to confirm the changes are kept on the server.
 * Each openBoard call replaces the board and list fields, so later checks read the newest screen.
 */
package cn.com.talrenor.esplatformparent.activity.messageboard;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.activity.ClassSpaceTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class MessageBoradActivityTest extends ClassSpaceTestBase {
    private static final String MINE = "谢谢老师这段时间对孩子的照顾！";
    private static final String ASK = "老师您好，明天美术课需要带水彩笔吗？";
    /**
     * Reply lines begin with two spaces, while entry lines read "name: text".
     */
    private static final String ANSWER = "  张敏回复李秀英：需要带，谢谢家长提醒。";

    private MessageBoradActivity board;
    private ListView list;

    private void openBoard() {
        MessageBoradActivity.start(host, 201, 501, false);
        board = open(MessageBoradActivity.class, host).get();
        list = (ListView) board.findViewById(R.id.lv_comment);
        // The adapter count and rows differ: after the first load the count is 2 while rows gives
        // three strings, reply line included.
        waitFor(() -> list.getAdapter().getCount() > 0);
    }

    private void replyToAsk(String text) {
        tap(board, list, ASK);
        // A message from another parent offers reply but hides delete.
        assertEquals(View.GONE, popupText(R.id.tv_delete).getVisibility());
        popupText(R.id.tv_reply).performClick();
        assertEquals("回复李秀英", popupText(R.id.et_input_menu).getHint().toString());
        // The size is taken before sending, so the wait expects exactly one new line.
        int size = rows(list).size();
        send(text);
        waitFor(() -> rows(list).size() == size + 1);
    }

    @Test
    public void aMessagePostedAReplyAndADeletionShowWhenTheBoardIsReadAgain() {
        openBoard();
        assertEquals(Arrays.asList("王建国: " + MINE, "李秀英: " + ASK, ANSWER), rows(list));
        board.findViewById(R.id.tv_pinglun_button).performClick();
        assertEquals("留言", popupText(R.id.et_input_menu).getHint().toString());
        send("周五见");
        // Posting adds an entry, taking the count from 2 to 3.
        waitFor(() -> list.getAdapter().getCount() == 3);
        replyToAsk("不客气");
        tap(board, list, MINE);
        assertEquals(View.VISIBLE, popupText(R.id.tv_delete).getVisibility());
        popupText(R.id.tv_delete).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);

        openBoard();
        // After reopening, the new message is first, the deleted one is gone, and the new reply is
        // the last line.
        assertEquals(Arrays.asList("王建国: 周五见", "李秀英: " + ASK, ANSWER, "  王建国回复李秀英：不客气"), rows(list));
    }

    @Test
    public void aPullDownReloadsTheBoardAndAFailedReloadSaysSo() {
        openBoard();
        pullDown(board, board.findViewById(R.id.pull_to_refresh));
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("王建国: " + MINE, "李秀英: " + ASK, ANSWER), rows(list));

        // With the server stopped, the next pull fails; afterwards the header shows its idle label
        // again.
        server.stop();
        pullDown(board, board.findViewById(R.id.pull_to_refresh));
        waitFor(() -> "获取留言失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下拉刷新", text(board, R.id.tv_refresh_header));
    }

    @Test
    public void ofTheRepliesOnlyOwnOnesOfferDelete() {
        openBoard();
        replyToAsk("收到");
        PopupWindow before = popup();
        tap(board, list, "需要带，谢谢家长提醒。");
        // A reply by another user opens no new popup, so the same popup instance remains.
        assertSame(before, popup());
        tap(board, list, "收到");
        // One's own reply hides reply and offers delete.
        assertEquals(View.GONE, popupText(R.id.tv_reply).getVisibility());
        popupText(R.id.tv_delete).performClick();
        waitFor(() -> rows(list).size() == 3);

        openBoard();
        assertEquals(Arrays.asList("王建国: " + MINE, "李秀英: " + ASK, ANSWER), rows(list));
    }
}
