// Stand-in for the analytics SDK: nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    /**
     * Empty here; the real agent saves pending statistics before the process is killed.
     */
    public static void onKillProcess(Context context) {
    }
}
