/*
 * Robolectric test for the class honours screen: its two tabs load class and personal honours into
 * grids, and tapping one opens a full-screen viewer.
 */
package cn.com.talrenor.esplatformparent.activity.clazzhonor;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.activity.ClassSpaceTestBase;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ClazzHonorActivityTest extends ClassSpaceTestBase {

    @Test
    public void classAndPersonalHonoursShowInTheirTabsAndOpenInTheViewer() {
        ClazzHonorActivity.start(host, 201);
        ClazzHonorActivity screen = open(ClazzHonorActivity.class, host).get();
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tab_layout);
        assertEquals("班级荣誉", tabs.getTabAt(0).getText().toString());
        assertEquals("个人荣誉", tabs.getTabAt(1).getText().toString());
        // The two tab pages come from the pager's adapter; each one's view holds a gv_honor grid.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter();
        GridView classGrid = (GridView) pages.getItem(0).getView().findViewById(R.id.gv_honor);
        GridView personalGrid = (GridView) pages.getItem(1).getView().findViewById(R.id.gv_honor);
        // Both grids fill from separate replies, so the test waits for two items in each.
        waitFor(() -> classGrid.getAdapter().getCount() == 2 && personalGrid.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("卫生先进班级", "流动红旗"), names(classGrid, R.id.tv_name));
        assertEquals(Arrays.asList("赵子涵 作文比赛一等奖", "王小明 三好学生"), names(personalGrid, R.id.tv_name));

        // Position 1 opens the second class honour.
        classGrid.performItemClick(null, 1, 0);
        ImagePagerHonorActivity viewer = open(ImagePagerHonorActivity.class, screen).get();
        // The title shows the opened index plus one over the total: position 1 of 2 gives (2/2).
        assertEquals("班级荣誉榜(2/2)", text(viewer, R.id.tv_imagepicker_actionbar_title));
        assertEquals("流动红旗", text(viewer, R.id.tv_photo_name));
        // Layout gives the pager its page views.
        layout(viewer);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.vp_image_pager);
        // Tapping the shown page hides both the action bar and the bottom strip.
        pager.getChildAt(0).performClick();
        assertEquals(View.GONE, viewer.findViewById(R.id.acb_image_pager).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.ll_image_pager_bottom).getVisibility());
    }
}
