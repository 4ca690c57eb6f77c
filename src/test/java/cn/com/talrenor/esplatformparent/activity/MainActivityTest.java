/*
 * Robolectric tests for the main screen after a login stored by AppTestBase's login helper. The
 * launcher, finding a saved login, starts the main screen by itself; its intent builds
 * MainActivity. The fragments in AppConfig.mainFragments are polled until the home, class-space
 * and contacts tabs show the chosen child. The tests also cover double-back exit, recreation, and
 * an invalid token sending the user back to the login.
 */
package cn.com.talrenor.esplatformparent.activity;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.List;

import cn.com.talrenor.esplatformparent.AppTestBase;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.content.AppConfig;
import cn.com.talrenor.esplatformparent.utils.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the launcher and follows it to the main screen. */
    private ActivityController<MainActivity> launch() {
        ESLoginPasswordActivity launcher = Robolectric.buildActivity(ESLoginPasswordActivity.class).setup().get();
        // setup() runs the launcher's create/start/resume, where it starts the main screen without
        // any input.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
    }

    private static String text(Fragment tab, int id) {
        // Reads a TextView from a tab fragment's inflated view.
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    /** The home, class-space and contacts tabs show the chosen child 王小明 and its class. */
    private static boolean showTheChild(List<Fragment> pages) {
        // Indices follow the tab order: 0 home, 1 class space, 2 contacts.
        return text(pages.get(0), R.id.tv_main_name).equals("王小明") && text(pages.get(2), R.id.tv_txl_name).equals("王小明")
                && text(pages.get(1), R.id.tv_class_name).equals("2022届三年级(2)班");
    }

    private static void back(MainActivity activity) {
        // Only ACTION_DOWN is dispatched; the screen acts on the key press itself.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void theFourTabsGetTheChildrenAndASecondBackExits() {
        login(MAIN_PARENT, MAIN_PASSWORD);
        MainActivity activity = launch().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("班级空间", tabs.getTabAt(1).getText().toString());
        // The main screen fills this static list, which is why the test can read the tab fragments
        // without going through the pager.
        List<Fragment> pages = AppConfig.mainFragments;
        waitFor(() -> showTheChild(pages));

        back(activity);
        // The first back press only shows the warning toast and leaves the screen open.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The manager permits every permission, so later setSecurityManager(null) is allowed, and
        // turns System.exit into a SecurityException so the test JVM survives the second back
        // press.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            back(activity);
            // If the second back press never calls System.exit, the test fails here.
            fail("no exit");
        } catch (SecurityException exit) {
            // The screen is already finishing when exit is attempted.
            assertTrue(activity.isFinishing());
        } finally {
            // Restores normal exit handling even when the assertions fail.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void afterATurnTheTabsShowTheChosenChildAgain() {
        login(MAIN_PARENT, MAIN_PASSWORD);
        ActivityController<MainActivity> controller = launch();
        List<Fragment> pages = AppConfig.mainFragments;
        waitFor(() -> showTheChild(pages));
        // recreate() rebuilds the activity as a configuration change would; the same static list
        // is checked again.
        controller.recreate();
        waitFor(() -> showTheChild(pages));
    }

    @Test
    public void aBadTokenSendsTheUserBackToTheLogin() {
        login(MAIN_PARENT, MAIN_PASSWORD);
        // Overwrites the stored token so the server rejects the main screen's first request.
        PreferenceUtils.setPrefString(context, "accessToken", "expired");
        MainActivity activity = launch().get();
        waitFor(activity::isFinishing);
        assertEquals(ESLoginPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // Logging out sets is_first_open back to true.
        assertTrue(PreferenceUtils.getPrefBoolean(context, "is_first_open", false));
    }
}
