/*
 * Logs in, opens the about screen from the intent its start method records, and checks the title
 * view against its string resource and the version label against a fixed text.
 */
package cn.com.talrenor.esplatformparent.activity.mine.about;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.talrenor.esplatformparent.AppTestBase;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J25: the about screen shows its title and the platform label of an APK without a channel.
 */
@RunWith(RobolectricTestRunner.class)
public class MineAboutAppActivityTest extends AppTestBase {

    @Test
    public void showsThePlatformLabel() {
        login(MAIN_PARENT, MAIN_PASSWORD);
        MineAboutAppActivity.start(RuntimeEnvironment.getApplication());
        Activity screen = Robolectric.buildActivity(MineAboutAppActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ESMineTitleView title = (ESMineTitleView) screen.findViewById(R.id.es_title_about);
        // The title is read through the custom title view's getTvTitle, not through a plain
        // TextView id.
        assertEquals(screen.getString(R.string.mine_title_about_app), title.getTvTitle().getText().toString());
        // An exact match, so any change to the label's parts or their separators breaks this test.
        assertEquals("示例科技 区域云平台 samplecloud环境", ((TextView) screen.findViewById(R.id.tv_version_name)).getText().toString());
    }
}
