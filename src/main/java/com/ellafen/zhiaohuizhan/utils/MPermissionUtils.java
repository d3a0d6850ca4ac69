/*
 * Runs a permission request and hands its result to a listener kept per request code in a static
 * SparseArray. requestPermissionsResult stores the listener only when some permission is missing;
 * the activity must then pass its own onRequestPermissionsResult arguments to the static method of
 * that name, which takes the listener out and reports once.
 */
package com.ellafen.zhiaohuizhan.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

public class MPermissionUtils {
    private static final SparseArray<OnPermissionListener> listeners = new SparseArray<>();

    /**
     * Asks for the permissions not granted yet; when all are granted already the listener hears at
     * once, else the result of this request code reaches it through onRequestPermissionsResult.
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                OnPermissionListener listener) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // A later request with the same code replaces the listener stored here.
                listeners.put(requestCode, listener);
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        listener.onPermissionGranted();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        OnPermissionListener listener = listeners.get(requestCode);
        if (listener == null) {
            return;
        }
        // Removed before reporting, so a second result for this code is ignored.
        listeners.remove(requestCode);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionDenied();
                return;
            }
        }
        // An empty result array reports denied, not granted.
        if (grantResults.length > 0) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
