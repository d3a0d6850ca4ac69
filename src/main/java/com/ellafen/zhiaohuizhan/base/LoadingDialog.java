/*
 * Keeps one full-screen loading overlay that is added to the content view of App's current
 * activity. showLoading builds or reuses the overlay, sets the tip text and can schedule a hide.
 * hideLoading cancels pending work, removes the overlay after 200 ms and drops its references to
 * the activity.
 */
package com.ellafen.zhiaohuizhan.base;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ellafen.zhiaohuizhan.App;
import com.ellafen.zhiaohuizhan.R;

public class LoadingDialog implements View.OnClickListener {
    /**
     * Created when the class loads; the Handler made in the constructor uses the looper of the
     * thread that loads it.
     */
    private static final LoadingDialog mInstance = new LoadingDialog();
    private ViewGroup decorView;
    private FrameLayout rootView;
    private TextView tipsView;
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (decorView != null && rootView != null) {
                decorView.removeView(rootView);
            }
            // Lets go of the activity it was shown in; the next show builds the overlay again.
            decorView = null;
            rootView = null;
            tipsView = null;
        }
    };
    private Handler mHandler;

    public static LoadingDialog get() {
        return mInstance;
    }

    private LoadingDialog() {
        mHandler = new Handler();
    }

    public void showLoading() {
        showLoading(0, "");
    }

    public void showLoading(String tips) {
        showLoading(0, tips);
    }

    public void showLoading(long duration) {
        showLoading(duration, "");
    }

    public void showLoading(long duration, @StringRes int tips) {
        Activity curActivity = App.getAppContext().getCurActivity();
        if (curActivity != null) {
            showLoading(duration, curActivity.getString(tips));
        }
    }

    public void showLoading(long duration, String tips) {
        if (duration < 0) {
            // A negative duration hides the overlay instead; zero shows it until hideLoading, and
            // a positive value hides it after that many milliseconds.
            hideLoading();
            return;
        }
        // Cancels a hide posted within the last 200 ms, so showing right after hiding keeps the
        // overlay up.
        mHandler.removeCallbacks(hideRunnable);
        Activity curActivity = App.getAppContext().getCurActivity();
        if (curActivity == null) return;
        decorView = curActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (decorView == null) return;
        // Detached first, because addView throws if the view already has a parent.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // Built again when the current activity is not the one it was built with.
        if (rootView == null || rootView.getContext() != curActivity) {
            rootView = new FrameLayout(curActivity);
            rootView.setLayoutParams(getRootLayoutParams());
            rootView.setId(R.id.dialog_root);
            View loading = View.inflate(curActivity, R.layout.layout_loading, null);
            tipsView = loading.findViewById(R.id.tv_loading_tips);
            rootView.addView(loading);
            // Clickable with an empty handler, so the overlay takes all touches and the screen
            // beneath cannot be tapped.
            rootView.setClickable(true);
            rootView.setOnClickListener(this);
        }
        tipsView.setText(tips);
        decorView.addView(rootView);
        if (duration > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            }, duration);
        }
    }


    public void hideLoading() {
        // Clears all pending callbacks, including an earlier timed hide, before posting the single
        // delayed removal.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(hideRunnable, 200);
    }

    private ViewGroup.LayoutParams getRootLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {

    }
}
