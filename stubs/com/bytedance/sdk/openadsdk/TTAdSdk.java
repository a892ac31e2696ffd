// Stand-in for the ad SDK: placeholder ads, no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {
    private static TTAdConfig sConfig;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        // Only stores the config; the real SDK's init also sets itself up here.
        sConfig = config;
    }

    public static void start(Callback callback) {
        if (sConfig == null || TextUtils.isEmpty(sConfig.mAppId)) {
            callback.fail(4000, "not initialised");
        } else {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
