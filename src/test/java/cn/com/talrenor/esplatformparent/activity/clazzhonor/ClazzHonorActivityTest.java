package cn.com.talrenor.esplatformparent.activity.clazzhonor;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.activity.ClassSpaceTestBase;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ClazzHonorActivityTest extends ClassSpaceTestBase {

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void classAndPersonalHonoursShowInTheirTabsAndOpenInTheViewer() {
        ClazzHonorActivity.start(host, 201);
        ClazzHonorActivity screen = open(ClazzHonorActivity.class, host).get();
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tab_layout);
        assertEquals("班级荣誉", tabs.getTabAt(0).getText().toString());
        assertEquals("个人荣誉", tabs.getTabAt(1).getText().toString());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter();
        GridView classGrid = (GridView) ((Fragment) pages.getItem(0)).getView().findViewById(R.id.gv_honor);
        GridView personalGrid = (GridView) ((Fragment) pages.getItem(1)).getView().findViewById(R.id.gv_honor);
        waitFor(() -> classGrid.getAdapter().getCount() == 2 && personalGrid.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("卫生先进班级", "流动红旗"), names(classGrid));
        assertEquals(Arrays.asList("赵子涵 作文比赛一等奖", "王小明 三好学生"), names(personalGrid));

        classGrid.performItemClick(null, 1, 0);
        ImagePagerHonorActivity viewer = open(ImagePagerHonorActivity.class, screen).get();
        assertEquals("班级荣誉榜(2/2)", ((TextView) viewer.findViewById(R.id.tv_imagepicker_actionbar_title)).getText().toString());
        assertEquals("流动红旗", ((TextView) viewer.findViewById(R.id.tv_photo_name)).getText().toString());
        layout(viewer);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.vp_image_pager);
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertEquals(View.GONE, viewer.findViewById(R.id.acb_image_pager).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.ll_image_pager_bottom).getVisibility());
    }
}
