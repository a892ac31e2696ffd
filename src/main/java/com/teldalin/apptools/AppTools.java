/*
 * Reads the saved ads switch, which is on when it was never saved, and gives the screen width and
 * height in pixels from the application's display metrics.
 */
package com.teldalin.apptools;

import com.hymodule.common.SaveData;
import com.hymodule.common.base.BaseApplication;

public class AppTools {
    public static boolean isShowAds() {
        return SaveData.getBoolean("show_ads", true);
    }

    public static int getScreenWidthInPx() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }
}
