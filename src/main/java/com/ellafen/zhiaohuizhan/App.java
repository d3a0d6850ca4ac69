package com.ellafen.zhiaohuizhan;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    private static App instance;
    /**
     * Activities in the order BaseMvpAct.onCreate added them; destroyed ones are dropped when the
     * current one is looked up.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getAppContext() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * The newest added activity that is not destroyed yet, or null.
     */
    public Activity getCurActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isDestroyed()) {
                return activity;
            }
            activities.remove(i);
        }
        return null;
    }
}
