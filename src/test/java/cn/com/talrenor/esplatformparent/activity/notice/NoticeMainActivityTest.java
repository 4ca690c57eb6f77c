/*
 * Checks the notice centre's tabs: the label of the second tab, the titles each of the three pages
 * lists, and that tapping a notice in the first page starts the detail screen with its notice id.
 * Each page's list is taken from the fragments adapter. titles waits for the list to hold more
 * than one item, lays it out at 1080x1920 and collects the title text of every child that has one.
 */
package cn.com.talrenor.esplatformparent.activity.notice;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.talrenor.esplatformparent.AppTestBase;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.activity.news.NewsAndNoticeDetailActivity;
import cn.com.talrenor.esplatformparent.adapter.FragmentsAdapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeMainActivityTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    private static List<String> titles(final RecyclerView list) {
        // Waits for more than one item rather than any, so a list holding only a single row is not
        // taken as loaded.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        for (int k = 0; k < list.getChildCount(); k++) {
            TextView title = (TextView) list.getChildAt(k).findViewById(R.id.tv_common_title);
            // Children without a title view add nothing to the result.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void tabsListAllUnreadAndImportantNoticesAndATapOpensOne() {
        login(MAIN_PARENT, MAIN_PASSWORD);
        NoticeMainActivity.start(app);
        NoticeMainActivity activity = Robolectric.buildActivity(NoticeMainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        assertEquals("未读", tabs.getTabAt(1).getText().toString());
        FragmentsAdapter pages = (FragmentsAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
        RecyclerView all = (RecyclerView) pages.getItem(0).getView().findViewById(R.id.recycler_view);

        // Titles in the order they are shown: the first page lists all four notices, while the
        // second and third pages each list a subset of two.
        assertEquals(Arrays.asList("重要：安全教育提醒", "春季运动会通知", "重要：期中考试安排", "家长会通知"), titles(all));
        assertEquals(Arrays.asList("重要：安全教育提醒", "春季运动会通知"),
                titles((RecyclerView) pages.getItem(1).getView().findViewById(R.id.recycler_view)));
        assertEquals(Arrays.asList("重要：安全教育提醒", "重要：期中考试安排"),
                titles((RecyclerView) pages.getItem(2).getView().findViewById(R.id.recycler_view)));

        // The fourth child of the first page is the last notice, and its intent must carry notice
        // id 304.
        all.getChildAt(3).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsAndNoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(304, detail.getIntExtra("noticeId", 0));
    }
}
