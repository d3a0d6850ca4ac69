package com.ellafen.zhiaohuizhan.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.ellafen.common.utils.InputMethodUtils;

import java.util.UUID;

public class CommonUtils {

    /**
     * True when the soft keyboard covers more than a quarter of the window.
     */
    public static boolean isSoftShowing(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        return decorView.getHeight() - rect.bottom > decorView.getHeight() / 4;
    }

    public static void hideInput(Activity activity) {
        InputMethodUtils.hideSoftInput(activity);
    }

    /**
     * An id made once for this install and kept, sent with each login.
     */
    public static String getDeviceId(Context context) {
        String id = SPUtils.getString("device_id");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SPUtils.putString("device_id", id);
        }
        return id;
    }
}
