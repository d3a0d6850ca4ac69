// Stand-in for the UMeng share SDK (com.umeng.socialize), which no registry here serves:
// the platforms this project shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
