package cn.com.talrenor.esplatformparent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.com.talrenor.esplatformparent.AppTestBase;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.helper.ESLitePalHelper;
import cn.com.talrenor.esplatformparent.litepal.SelectStudentBean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The class-space screens as the class-space tab opens them: the main parent logged in, his son 王小明 (class 201)
 * chosen. Screens are started from the intents the app sends, with their extras parcelled as the system does.
 */
public abstract class ClassSpaceTestBase extends AppTestBase {
    protected SelectStudentBean child;
    /** Stands for the class-space tab: the screens' own start methods are called on it. */
    protected Activity host;
    /** The intent of the last screen opened by {@link #open}, as its caller sent it. */
    protected Intent sent;

    @Before
    public void chooseChild() {
        login(MAIN_PARENT, MAIN_PASSWORD);
        child = new SelectStudentBean("王小明");
        child.setStudentId(501);
        child.setClassId(201);
        child.setCompanyId(1001);
        child.setCompanyName("东城实验小学");
        ESLitePalHelper.getInstance().saveCurrentStudent(child);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds the screen that {@code from} started last. */
    protected <T extends Activity> ActivityController<T> open(Class<T> type, Activity from) {
        sent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), sent.getComponent().getClassName());
        return Robolectric.buildActivity(type, delivered(sent)).setup();
    }

    /** Hands the result of the finished screen {@code child} (opened from {@code parent} by {@link #open}) back. */
    protected void returnTo(Activity parent, Intent request, Activity child) {
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), delivered(shadowOf(child).getResultIntent()));
    }

    private static Intent delivered(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(ClassSpaceTestBase.class.getClassLoader());
        return copy;
    }

    protected static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static TextView popupText(int id) {
        return (TextView) popup().getContentView().findViewById(id);
    }

    /** Types into the open input popup and sends. */
    protected static void send(String text) {
        popupText(R.id.et_input_menu).setText(text);
        popup().getContentView().findViewById(R.id.btn_input_send).performClick();
    }

    /** The comment rows as shown: "name: text", each reply row indented under its comment. */
    protected static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + ": " + ((TextView) row.findViewById(R.id.tv_content)).getText());
            LinearLayout replies = (LinearLayout) row.findViewById(R.id.ll_comment);
            for (int j = 0; j < replies.getChildCount(); j++) {
                rows.add("  " + ((TextView) replies.getChildAt(j)).getText());
            }
        }
        return rows;
    }

    /** Taps the text of a comment (or of a reply whose row ends with it) in the shown list. */
    protected static void tap(Activity activity, ListView list, String text) {
        layout(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView content = (TextView) row.findViewById(R.id.tv_content);
            if (content.getText().toString().equals(text)) {
                content.performClick();
                return;
            }
            LinearLayout replies = (LinearLayout) row.findViewById(R.id.ll_comment);
            for (int j = 0; j < replies.getChildCount(); j++) {
                TextView reply = (TextView) replies.getChildAt(j);
                Spanned shown = (Spanned) reply.getText();
                if (shown.toString().endsWith(text)) {
                    for (ClickableSpan span : shown.getSpans(shown.length() - 1, shown.length(), ClickableSpan.class)) {
                        span.onClick(reply);
                    }
                    return;
                }
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    /** Scrolls a list to its end and lets go, as a finger drag does. */
    protected static void scrollToEnd(Activity activity, RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(activity);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 500, 800, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 500, 800, 0));
    }
}
