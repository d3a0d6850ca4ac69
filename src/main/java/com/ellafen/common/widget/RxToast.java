/*
 * Short toasts made from the application context that App holds, so callers need no Context; info
 * only calls showToast, and showGravityToast centers the toast.
 */
package com.ellafen.common.widget;

import android.view.Gravity;
import android.widget.Toast;

import com.ellafen.zhiaohuizhan.App;

public class RxToast {

    public static void showToast(String text) {
        Toast.makeText(App.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shown in the middle of the screen.
     */
    public static void showGravityToast(String text) {
        Toast toast = Toast.makeText(App.getAppContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void info(String text) {
        showToast(text);
    }
}
