/*
 * Exercises the binding settings screens: the list of children with their parents, adding a
 * parent, a parent's info with cancelling the binding, and a student's info. Each test logs in,
 * fills LitePal tables from the children list request, opens the settings screen, and reaches the
 * other screens by replaying their started intents. Results of child screens are passed back by
 * hand with receiveResult, and the settings screen is refreshed by pausing and resuming its
 * controller. Toasts show the validation messages, and the LitePal tables are queried directly to
 * confirm that a cancelled binding is gone.
 */
package cn.com.talrenor.esplatformparent.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import cn.com.talrenor.esplatformparent.AppTestBase;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.bean.httpbean.ParentBindChildrensBean;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.helper.ESLitePalHelper;
import cn.com.talrenor.esplatformparent.interfaces.http.GetChildrensCallBack;
import cn.com.talrenor.esplatformparent.litepal.BindedOtherParentsInfo;
import cn.com.talrenor.esplatformparent.litepal.BindedStudentsInfo;

import static cn.com.talrenor.esplatformparent.activity.mine.UserSettingInfoActivityTest.right;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J24: the children with their parents, adding a parent, the parent's info and cancelling the binding, the
 * student's info.
 */
@RunWith(RobolectricTestRunner.class)
public class BindSettingActivityTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Fills the LitePal tables from the children list, as the home tab does. */
    private void fillTables() {
        // Filled by the callback once the request returns; onError does nothing, so a failing
        // request only leaves the list empty.
        final List<ParentBindChildrensBean.ResultEntity> children = new ArrayList<>();
        ESHelper.getInstance().getChildrenList(context, 1, new GetChildrensCallBack() {
            @Override
            public void callBackChildren(List<ParentBindChildrensBean.ResultEntity> list) {
                children.addAll(list);
            }

            @Override
            public void onError(int requestCode, String msg, int code) {
            }
        });
        waitFor(() -> !children.isEmpty());
        // saveStudentInfo must report success, since the settings and student screens read these
        // tables.
        assertTrue(ESLitePalHelper.getInstance().saveStudentInfo(children));
    }

    private ActivityController<BindSettingActivity> bindScreen() {
        // start is given the application context, so the started intent is read from the
        // application's shadow rather than from an activity's.
        BindSettingActivity.start(context);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<BindSettingActivity> controller = Robolectric.buildActivity(BindSettingActivity.class, intent).setup();
        // Waits until two cards are in the main view before the test reads them.
        waitFor(() -> cards(controller.get()).getChildCount() == 2);
        return controller;
    }

    private static ViewGroup cards(Activity bind) {
        return (ViewGroup) bind.findViewById(R.id.ll_main_view);
    }

    /** The parent rows of the first child's card (王小明). */
    private static ViewGroup parents(Activity bind) {
        return (ViewGroup) cards(bind).getChildAt(0).findViewById(R.id.ll_binded_parents);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Builds the activity that from started most recently and runs it through setup.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static String submit(Activity add, String name, String phone) {
        // Clearing earlier toasts means a submit that shows no toast returns null instead of an
        // old message.
        ShadowToast.reset();
        ((EditText) add.findViewById(R.id.ed_name)).setText(name);
        ((EditText) add.findViewById(R.id.ed_phone_numeber)).setText(phone);
        add.findViewById(R.id.tv_text_button).performClick();
        // Read straight after the click; when the message comes only after a request, this can be
        // null and the caller waits for it.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks the appellation at the position in the sheet, as AddBindActivity opens it. */
    private static void pickAppellation(Activity add, int position) {
        add.findViewById(R.id.rl_appellation).performClick();
        ShadowActivity.IntentForResult sheet = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(SelectAppellationActivity.REQUEST_APPELLATION, sheet.requestCode);
        Activity select = Robolectric.buildActivity(SelectAppellationActivity.class, sheet.intent).setup().get();
        ((ListView) select.findViewById(R.id.lv_select_appellation)).performItemClick(null, position, position);
        // The sheet's own result code and intent are delivered to the add screen as its answer to
        // the sheet's request.
        shadowOf(add).receiveResult(sheet.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    @Test
    public void addAParentThenCancelTheBinding() {
        login(MAIN_PARENT, MAIN_PASSWORD);
        fillTables();
        ActivityController<BindSettingActivity> controller = bindScreen();
        BindSettingActivity bind = controller.get();
        assertEquals(2, parents(bind).getChildCount());
        assertEquals("王建国", text(parents(bind).getChildAt(0), R.id.tv_left_text));
        assertEquals("妈妈", text(parents(bind).getChildAt(1), R.id.tv_right_text));

        cards(bind).getChildAt(0).findViewById(R.id.iv_add_bind).performClick();
        ShadowActivity.IntentForResult started = shadowOf(bind).getNextStartedActivityForResult();
        assertEquals(AddBindActivity.REQUEST_BIND, started.requestCode);
        Activity add = Robolectric.buildActivity(AddBindActivity.class, started.intent).setup().get();
        // Position 6 opens a dialog for typing the appellation instead of taking a fixed one.
        pickAppellation(add, 6);   // 其他: typed in the dialog
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.ed_input_msg)).setText("舅舅");
        input.findViewById(R.id.btn_ok).performClick();
        assertEquals("舅舅", ((TextView) add.findViewById(R.id.tv_appellation)).getText().toString());
        submit(add, "张舅舅", "19999999978");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(AddBindActivity.RESULT_OK_PARENT, shadowOf(add).getResultCode());

        // Pausing and resuming makes the screen reload its rows; the added parent appears as the
        // third row.
        controller.pause().resume();
        waitFor(() -> parents(bind).getChildCount() == 3);
        View row = parents(bind).getChildAt(2);
        assertEquals("张舅舅", text(row, R.id.tv_left_text));
        assertEquals("舅舅", text(row, R.id.tv_right_text));

        row.performClick();
        Activity info = next(bind, BindedParentInfoActivity.class);
        assertEquals("张舅舅", right(info, R.id.item_parent_name));
        assertEquals("舅舅", right(info, R.id.item_parent_appellation));
        // The phone is masked with its first three and last two digits kept: 19999999978 shows as
        // 199******78.
        assertEquals("199******78", right(info, R.id.item_parent_phone));
        info.findViewById(R.id.tv_cancel).performClick();
        // Confirming in the dialog sends the cancel, after which the info screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "取消绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(info.isFinishing());
        List<String> others = new ArrayList<>();
        // find with true loads the student's parent list with it, so the remaining other parents
        // can be read from the table.
        for (BindedOtherParentsInfo other : DataSupport.where("studentId=?", "501").find(BindedStudentsInfo.class, true).get(0).getParentList()) {
            others.add(other.getParentUserName());
        }
        assertEquals("[李秀英]", others.toString());

        controller.pause().resume();
        waitFor(() -> parents(bind).getChildCount() == 2);
    }

    @Test
    public void studentInfoComesFromTheTables() {
        login(MAIN_PARENT, MAIN_PASSWORD);
        fillTables();
        BindSettingActivity bind = bindScreen().get();
        cards(bind).getChildAt(0).findViewById(R.id.ll_student_info).performClick();
        Activity student = next(bind, BindeStudentInfoActivity.class);
        assertEquals("王小明", right(student, R.id.item_name));
        assertEquals("wangxm", right(student, R.id.item_username));
        assertEquals("东城实验小学", right(student, R.id.item_company));
        assertEquals("小学三年级(2)班", right(student, R.id.item_class));
    }

    @Test
    public void emptyOrBadFieldsAreNotSent() {
        login(MAIN_PARENT, MAIN_PASSWORD);
        fillTables();
        BindSettingActivity bind = bindScreen().get();
        AddBindActivity.start(bind, 501);
        Activity add = Robolectric.buildActivity(AddBindActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
        // A name of a single space is rejected as empty, the first check.
        assertEquals("名字不能为空", submit(add, " ", "13912345678"));
        // With the name filled but no appellation picked, the appellation check fails next.
        assertEquals("身份不能为空", submit(add, "张舅舅", "13912345678"));
        pickAppellation(add, 6);
        Dialog input = ShadowDialog.getLatestDialog();
        // With nothing typed, OK keeps the dialog open; cancel then closes it without setting an
        // appellation.
        input.findViewById(R.id.btn_ok).performClick();   // nothing typed: the dialog stays
        assertTrue(input.isShowing());
        input.findViewById(R.id.btn_cancel).performClick();
        // Position 2 sets a fixed appellation without any dialog.
        pickAppellation(add, 2);
        assertEquals("爷爷", ((TextView) add.findViewById(R.id.tv_appellation)).getText().toString());
        assertEquals("电话号不能为空", submit(add, "张舅舅", ""));
        // An 11-digit number starting with 129 fails the format check, and no case here lets the
        // screen finish.
        assertEquals("请输入正确的电话号", submit(add, "张舅舅", "12912345678"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void theMainBindingAndOneselfCannotBeCancelled() {
        // Logs in as the second parent, so the main binding and this parent's own entry can both
        // be opened.
        login("13800000002", "abc12345");   // 李秀英, the second parent of 王小明
        fillTables();
        BindedParentInfoActivity.start(context, 501, 1, 701, 1);
        Activity main = Robolectric.buildActivity(BindedParentInfoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("王建国", right(main, R.id.item_parent_name));
        // Clearing earlier dialogs lets assertNull prove that the cancel click opened none.
        ShadowDialog.reset();
        main.findViewById(R.id.tv_cancel).performClick();
        assertEquals("不能取消主绑定人", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        BindedParentInfoActivity.start(context, 501, 2, 703, 2);
        Activity self = Robolectric.buildActivity(BindedParentInfoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // For one's own entry, the cancel button is hidden instead of answering with a toast.
        assertEquals(View.GONE, self.findViewById(R.id.tv_cancel).getVisibility());
    }
}
