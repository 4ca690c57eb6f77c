/*
 * Keeps one process-wide object that pairs twenty emoji tokens with twenty drawables and remembers
 * the application context. getInstance builds the object lazily under the class lock. The
 * constructor fills the emoji list, so the list is ready before init is ever called. init only
 * stores a context, and only once.
 */
package cn.com.talrenor.esplatformparent.weight.esinputmenu.model;

import android.content.Context;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.weight.esinputmenu.EaseEmojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what the input menu needs app-wide: the application context and the default emoji, the
 * tokens GifTextViewUtils shows as es_01..es_20.
 */
public class EaseUI {
    private static EaseUI instance;
    private Context appContext;
    private final List<EaseEmojicon> defaultEmojicons = new ArrayList<>();

    /**
     * Builds the list by index, so token i goes with drawable i. The two arrays must stay the same
     * length and in step: if icons were shorter the loop would throw
     * ArrayIndexOutOfBoundsException, and if it were longer the extra drawables would be ignored.
     */
    private EaseUI() {
        String[] tokens = {":查找:", ":ok:", ":晕:", ":疑问:", ":无奈:", ":大笑:", ":等待:", ":鼓掌:", ":摸摸头:", ":伤心:",
                ":爱心:", ":真棒:", ":友好:", ":信封:", ":偷笑:", ":吃惊:", ":道歉:", ":干杯:", ":流泪:", ":挠头:"};
        int[] icons = {R.drawable.es_01, R.drawable.es_02, R.drawable.es_03, R.drawable.es_04, R.drawable.es_05,
                R.drawable.es_06, R.drawable.es_07, R.drawable.es_08, R.drawable.es_09, R.drawable.es_10,
                R.drawable.es_11, R.drawable.es_12, R.drawable.es_13, R.drawable.es_14, R.drawable.es_15,
                R.drawable.es_16, R.drawable.es_17, R.drawable.es_18, R.drawable.es_19, R.drawable.es_20};
        for (int i = 0; i < tokens.length; i++) {
            defaultEmojicons.add(new EaseEmojicon(icons[i], tokens[i]));
        }
    }

    /**
     * Being static synchronized, the method locks on the class, so only the first caller
     * constructs the object even when threads race.
     */
    public synchronized static EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /**
     * @return false when it was already initialised
     */
    public synchronized boolean init(Context context) {
        // The first call wins. Later calls with any context return false and leave the stored
        // context unchanged. Keeping getApplicationContext rather than the given context keeps an
        // activity from being held here.
        if (appContext != null) {
            return false;
        }
        appContext = context.getApplicationContext();
        return true;
    }

    /**
     * Returns the live list itself, so any change a caller makes is seen by every later caller.
     */
    public List<EaseEmojicon> getDefaultEmojicons() {
        return defaultEmojicons;
    }
}
