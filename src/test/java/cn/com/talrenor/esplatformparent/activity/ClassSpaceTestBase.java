package cn.com.talrenor.esplatformparent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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
import cn.com.talrenor.esplatformparent.litepal.SelectStudentBean;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The class-space screens as the class-space tab opens them (its calls of their start methods made on {@link #host}),
 * the main parent logged in and his son 王小明 (class 201) chosen. Intents are parcelled on the way, as the system does.
 */
public abstract class ClassSpaceTestBase extends AppTestBase {
    protected SelectStudentBean child;
    protected Activity host;
    /** The intent of the last screen {@link #open}ed, as its caller sent it. */
    protected Intent sent;

    @Before
    public void chooseChild() {
        child = loginWithChild();
        // A bare activity; the tests read from it the intents the class-space tab would start.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds the screen that {@code from} started last. */
    protected <T extends Activity> ActivityController<T> open(Class<T> type, Activity from) {
        // Takes the next started intent off the queue, so each open uses one up; with none
        // started, sent is null and the next line fails.
        sent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), sent.getComponent().getClassName());
        // The screen gets the parcelled copy, so extras that don't survive parcelling fail here as
        // they would on a device.
        return Robolectric.buildActivity(type, delivered(sent)).setup();
    }

    /** Hands the result of the finished {@code child}, started by {@code request}, back to {@code parent}. */
    protected static void returnTo(Activity parent, Intent request, Activity child) {
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), delivered(shadowOf(child).getResultIntent()));
    }

    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds so the intent is read from the start of what was written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Extras are unparcelled later, and the app's own Parcelable or Serializable classes need
        // this loader.
        copy.setExtrasClassLoader(ClassSpaceTestBase.class.getClassLoader());
        return copy;
    }

    protected static void layout(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // Exact sizes give every view a size and place, so scrolling and touches reach them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Drags the pull-to-refresh view {@code pull} down well past its header and lets go. */
    protected static void pullDown(Activity screen, View pull) {
        layout(screen);
        // A 700 px pull from 100 to 800, held at 800 before letting go.
        drag(pull, 100, 200, 800, 800);
    }

    /** Scrolls the list to its end and lets go there. */
    private static void letGoAtEnd(Activity screen, RecyclerView list) {
        // The last item is the footer.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(screen);
        // An upward drag from 1000 to 800, let go at the end of the list.
        drag(list, 1000, 800, 800);
    }

    /**
     * With {@code shown} rows in its list, {@code screen} is let go at the end twice before the next page is in: that
     * page, up to {@code all} rows, is added once.
     */
    protected static void twiceAtTheEnd(Activity screen, int shown, int all) throws InterruptedException {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // the rows and the footer
        waitFor(() -> list.getAdapter().getItemCount() == shown + 1);
        letGoAtEnd(screen, list);
        // The second let-go comes before the first page is in, so two requests may go out.
        letGoAtEnd(screen, list);
        waitFor(() -> list.getAdapter().getItemCount() == all + 1);
        // Time for a second reply to arrive, so a page added twice would show in the count.
        settle();
        assertEquals(all + 1, list.getAdapter().getItemCount());
    }


    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String title(Activity screen, int id) {
        return ((ESMineTitleView) screen.findViewById(id)).getTvTitle().getText().toString();
    }

    protected static void pressBack(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The text of view {@code id} in each row the list's adapter makes. */
    protected static List<String> names(AdapterView<?> list, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes a fresh row for each position, whether or not it is on
            // screen.
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return names;
    }

    protected static PopupWindow popup() {
        // The popup shown last anywhere in the app.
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

    /** The comment rows as shown: "name: text", and under each its replies, indented. */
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

    /** Taps the shown text of a comment, or the end of a reply. */
    protected static void tap(Activity screen, ListView list, String text) {
        layout(screen);
        // Only rows that are laid out are children, hence the layout first.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = (TextView) list.getChildAt(i).findViewById(R.id.tv_content);
            if (content.getText().toString().equals(text)) {
                content.performClick();
                return;
            }
            LinearLayout replies = (LinearLayout) list.getChildAt(i).findViewById(R.id.ll_comment);
            for (int j = 0; j < replies.getChildCount(); j++) {
                TextView reply = (TextView) replies.getChildAt(j);
                Spanned shown = (Spanned) reply.getText();
                if (shown.toString().endsWith(text)) {
                    // Needs a ClickableSpan on the last character; without one, the [0] fails.
                    shown.getSpans(shown.length() - 1, shown.length(), ClickableSpan.class)[0].onClick(reply);
                    return;
                }
            }
        }
        throw new AssertionError(text + " not in " + rows(list));
    }
}
