/*
 * Typed get and put helpers over one private preferences file named save_data. Writes use apply,
 * which updates the in-memory values at once and saves to disk in the background, so a read right
 * after a put sees the new value.
 */
package com.hymodule.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.hymodule.common.base.BaseApplication;

public class SaveData {
    private static SharedPreferences sp() {
        return BaseApplication.getInstance().getSharedPreferences("save_data", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
