package cn.com.talrenor.esplatformparent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.talrenor.esplatformparent.AppTestBase;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.utils.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ESLoginPasswordActivityTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The layout's login button (android:onClick="login", no id). */
    static Button loginButton(View view) {
        // Depth-first in child order: the first Button met anywhere in the tree is taken, so the
        // login button must come before any other Button in the layout.
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = loginButton(((ViewGroup) view).getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        // Null lets the parent loop go on to its next child.
        return null;
    }

    private ESLoginPasswordActivity launch() {
        return Robolectric.buildActivity(ESLoginPasswordActivity.class).setup().get();
    }

    /** Types the number and the password, taps the login button, and returns the message shown under the fields. */
    private String login(Activity activity, String mobile, String password) {
        ((EditText) activity.findViewById(R.id.username)).setText(mobile);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        loginButton(activity.getWindow().getDecorView()).performClick();
        // Local checks have set this label by now; for server answers the tests poll it instead.
        return ((TextView) activity.findViewById(R.id.tv_username_state)).getText().toString();
    }

    @Test
    public void passwordLoginOpensTheMainScreen() {
        ESLoginPasswordActivity activity = launch();
        // Capture starts after launch, so lines from launching the screen are not included.
        List<String> serverLog = serverLog();
        login(activity, MAIN_PARENT, MAIN_PASSWORD);
        // Finishing is the sign that the reply came back and the main screen was started.
        waitFor(activity::isFinishing);
        // the password goes in the request body, not in the address that servers and proxies log
        assertTrue(serverLog.toString().contains("common/login?username=" + MAIN_PARENT));
        assertFalse(serverLog.toString().contains(MAIN_PASSWORD));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Cleared by login; the next test shows this flag alone sends a launch past the form.
        assertFalse(PreferenceUtils.getPrefBoolean(context, "is_first_open", true));
        assertEquals("王建国", PreferenceUtils.getPrefString(context, "person_name", ""));
        assertEquals("1001", PreferenceUtils.getPrefString(context, "person_companyid", ""));
        assertFalse(PreferenceUtils.getPrefString(context, "accessToken", "").isEmpty());
    }

    @Test
    public void aLoggedInUserGoesStraightToTheMainScreen() {
        PreferenceUtils.setPrefBoolean(context, "is_first_open", false);
        ESLoginPasswordActivity activity = launch();
        // The check runs during setup, so the activity is already finishing when launch returns.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachCheckStopsTheLoginWithItsMessage() {
        ESLoginPasswordActivity activity = launch();
        assertEquals("请输入手机号", login(activity, "", MAIN_PASSWORD));
        assertEquals("请检查手机号是否有误", login(activity, "12800000001", MAIN_PASSWORD));
        assertEquals("请输入密码", login(activity, MAIN_PARENT, " "));
        // Five and twenty-one characters are both refused, while the six-character MAIN_PASSWORD
        // passes.
        assertEquals("密码输入有误", login(activity, MAIN_PARENT, "12345"));
        assertEquals("密码输入有误", login(activity, MAIN_PARENT, "123456789012345678901"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // From here the input passes every local check, so each message comes from the server's
        // reply.
        login(activity, MAIN_PARENT, "654321");
        TextView state = (TextView) activity.findViewById(R.id.tv_username_state);
        waitFor(() -> state.getText().toString().equals("密码错误"));
        // a number starting 19 is sent, and the server knows no such account
        login(activity, "19900000001", MAIN_PASSWORD);
        waitFor(() -> state.getText().toString().equals("帐号不存在"));
        // a teacher's account is not let in, and nothing of it is kept
        login(activity, "13900000011", "123456");
        waitFor(() -> state.getText().toString().equals("您的帐号不存在"));
        assertEquals("", PreferenceUtils.getPrefString(context, "accessToken", ""));
        assertFalse(activity.isFinishing());

        // With no active network the login stops before any request and only shows a toast.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login(activity, MAIN_PARENT, MAIN_PASSWORD);
        assertEquals(context.getString(R.string.network_isnot_available), ShadowToast.getTextOfLatestToast());
        // No screen is started even with valid details.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
