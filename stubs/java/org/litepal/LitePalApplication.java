// Stand-in for LitePal 1.x's LitePalApplication (org.litepal), not served here: the app's
// Application extends it, and LitePal reaches the app through getContext().
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    /**
     * A context never set gives null here, unlike LitePal, which throws.
     */
    public static Context getContext() {
        return sContext;
    }
}
