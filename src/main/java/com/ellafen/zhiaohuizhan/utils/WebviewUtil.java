/*
 * Wraps a fragment of HTML in a full page before handing it to the WebView.
 */
package com.ellafen.zhiaohuizhan.utils;

import android.webkit.WebView;

public class WebviewUtil {

    /**
     * Shows the HTML fitted to the view's width, in UTF-8.
     */
    public static void loadRichText(String html, WebView webView) {
        // html goes in unescaped; the style wraps long words and keeps images inside the view's
        // width.
        String page = "<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{word-wrap:break-word} img{max-width:100%;height:auto}</style>"
                + "</head><body>" + html + "</body></html>";
        // With a null base URL, relative links in html have nothing to resolve against.
        webView.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
    }
}
