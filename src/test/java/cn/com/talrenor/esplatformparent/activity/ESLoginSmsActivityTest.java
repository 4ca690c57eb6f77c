/*
 * Robolectric tests for the SMS login screen, always reached by tapping "use SMS" on the password
 * launcher. They use the test server and the polling waitFor helper from AppTestBase. A code is
 * requested through a confirm dialog, which disables the send button and starts a 60-second
 * countdown; server.smsCode then supplies the code the server issued. The tests cover local
 * validation messages, a rejected code and a successful login that stores profile preferences and
 * opens the main screen.
 */
package cn.com.talrenor.esplatformparent.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.com.talrenor.esplatformparent.AppTestBase;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.utils.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ESLoginSmsActivityTest extends AppTestBase {
    /**
     * Phone number the test server knows for the SMS login; it is also the number the code is sent
     * to.
     */
    private static final String SMS_PARENT = "13800000003";
    private final Context context = RuntimeEnvironment.getApplication();

    /** From the launcher, "use SMS" opens this screen. */
    private ESLoginSmsActivity open() {
        // Tapping tv_use_sms must finish the launcher; its started intent then builds the SMS
        // screen, so any extras the launcher adds reach it.
        ESLoginPasswordActivity launcher = Robolectric.buildActivity(ESLoginPasswordActivity.class).setup().get();
        launcher.findViewById(R.id.tv_use_sms).performClick();
        assertTrue(launcher.isFinishing());
        return Robolectric.buildActivity(ESLoginSmsActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    /**
     * Reads tv_username_state right after the click, so it returns only the message from checks
     * made synchronously; server replies arrive later and need waitFor.
     */
    private String login(ESLoginSmsActivity activity, String mobile, String code) {
        ((EditText) activity.findViewById(R.id.username)).setText(mobile);
        ((EditText) activity.findViewById(R.id.password)).setText(code);
        ESLoginPasswordActivityTest.loginButton(activity.getWindow().getDecorView()).performClick();
        return ((TextView) activity.findViewById(R.id.tv_username_state)).getText().toString();
    }

    @Test
    public void smsCodeLoginOpensTheMainScreen() {
        ESLoginSmsActivity activity = open();
        ((EditText) activity.findViewById(R.id.username)).setText(SMS_PARENT);
        TextView send = (TextView) activity.findViewById(R.id.tv_send_sms);
        send.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog shows the number after "+86" and two spaces.
        assertEquals("+86  " + SMS_PARENT, ((TextView) confirm.findViewById(R.id.second_message)).getText().toString());
        confirm.findViewById(R.id.btn_ok).performClick();
        // The button is disabled as soon as the send is confirmed, before the server answers.
        assertFalse(send.isEnabled());
        // Waiting for the success toast ensures the server has issued a code before smsCode is
        // read.
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));

        login(activity, SMS_PARENT, server.smsCode(SMS_PARENT));
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("赵丽", PreferenceUtils.getPrefString(context, "person_name", ""));
        // A successful login clears the first-open flag.
        assertFalse(PreferenceUtils.getPrefBoolean(context, "is_first_open", true));
        // this account has no password yet
        assertTrue(PreferenceUtils.getPrefBoolean(context, "person_need_setpas", false));
    }

    @Test
    public void theSendButtonCountsDownSixtySeconds() {
        ESLoginSmsActivity activity = open();
        TextView send = (TextView) activity.findViewById(R.id.tv_send_sms);
        send.performClick();
        // With an empty number the send is refused with the "enter a number" message.
        assertEquals("请输入手机号", ((TextView) activity.findViewById(R.id.tv_username_state)).getText().toString());
        ((EditText) activity.findViewById(R.id.username)).setText("1380000000");
        send.performClick();
        assertEquals("手机号输入错误", ((TextView) activity.findViewById(R.id.tv_username_state)).getText().toString());

        ((EditText) activity.findViewById(R.id.username)).setText(SMS_PARENT);
        send.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Ten seconds into the countdown the label ends with the seconds-left suffix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(send.getText().toString().endsWith("秒后重新发送"));
        assertFalse(send.isEnabled());
        // 10 + 51 = 61 seconds, past the 60-second countdown, so the button shows 重新获取 and is
        // enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("重新获取", send.getText().toString());
        assertTrue(send.isEnabled());
    }

    @Test
    public void eachCheckStopsTheLoginWithItsMessage() {
        ESLoginSmsActivity activity = open();
        // Checks run in order: an empty number is reported before anything about the code.
        assertEquals("请输入手机号", login(activity, "", "1234"));
        assertEquals("请输入验证码", login(activity, SMS_PARENT, ""));
        // An 11-digit number starting with 2 fails the number check, even with a well-formed code.
        assertEquals("请检查手机号是否有误", login(activity, "23800000003", "1234"));
        // Codes of 3 and 5 digits are both rejected, so the length check lets only 4 digits
        // through.
        assertEquals("验证码输入有误", login(activity, SMS_PARENT, "123"));
        assertEquals("验证码输入有误", login(activity, SMS_PARENT, "12345"));
        // No local failure starts another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // a code the server did not send
        login(activity, SMS_PARENT, "0000".equals(server.smsCode(SMS_PARENT)) ? "1111" : "0000");
        TextView state = (TextView) activity.findViewById(R.id.tv_username_state);
        // The server's refusal arrives asynchronously, hence the wait; the screen stays open.
        waitFor(() -> state.getText().toString().equals("验证码错误"));
        assertFalse(activity.isFinishing());
    }
}
