/*
 * Turns on automatic upgrade checks, then starts Bugly with the fixed app id and debug mode off.
 */
package cn.hyweather.module.bugly;

import android.content.Context;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

public class BuglyUtil {
    private static final String APP_ID = "3f2b6c91d4";

    public static void initUpdate(Context context) {
        Beta.autoCheckUpgrade = true;
        Bugly.init(context, APP_ID, false);
    }
}
