package com.ellafen.zhiaohuizhan.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareInfo {
    public String title;
    public String content;
    public String url;
    public String iconUrl;
    public SHARE_MEDIA plaform;
    /**
     * 1 = WeChat friend, 2 = WeChat moments, -1 = only a toast on success.
     */
    public int shareType;
    /**
     * Whether the share result is handed to MyDialog's OnResultListener.
     */
    public boolean isNeedCall;
}
