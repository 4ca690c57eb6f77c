/*
 * Wraps one PopupWindow sized to its content, set up so that a touch outside dismisses it, with
 * chainable setters for size, focus and dimming. Each show method displays the popup and then
 * applies the stored alpha to the host activity's window. The dismiss listener set in the
 * constructor puts the alpha back to 1 however the popup closes. Set the alpha before calling a
 * show method, because it is read only at show time.
 */
package cn.com.talrenor.esplatformparent.weight.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Builds and shows a PopupWindow around a content view. A touch outside closes it; setBackAlpha
 * dims the activity while it shows, and the dimming is undone when it closes.
 */
public class ESPopUpWindowBuilder {
    private Activity activity;
    private PopupWindow popupWindow;
    /**
     * 1 means no dimming, which is the default.
     */
    private float backAlpha = 1f;

    public ESPopUpWindowBuilder(Activity activity, View contentView) {
        this.activity = activity;
        // The final true makes the popup focusable, so it takes key events, including the back
        // key.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background, here a fully transparent one, lets outside touches dismiss the popup on
        // older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // Lets the popup resize when the soft keyboard opens, so an input field inside it stays
        // visible.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity on every way of closing: an outside touch, the back key or
                // dissMiss.
                setWindowAlpha(1f);
            }
        });
    }

    public ESPopUpWindowBuilder setFullWidthScreen() {
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        return this;
    }

    /**
     * 设置全屏，优先于宽高
     */
    public ESPopUpWindowBuilder setAllScreen() {
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        return this;
    }

    /**
     * @param alpha the activity's alpha while the popup shows, e.g. 0.5f
     */
    public ESPopUpWindowBuilder setBackAlpha(float alpha) {
        // Only stored here; it takes effect at the next show call.
        backAlpha = alpha;
        return this;
    }

    public ESPopUpWindowBuilder setCanFocusable(boolean focusable) {
        popupWindow.setFocusable(focusable);
        return this;
    }

    public ESPopUpWindowBuilder showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        // Applied after showing. For example, 0.5f draws the whole activity window at half opacity
        // until the popup is dismissed.
        setWindowAlpha(backAlpha);
        return this;
    }

    public ESPopUpWindowBuilder showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
        setWindowAlpha(backAlpha);
        return this;
    }

    public ESPopUpWindowBuilder showAsDropDown(View anchor, int x, int y) {
        popupWindow.showAsDropDown(anchor, x, y);
        setWindowAlpha(backAlpha);
        return this;
    }

    public void dissMiss() {
        popupWindow.dismiss();
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    private void setWindowAlpha(float alpha) {
        // Reads the window attributes, changes the alpha and writes them back; the change takes
        // effect only through setAttributes.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
