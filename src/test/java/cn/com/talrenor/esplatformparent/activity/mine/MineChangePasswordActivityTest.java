/*
 * Drives the password change screen through Robolectric: each test logs the main parent in, opens
 * the account and security screen, taps its password row and builds the activity that tap started.
 * submit fills both fields, presses the button and returns the latest toast. Checks made on the
 * device answer at once, while those the server answers need waitFor. One test changes the
 * password and checks the server log and both logins; the other checks each rejected input and a
 * server refusal.
 */
package cn.com.talrenor.esplatformparent.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.talrenor.esplatformparent.AppTestBase;
import cn.com.talrenor.esplatformparent.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * J23: account and security, then the password change and its checks.
 */
@RunWith(RobolectricTestRunner.class)
public class MineChangePasswordActivityTest extends AppTestBase {

    /**
     * Follows the real navigation instead of starting the password screen directly, so the intent
     * used is the one MineSafeActivity builds; login runs before any screen is built.
     */
    private Activity openFromSafe() {
        login(MAIN_PARENT, MAIN_PASSWORD);
        MineSafeActivity.start(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity safe = Robolectric.buildActivity(MineSafeActivity.class, intent).setup().get();
        safe.findViewById(R.id.rl_password).performClick();
        return Robolectric.buildActivity(MineChangePasswordActivity.class, shadowOf(safe).getNextStartedActivity()).setup().get();
    }

    private static String submit(Activity screen, String oldPwd, String newPwd) {
        // Clearing toasts first makes a null result mean the click has shown no toast yet, which
        // the waitFor calls after a server-bound submit rely on.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.ed_old_password)).setText(oldPwd);
        ((EditText) screen.findViewById(R.id.ed_new_password)).setText(newPwd);
        screen.findViewById(R.id.tv_text_button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theNewPasswordLogsInAfterwards() {
        Activity screen = openFromSafe();
        List<String> serverLog = serverLog();
        submit(screen, MAIN_PASSWORD, "newpass99");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // both passwords go in the request body, not in the logged address
        assertTrue(serverLog.toString().contains("parent/updatePwd?accessToken="));
        assertFalse(serverLog.toString().contains(MAIN_PASSWORD) || serverLog.toString().contains("newpass99"));
        // On success the screen finishes itself, and from then on the old password must fail;
        // login reports that failure by throwing a RuntimeException.
        assertTrue(screen.isFinishing());
        assertNotNull(login(MAIN_PARENT, "newpass99"));
        try {
            login(MAIN_PARENT, MAIN_PASSWORD);
            fail("the old password still logs in");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void emptyOrBadFieldsAreNotSent() {
        Activity screen = openFromSafe();
        assertEquals("原始密码不能为空", submit(screen, "  ", "newpass99"));
        assertEquals("新密码不能为空", submit(screen, MAIN_PASSWORD, ""));
        assertEquals("原始密码输入错误", submit(screen, "12345", "newpass99"));
        // A 21-character new password is refused on the device, as the 5-character old password is
        // above.
        assertEquals("新密码输入错误", submit(screen, MAIN_PASSWORD, "123456789012345678901"));
        // a wrong old password of a good length goes to the server, which refuses it
        submit(screen, "wrong-old", "newpass99");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // A server refusal keeps the screen open and leaves the stored password as it was.
        assertFalse(screen.isFinishing());
        assertNotNull(login(MAIN_PARENT, MAIN_PASSWORD));
    }
}
