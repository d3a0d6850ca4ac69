/*
 * Checks that the app's launcher entry resolves to LoginAct, and that starting it makes it App's
 * current activity and inflates the login view.
 */
package com.ellafen.zhiaohuizhan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.ellafen.zhiaohuizhan.ui.login.LoginAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherIntentStartsTheLoginScreen() throws ClassNotFoundException {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        // Loads the class named by the resolved entry, so the test follows whatever the manifest
        // declares.
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);

        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        assertEquals(LoginAct.class, activity.getClass());
        assertSame(app, activity.getApplication());
        // Holds only if the screen registers itself with App while it is created.
        assertSame(activity, app.getCurActivity());
        assertNotNull(activity.findViewById(R.id.login_tv));
    }
}
