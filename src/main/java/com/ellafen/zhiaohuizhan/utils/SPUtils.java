/*
 * Reads and writes the private preferences file "config" through the application context from App.
 * Writes use apply, so a following read sees the value at once while the disk write happens in the
 * background.
 */
package com.ellafen.zhiaohuizhan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellafen.zhiaohuizhan.App;

public class SPUtils {

    private static SharedPreferences sp() {
        return App.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * Empty when the key is absent.
     */
    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
