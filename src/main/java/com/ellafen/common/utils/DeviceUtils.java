package com.ellafen.common.utils;

import android.content.Context;
import android.content.res.Resources;

public class DeviceUtils {

    /**
     * The system's status bar height in pixels, 0 when the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int dipToPX(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }
}
