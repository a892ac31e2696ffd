/*
 * Fetches a remote update config and offers a newer version. checkUpdate takes the callback set
 * before it, fetches the config on a new thread, and acts on it back on the UI thread. A failed
 * fetch yields an empty config, which reads as open 0 and goes to onClosed. An open config whose
 * versionCode is above the installed one also shows a dialog, and its positive button opens the
 * config's url.
 */
package com.hymodule.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.AppUtils;
import com.hymodule.common.utils.AppHelper;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppUpdate {
    private static final AppUpdate sInstance = new AppUpdate();
    Logger mLogger = LoggerFactory.getLogger("AppUpdate");
    private Callback mCallback;

    public interface Callback {
        void onOpend(int value);

        void onClosed(int value);
    }

    public static AppUpdate instance() {
        return sInstance;
    }

    public AppUpdate setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Fetches the config off the main thread; back on it, an open config calls onOpend and offers a newer
     * version, anything else (no answer too) calls onClosed.
     */
    public void checkUpdate(final String appKey, final String userId, final String token, boolean manual, final Activity activity) {
        // Captured now, so a later setCallback does not change which callback this check reports
        // to.
        final Callback callback = mCallback;
        new Thread() {
            @Override
            public void run() {
                final JSONObject config = fetchConfig(appKey, userId, token, activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int open = config.optInt("open");
                        if (open == 1) {
                            callback.onOpend(open);
                            // Skipped for a finishing activity, which can no longer host a dialog
                            // window.
                            if (config.optInt("versionCode") > AppUtils.getAppVersionCode() && !activity.isFinishing()) {
                                showUpdateDialog(activity, config);
                            }
                        } else {
                            callback.onClosed(open);
                        }
                    }
                });
            }
        }.start();
    }

    private JSONObject fetchConfig(String appKey, String userId, String token, Activity activity) {
        try {
            // update_url is looked up by name at run time. When it is missing, getString throws
            // and the check counts as having no config.
            String url = activity.getString(activity.getResources().getIdentifier("update_url", "string", activity.getPackageName()));
            // The three values are added as encoded query parameters; for a base url of /u this
            // requests /u?appKey=k&userId=i&token=t.
            return new JSONObject(AppHelper.http(Uri.parse(url).buildUpon().appendQueryParameter("appKey", appKey)
                    .appendQueryParameter("userId", userId).appendQueryParameter("token", token).toString(), null));
        } catch (Exception e) {
            mLogger.info("no update config: {}", e.toString());
            return new JSONObject();
        }
    }

    private void showUpdateDialog(final Activity activity, final JSONObject config) {
        new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage(config.optString("text"))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.optString("url"))));
                    }
                })
                .setNegativeButton("以后再说", null).show();
    }
}
