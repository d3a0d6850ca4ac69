package com.ellafen.zhiaohuizhan.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SystemBarHelper {

    /**
     * Lays the content out under a translucent status bar of the given alpha (0 to 1).
     */
    public static void immersiveStatusBar(Activity activity, float alpha) {
        Window window = activity.getWindow();
        // The color set below shows only while the translucent flag is off and the window draws
        // the bar background.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // alpha is scaled to 0..255 and truncated, e.g. 0.2 gives 51; keep it within 0 to 1.
        window.setStatusBarColor(Color.argb((int) (alpha * 255), 0, 0, 0));
        View decorView = window.getDecorView();
        // ORs onto the current flags so earlier UI flags stay set.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
