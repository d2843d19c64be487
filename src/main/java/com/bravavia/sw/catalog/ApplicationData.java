/*
 * Holds process-wide static state: onCreate stores the application as a Context for code that has
 * none of its own, and a flag records whether monster stats are shown (false until set).
 */
package com.bravavia.sw.catalog;

import android.content.Context;

import com.activeandroid.app.Application;

public class ApplicationData extends Application {

    private static Context sContext;
    private static boolean sShowMonsterStats;

    public void onCreate() {
        super.onCreate();
        setAppContext(this);
    }
    public static Context getAppContext () {
        return sContext;
    }
    private void setAppContext(Context context) {
        sContext = context;
    }

    public static void setShowMonsterStats(boolean showMonsterStats) {
        sShowMonsterStats = showMonsterStats;
    }

    public static boolean getShowMonsterStats() {
        return sShowMonsterStats;
    }

}
