package cn.com.talrenor.esplatformparent.activity.clazzperson;

import android.view.View;
import android.widget.ListView;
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
public class BjkjClazzPersonListActivityTest extends ClassSpaceTestBase {

    @Test
    public void theClassMembersAreListed() {
        BjkjClazzPersonListActivity.start(host, 201);
        BjkjClazzPersonListActivity screen = open(BjkjClazzPersonListActivity.class, host).get();
        ListView list = (ListView) screen.findViewById(R.id.lv_person);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(Arrays.asList("王小明", "赵子涵", "孙悦", "周杰"), names);
        assertEquals(View.GONE, screen.findViewById(R.id.no_data).getVisibility());
    }
}
