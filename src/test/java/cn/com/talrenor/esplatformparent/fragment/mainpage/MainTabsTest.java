/*
 * Drives the main screen's four tab fragments together. Each test logs in and builds MainActivity
 * through show. show reads the tab views out of the static AppConfig.mainFragments list in HOME,
 * ZONE, CONTACTS, MINE order and waits for the home tab's child name. Clicks are checked by
 * popping the intents MainActivity started, and popup contents are reached through the
 * application's latest popup window. Because show sets the main field, started and clickStarts
 * only work after a show call.
 */
package cn.com.talrenor.esplatformparent.fragment.mainpage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.com.talrenor.esplatformparent.AppTestBase;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.activity.ESLoginPasswordActivity;
import cn.com.talrenor.esplatformparent.activity.ESLoginSmsActivity;
import cn.com.talrenor.esplatformparent.activity.MainActivity;
import cn.com.talrenor.esplatformparent.activity.clazzactivity.ClazzActivityDetail;
import cn.com.talrenor.esplatformparent.activity.clazzactivity.ClazzActivityList;
import cn.com.talrenor.esplatformparent.activity.clazzfile.ClazzFileListActivity;
import cn.com.talrenor.esplatformparent.activity.clazzhonor.ClazzHonorActivity;
import cn.com.talrenor.esplatformparent.activity.clazzperson.BjkjClazzPersonListActivity;
import cn.com.talrenor.esplatformparent.activity.homework.HomeWorkDetailActivity;
import cn.com.talrenor.esplatformparent.activity.homework.HomeWorkListActivity;
import cn.com.talrenor.esplatformparent.activity.messageboard.MessageBoradActivity;
import cn.com.talrenor.esplatformparent.activity.mine.BindSettingActivity;
import cn.com.talrenor.esplatformparent.activity.mine.MineSafeActivity;
import cn.com.talrenor.esplatformparent.activity.mine.UserSettingInfoActivity;
import cn.com.talrenor.esplatformparent.activity.mine.about.MineAboutAppActivity;
import cn.com.talrenor.esplatformparent.activity.news.NewsListActivity;
import cn.com.talrenor.esplatformparent.activity.notice.NoticeMainActivity;
import cn.com.talrenor.esplatformparent.activity.photos.AlbumListActivity;
import cn.com.talrenor.esplatformparent.activity.photos.PhotosListActivity;
import cn.com.talrenor.esplatformparent.activity.zxing.MineZxingActivity;
import cn.com.talrenor.esplatformparent.content.AppConfig;
import cn.com.talrenor.esplatformparent.content.AppContent;
import cn.com.talrenor.esplatformparent.litepal.BindedStudentsInfo;
import cn.com.talrenor.esplatformparent.litepal.SelectStudentBean;
import cn.com.talrenor.esplatformparent.utils.ESDateUtil;
import cn.com.talrenor.esplatformparent.utils.PreferenceUtils;
import cn.com.talrenor.esplatformparent.weight.webview.ESAppWebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The four tabs of the main screen, hosted in the real MainActivity, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends AppTestBase {
    private static final int HOME = 0, ZONE = 1, CONTACTS = 2, MINE = 3;
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;

    /** Opens the main screen from the given intent and waits until the children reached the home tab. */
    private View[] show(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The list is a static field shared by every MainActivity instance, so this also checks
        // that a second build, as after logging in again, leaves exactly four entries.
        assertEquals(4, AppConfig.mainFragments.size());
        View[] tabs = new View[4];
        for (int i = 0; i < 4; i++) {
            tabs[i] = AppConfig.mainFragments.get(i).getView();
        }
        // An empty name means the home tab has not yet filled in the selected child, so callers
        // only ever get tabs that have loaded.
        waitFor(() -> text(tabs[HOME], R.id.tv_main_name).length() > 0);
        return tabs;
    }

    private View[] open(String mobile, String password) {
        login(mobile, password);
        return show(new Intent(context, MainActivity.class));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private Intent started(Class<?> screen) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each click needs
        // exactly one check, or later checks would read an older intent. A click that starts
        // nothing fails here on the null intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private Intent clickStarts(View view, Class<?> screen) {
        view.performClick();
        return started(screen);
    }

    private View popup(int id) {
        // The popup is looked up on the application, so asserting isShowing rejects one left over
        // from an earlier popup that has already closed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    private void pick(View opener, int child) {
        // Row 0 of the student list is the first bound child and row 1 the second, as the tests
        // use them.
        opener.performClick();
        ((ListView) popup(R.id.lv_select_student)).performItemClick(null, child, 0);
    }

    private static void clickLogin(View screen) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any text that contains the word, ignoring case, so labels may
        // match too. Only Button views are clicked.
        screen.findViewsWithText(found, "登录", View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button) {
                view.performClick();
            }
        }
    }

    @Test
    public void homeTabShowsTheChildItsAppsMessagesAndTimetable() {
        View home = open(MAIN_PARENT, MAIN_PASSWORD)[HOME];
        assertEquals("王小明", text(home, R.id.tv_main_name));
        assertEquals("东城实验小学 三年级三年级(2)班", text(home, R.id.tv_class));
        // the children also fill the tables the binding screens read
        assertEquals(2, DataSupport.findAll(BindedStudentsInfo.class, false).size());

        // two built-in apps, then the school's web apps
        GridView apps = (GridView) home.findViewById(R.id.gv_app_list);
        // Two built-in apps plus three web apps make five items. Item 0 opens notices, item 1
        // opens homework for student 501, and item 2 opens the first web app.
        waitFor(() -> apps.getAdapter().getCount() == 5);
        apps.performItemClick(null, 0, 0);
        started(NoticeMainActivity.class);
        apps.performItemClick(null, 1, 0);
        assertEquals(501, started(HomeWorkListActivity.class).getIntExtra("studentId", 0));
        apps.performItemClick(null, 2, 0);
        assertTrue(started(ESAppWebViewActivity.class).getStringExtra("webpath").contains("application/31"));

        // three latest messages run in the marquee, the newest a homework; the header opens the message centre
        ViewGroup marquee = (ViewGroup) home.findViewById(R.id.marqueeView);
        waitFor(() -> marquee.getVisibility() == View.VISIBLE);
        assertEquals(3, marquee.getChildCount());
        assertEquals("数学作业", text(marquee.getChildAt(0), R.id.tv_title));
        // Clicking the marquee opens the detail of the homework shown first, passing id 1602 in
        // the workdId extra.
        assertEquals(1602, clickStarts(marquee, HomeWorkDetailActivity.class).getIntExtra("workdId", 0));
        clickStarts(home.findViewById(R.id.rl_news_center), NewsListActivity.class);

        // today's lessons (or the weekend placeholder), then Tuesday picked in the day list
        ViewGroup table = (ViewGroup) home.findViewById(R.id.ll_lesson_table);
        waitFor(() -> table.getChildCount() > 0);
        home.findViewById(R.id.layout_schedule).performClick();
        ListView days = (ListView) popup(R.id.lv_table);
        // Five day entries are offered, and row 1 fills the table with six lesson rows and changes
        // the ending of the day label.
        assertEquals(5, days.getCount());
        days.performItemClick(null, 1, 0);
        assertEquals(6, table.getChildCount());
        assertEquals("第一节", text(table.getChildAt(0), R.id.tv_num_lesson));
        assertEquals("数学", text(table.getChildAt(0), R.id.tv_lesson_name));
        assertTrue(text(home, R.id.tv_day_time).endsWith("星期二"));
    }

    @Test
    public void aNoticeMessageWithNoNoticeInItOpensNothingFromTheMarquee() throws Exception {
        restartServer(seed -> {
            // Turns the second seeded message into a notice route with its data removed. The
            // marquee click must then start no activity at all.
            JsonObject route = seed.getAsJsonArray("messages").get(1).getAsJsonObject().getAsJsonObject("mobileUrl");
            route.addProperty("modelId", "notice");
            route.remove("data");
        });
        ViewGroup marquee = (ViewGroup) open(MAIN_PARENT, MAIN_PASSWORD)[HOME].findViewById(R.id.marqueeView);
        waitFor(() -> marquee.getVisibility() == View.VISIBLE);
        marquee.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aChildChosenOnOneTabIsFollowedByEveryTab() {
        View[] tabs = open(MAIN_PARENT, MAIN_PASSWORD);
        ViewGroup table = (ViewGroup) tabs[HOME].findViewById(R.id.ll_lesson_table);
        ListView teachers = (ListView) tabs[CONTACTS].findViewById(R.id.lv_teacher_list);
        // Waiting for the first loads of all three tabs keeps the later waits from passing on the
        // initial data instead of on the switch.
        waitFor(() -> table.getChildCount() > 0 && teachers.getCount() == 4
                && text(tabs[ZONE], R.id.tv_class_name).equals("2022届三年级(2)班"));

        // 王小红 picked on the contacts tab; her class has no timetable (-999)
        pick(tabs[CONTACTS].findViewById(R.id.tv_txl_name), 1);
        // The second child's class has two teachers and no lessons, so each tab's change can be
        // waited on through its own value.
        waitFor(() -> table.getChildCount() == 0 && teachers.getCount() == 2
                && text(tabs[ZONE], R.id.tv_class_name).equals("2020届五年级(1)班"));
        assertEquals("王小红", text(tabs[HOME], R.id.tv_main_name));
        assertEquals("东城实验小学 五年级五年级(1)班", text(tabs[HOME], R.id.tv_class));
        // With no timetable, the day label still shows today's date and weekday, rebuilt here from
        // the same utility calls.
        assertEquals(ESDateUtil.getNowDate3() + " " + ESDateUtil.getWeek(), text(tabs[HOME], R.id.tv_day_time));
        assertEquals("王小红", text(tabs[CONTACTS], R.id.tv_txl_name));
        // The pick is saved to the SelectStudentBean table, so a later read finds student 502, and
        // switching back stores 501.
        assertEquals(502, DataSupport.findFirst(SelectStudentBean.class).getStudentId());

        // back to 王小明 on the class-space tab
        pick(tabs[ZONE].findViewById(R.id.tv_main_name), 0);
        waitFor(() -> table.getChildCount() > 0 && teachers.getCount() == 4
                && text(tabs[ZONE], R.id.tv_class_name).equals("2022届三年级(2)班"));
        assertEquals("东城实验小学 三年级三年级(2)班", text(tabs[HOME], R.id.tv_class));
        assertEquals("王小明", text(tabs[CONTACTS], R.id.tv_txl_name));
        assertEquals(501, DataSupport.findFirst(SelectStudentBean.class).getStudentId());

        // and 王小红 again on the home tab, which follows too
        pick(tabs[HOME].findViewById(R.id.ll_name), 1);
        waitFor(() -> teachers.getCount() == 2 && text(tabs[ZONE], R.id.tv_class_name).equals("2020届五年级(1)班"));
        assertEquals("王小红", text(tabs[HOME], R.id.tv_main_name));
        assertEquals("王小红", text(tabs[CONTACTS], R.id.tv_txl_name));
    }

    @Test
    public void classSpaceTabShowsTheClassAndLeadsToItsScreens() {
        View zone = open(MAIN_PARENT, MAIN_PASSWORD)[ZONE];
        RecyclerView photos = (RecyclerView) zone.findViewById(R.id.recycler_photos);
        ListView activities = (ListView) zone.findViewById(R.id.lv_class_activity);
        waitFor(() -> text(zone, R.id.tv_class_name).equals("2022届三年级(2)班")
                && photos.getAdapter().getItemCount() == 5 && activities.getCount() == 2);
        assertEquals("勤学好问，团结向上", text(zone, R.id.tv_sign));

        // A RecyclerView creates no child views until it is measured and laid out. It is given an
        // exact 1080-pixel width and at most 400 pixels of height; without this, getChildAt(0)
        // would return null.
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        photos.layout(0, 0, 1080, photos.getMeasuredHeight());
        clickStarts(photos.getChildAt(0).findViewById(R.id.iv_photos_head), PhotosListActivity.class);
        activities.performItemClick(null, 0, 0);
        started(ClazzActivityDetail.class);
        clickStarts(zone.findViewById(R.id.ll_class_person), BjkjClazzPersonListActivity.class);
        clickStarts(zone.findViewById(R.id.ll_class_files), ClazzFileListActivity.class);
        clickStarts(zone.findViewById(R.id.ll_class_honor), ClazzHonorActivity.class);
        clickStarts(zone.findViewById(R.id.layout_more_photos), AlbumListActivity.class);
        clickStarts(zone.findViewById(R.id.layout_more_activity), ClazzActivityList.class);
        clickStarts(zone.findViewById(R.id.layout_more_message), MessageBoradActivity.class);

        // a quick message to the class's board
        zone.findViewById(R.id.tv_message_borad).performClick();
        ((EditText) popup(R.id.et_input_menu)).setText("明天的春游几点集合？");
        // Sending shows a dialog once the server answers, and its OK button then leads to the
        // message board with clazzId 201.
        popup(R.id.btn_input_send).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("留言发布成功", text(done.getWindow().getDecorView(), R.id.alert_message));
        done.findViewById(R.id.btn_ok).performClick();
        Intent board = started(MessageBoradActivity.class);
        assertEquals(201, board.getIntExtra("clazzId", 0));
    }

    @Test
    public void contactsTabListsTheClassTeachersAndDialsOne() {
        View contacts = open(MAIN_PARENT, MAIN_PASSWORD)[CONTACTS];
        ListView teachers = (ListView) contacts.findViewById(R.id.lv_teacher_list);
        waitFor(() -> teachers.getCount() == 4);
        assertEquals("王小明", text(contacts, R.id.tv_txl_name));
        // the head teacher first, with the course he also teaches
        View first = teachers.getAdapter().getView(0, null, teachers);
        // The row is built straight from the adapter, so it can be checked without a layout pass
        // of the list.
        assertEquals("张敏", text(first, R.id.tv_txl_name));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_txl_head_teacher).getVisibility());
        assertEquals("语文", text(first, R.id.tv_txl_course));
        first.findViewById(R.id.tv_txl_phone).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        // A dial intent opens the dialer with the number filled in and does not place the call
        // itself.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getDataString());
    }

    @Test
    public void mineTabLeadsToItsScreensClearsTheCacheAndLogsOutAndInAgain() throws Exception {
        View mine = open(MAIN_PARENT, MAIN_PASSWORD)[MINE];
        assertEquals("王建国", text(mine, R.id.tv_name));
        assertEquals("用户名：138******01", text(mine, R.id.tv_username));
        View binding = mine.findViewById(R.id.es_item_bangding);
        waitFor(() -> binding.getVisibility() == View.VISIBLE);
        clickStarts(binding, BindSettingActivity.class);
        clickStarts(mine.findViewById(R.id.ll_user_info), UserSettingInfoActivity.class);
        clickStarts(mine.findViewById(R.id.es_item_safe), MineSafeActivity.class);
        clickStarts(mine.findViewById(R.id.es_item_zxing), MineZxingActivity.class);
        clickStarts(mine.findViewById(R.id.es_item_about_app), MineAboutAppActivity.class);

        File cached = new File(AppContent.DOWN_FILE, "old.pdf");
        cached.getParentFile().mkdirs();
        // createNewFile returns false if the file already exists, so this insists on a fresh file
        // that only the clear action can remove.
        assertTrue(cached.createNewFile());
        mine.findViewById(R.id.es_item_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        mine.findViewById(R.id.tv_outlogin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Logging out finishes MainActivity and starts the password login screen, which is then
        // built from that started intent.
        waitFor(main::isFinishing);
        assertTrue(PreferenceUtils.getPrefBoolean(context, "is_first_open", false));
        ESLoginPasswordActivity login = Robolectric.buildActivity(ESLoginPasswordActivity.class,
                started(ESLoginPasswordActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.password)).setText(MAIN_PASSWORD);
        clickLogin(login.getWindow().getDecorView());
        waitFor(login::isFinishing);
        // the same process builds the four tabs again (show checks there are four)
        View[] tabs = show(shadowOf(login).getNextStartedActivity());
        assertEquals("王小明", text(tabs[HOME], R.id.tv_main_name));
    }

    @Test
    public void onlyAMainParentSeesTheBindingEntry() {
        View[] tabs = open("13800000002", "abc12345");
        ListView teachers = (ListView) tabs[CONTACTS].findViewById(R.id.lv_teacher_list);
        // the server answers in turn: the binding check went out before the children list
        waitFor(() -> teachers.getCount() > 0);
        // GONE means the entry takes no space on the mine tab, unlike INVISIBLE.
        assertEquals(View.GONE, tabs[MINE].findViewById(R.id.es_item_bangding).getVisibility());
    }

    @Test
    public void afterAnSmsLoginWithNoPasswordTheHomeTabAsksForOne() {
        String mobile = "13800000003";
        // A mobile with no password logs in with an SMS code. A confirm dialog sends the code, and
        // the code itself is read from the server by mobile.
        ESLoginSmsActivity sms = Robolectric.buildActivity(ESLoginSmsActivity.class).setup().get();
        ((EditText) sms.findViewById(R.id.username)).setText(mobile);
        sms.findViewById(R.id.tv_send_sms).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) sms.findViewById(R.id.password)).setText(server.smsCode(mobile));
        clickLogin(sms.getWindow().getDecorView());
        waitFor(sms::isFinishing);
        show(shadowOf(sms).getNextStartedActivity());
        // Clearing toasts drops the earlier sending message. The null check after Back therefore
        // proves Back raised no toast, and the activity must not finish either.
        ShadowToast.reset();

        TextView remark = (TextView) popup(R.id.tv_remark);
        EditText password = (EditText) popup(R.id.ed_input_msg);
        // Back is held while the popup shows
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // An empty field and the five-character 12345 are each refused with a message in the
        // remark line, and the popup stays open.
        popup(R.id.only_button).performClick();
        assertEquals("请输入密码", remark.getText().toString());
        password.setText("12345");
        popup(R.id.only_button).performClick();
        assertEquals("密码输入有误", remark.getText().toString());

        password.setText("zhaoli66");
        List<String> serverLog = serverLog();
        // After a valid password the popup closes. The request log must show the update path with
        // the token in the address, but not the password.
        popup(R.id.only_button).performClick();
        waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // the new password goes in the request body, not in the logged address
        assertTrue(serverLog.toString().contains("parent/updateUserPwd?accessToken="));
        assertFalse(serverLog.toString().contains("zhaoli66"));
        // The need-password flag is cleared, and logging in with the new password returns the
        // account's name.
        assertFalse(PreferenceUtils.getPrefBoolean(context, "person_need_setpas", true));
        assertEquals("赵丽", login(mobile, "zhaoli66").getName());
    }
}
