/*
 * Tests the message centre list against the test server. open logs in, starts the list for zone
 * 201 and student 501, waits for the expected row count and lays the RecyclerView out at 1080x1920
 * so that its children exist. row finds a laid-out child by its title and unreadDot reads that
 * row's dot; readOnServer asks the server directly with the saved token. The tests check the read
 * state after a message is opened, which screen each message type opens, and that two drags at the
 * end before the next page arrives fetch that page once.
 */
package cn.com.talrenor.esplatformparent.activity.news;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import cn.com.talrenor.esplatformparent.AppTestBase;
import cn.com.talrenor.esplatformparent.ESHttpService;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.activity.homework.HomeWorkDetailActivity;
import cn.com.talrenor.esplatformparent.bean.httpbean.DetailInfoBean;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.weight.webview.ESAppWebViewActivity;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open and used by readOnServer and in the expected web URL, so open has to run first.
     */
    private String token;
    /**
     * Kept so a test can pause and resume the activity and then wait for its rows again.
     */
    private ActivityController<NewsListActivity> controller;
    private RecyclerView list;

    /** Opens the message centre the way the home tab does and waits for its rows (the five messages of the main parent and the footer). */
    private NewsListActivity open(int rows) {
        token = login(MAIN_PARENT, MAIN_PASSWORD).getAccessToken();
        NewsListActivity.start(app, 201, 501, "王小明", "");
        controller = Robolectric.buildActivity(NewsListActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        list = (RecyclerView) controller.get().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        // Without an explicit measure and layout the RecyclerView has no children, and row would
        // find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return controller.get();
    }

    private View row(String title) {
        // Only laid-out children are searched, so a row scrolled off screen counts as missing and
        // raises an AssertionError.
        for (int k = 0; k < list.getChildCount(); k++) {
            TextView text = (TextView) list.getChildAt(k).findViewById(R.id.tv_common_title);
            if (text != null && text.getText().toString().equals(title)) {
                return list.getChildAt(k);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private boolean unreadDot(String title) {
        return row(title).findViewById(R.id.v_common_point).getVisibility() == View.VISIBLE;
    }

    private boolean readOnServer(int messageId) {
        // A separate Retrofit client reads page 1 with 20 items and blocks for the first result,
        // apart from anything the screen holds.
        DetailInfoBean.ResultEntity page = new Retrofit.Builder().baseUrl(HttpContent.HTTP_HEAD)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
                .create(ESHttpService.class).getNewsList(token, 1, 20).blockingFirst().getResult();
        for (DetailInfoBean.ResultEntity.ListEntity m : page.getList()) {
            if (m.getId() == messageId) {
                return m.getViewState() == 1;
            }
        }
        // A message that is not on that first page counts as unread.
        return false;
    }

    @Test
    public void messagesAreListedAndAnOpenedOneIsReadWhenTheListComesBack() {
        NewsListActivity activity = open(6);
        assertEquals("数学作业", ((TextView) list.getChildAt(0).findViewById(R.id.tv_common_title)).getText().toString());
        assertEquals(true, unreadDot("数学作业"));
        assertEquals(false, unreadDot("期中考试安排"));

        row("数学作业").performClick();
        Intent work = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeWorkDetailActivity.class.getName(), work.getComponent().getClassName());
        // A homework message hands on its work id, zone and student as int extras.
        assertEquals(1602, work.getIntExtra("workdId", 0));
        assertEquals(201, work.getIntExtra("zoneId", 0));
        assertEquals(501, work.getIntExtra("studentId", 0));
        // The read mark reaches the server after the screen opens, so the test polls for it before
        // it resumes the list.
        waitFor(() -> readOnServer(102));
        controller.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // Laying out again binds the reloaded rows, so the dot shows the new state.
        list.layout(0, 0, 1080, 1920);
        assertEquals(false, unreadDot("数学作业"));
    }

    @Test
    public void aMessageOpensTheScreenOfItsType() {
        NewsListActivity activity = open(6);
        row("春季运动会报名开始了").performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(ESAppWebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(HttpContent.getNewsUrl(31, token, "http://www.edu-platform.example/h5/sports/signup"), link.getStringExtra("webpath"));

        row("期中考试安排").performClick();
        Intent notice = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsAndNoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(301, notice.getIntExtra("noticeId", 0));
        assertEquals(103, notice.getIntExtra("id", 0));
    }

    @Test
    public void scrolledToTheEndTwiceBeforeTheNextPageComesItIsAskedForOnce() throws Exception {
        // The seed gets 20 copies of its fifth message, ids 9101 to 9120, each one second older
        // than the last, for 25 messages in all. With pages of 20 the first load shows 20 rows
        // plus the footer, 21, and the second page adds the last 5, giving 26.
        restartServer(seed -> {
            JsonArray messages = seed.getAsJsonArray("messages");
            for (int i = 1; i <= 20; i++) {
                JsonObject m = messages.get(4).getAsJsonObject().deepCopy();
                m.addProperty("id", 9100 + i);
                m.addProperty("createdTime", 1741000000000L - i * 1000);
                messages.add(m);
            }
        });
        open(21);
        list.scrollToPosition(20);
        list.layout(0, 0, 1080, 1920);
        for (int k = 0; k < 2; k++) {
            // scrolled to the end, let go; the reply is not in yet the second time
            drag(list, 1000, 800, 800);
        }
        waitFor(() -> list.getAdapter().getItemCount() >= 26);
        settle();
        // Exactly 26 after settle shows the page was added once; a second fetch of it would push
        // the count past 26.
        assertEquals(26, list.getAdapter().getItemCount());
    }
}
