// Stand-in for the UMeng share SDK (com.umeng.socialize), which no registry here serves:
// a thumbnail, from a resource or a URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
