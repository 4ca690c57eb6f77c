/*
 * Robolectric test that the class member list loads from the server and shows each member's name
 * in order.
 */
package cn.com.talrenor.esplatformparent.activity.clazzperson;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.activity.ClassSpaceTestBase;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BjkjClazzPersonListActivityTest extends ClassSpaceTestBase {

    @Test
    public void theClassMembersAreListed() {
        BjkjClazzPersonListActivity.start(host, 201);
        ListView list = (ListView) open(BjkjClazzPersonListActivity.class, host).get().findViewById(R.id.lv_person);
        // The adapter is checked for null first, then for content, before the names are read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("王小明", "赵子涵", "孙悦", "周杰"), names(list, R.id.tv_name));
    }
}
