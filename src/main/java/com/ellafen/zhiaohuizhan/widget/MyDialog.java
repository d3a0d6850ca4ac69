/*
 * Builds dialogs on whichever activity App reports as current: a rich-text sheet, a terms-consent
 * prompt, and a share sheet that hands off to the Umeng share API. Each method returns without
 * showing anything when there is no current activity. Calls pass state through static fields.
 * initDialog stores the DialogClick that its buttons and text spans report to. shareDialog stores
 * the ShareInfo and the result listener that the one shared CustomShareListener reads when a share
 * finishes. A newer call therefore replaces what an older, still-open dialog will see.
 */
package com.ellafen.zhiaohuizhan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellafen.common.utils.DeviceUtils;
import com.ellafen.common.widget.RxToast;
import com.ellafen.zhiaohuizhan.App;
import com.ellafen.zhiaohuizhan.R;
import com.ellafen.zhiaohuizhan.bean.ShareInfo;
import com.ellafen.zhiaohuizhan.utils.WebviewUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class MyDialog {


    /**
     * Set by initDialog and read by its two buttons and by TextClick and TextClick1.
     */
    private static DialogClick dialogClick;
    /**
     * Holds the ShareInfo from the latest shareDialog call; the share sheet writes into it and
     * CustomShareListener reads it.
     */
    private static ShareInfo shareInfo;
    private static OnResultListener sListener;

    public interface DialogClick {
        void onClick(String text);
    }

    /**
     * Shows the title in name_tv and the text as rich text in a WebView through WebviewUtil. The
     * dialog is 310dp wide and closes on close_tv or a touch outside it.
     */
    public static void deliveryDialog(String title, String text) {
        final Activity activity = App.getAppContext().getCurActivity();
        if (activity != null) {
            final Dialog dialog = new Dialog(activity, R.style.BottomDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_web_view);
            dialog.setCanceledOnTouchOutside(true);

            final Window window = dialog.getWindow();
            assert window != null;
            window.setWindowAnimations(R.style.DialogAnimation);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DeviceUtils.dipToPX(310);
            window.setAttributes(layoutParams);

            TextView textView = dialog.findViewById(R.id.name_tv);
            textView.setText(title);

            TextView closeTv = dialog.findViewById(R.id.close_tv);
            closeTv.setOnClickListener(v -> dialog.dismiss());

            WebView webView = dialog.findViewById(R.id.web_view);
            WebviewUtil.loadRichText(text, webView);
            dialog.show();
        }
    }


    public static void initDialog(DialogClick click) {
        dialogClick = click;
        Activity activity = App.getAppContext().getCurActivity();
        if (activity != null) {
            Dialog dialog = new Dialog(activity, R.style.BottomDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_init);
            dialog.setCanceledOnTouchOutside(true);

            Window window = dialog.getWindow();
            assert window != null;
            window.setWindowAnimations(R.style.DialogAnimation);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DeviceUtils.dipToPX(310);
            window.setAttributes(layoutParams);

            TextView tv = dialog.findViewById(R.id.tv);
            // The span offsets below index into this string, with the end exclusive. 8 to 14
            // covers 《服务协议》 (indices 8 through 13) and 15 to 21 covers 《隐私政策》; changing the
            // wording means recounting both ranges.
            String str = "你可以点击下面的《服务协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。";

            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            ForegroundColorSpan span = new ForegroundColorSpan(0xff0452e0);
            builder.setSpan(span, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span1 = new ForegroundColorSpan(0xff0452e0);
            builder.setSpan(span1, 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans,
            // and neither link would respond.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            // Tapping a link calls dialogClick but leaves the dialog open; only close_tv and
            // agree_tv dismiss it.
            builder.setSpan(new TextClick(), 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new TextClick1(), 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(builder);


            TextView closeTv = dialog.findViewById(R.id.close_tv);
            // Close reports "取消" and agree reports "同意", each before dismissing, so the caller
            // learns the choice either way.
            closeTv.setOnClickListener(v -> {
                if (dialogClick != null) {
                    dialogClick.onClick("取消");
                }
                dialog.dismiss();
            });

            TextView agreeTv = dialog.findViewById(R.id.agree_tv);
            agreeTv.setOnClickListener(v -> {
                if (dialogClick != null) {
                    dialogClick.onClick("同意");
                }
                dialog.dismiss();
            });


            dialog.show();
        }
    }


    public static void shareDialog(final ShareInfo info, OnResultListener listener) {
        shareInfo = info;
        sListener = listener;
        Activity activity = App.getAppContext().getCurActivity();
        if (activity != null) {
            final Dialog dialog = new Dialog(activity, R.style.BottomDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_share);
            dialog.setCanceledOnTouchOutside(true);

            Window window = dialog.getWindow();
            assert window != null;
            window.setWindowAnimations(R.style.DialogAnimation);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full width and pinned to the bottom, so the sheet rises from the screen's lower
            // edge.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);

            LinearLayout weixin = dialog.findViewById(R.id.weixin_layout);
            LinearLayout pyq = dialog.findViewById(R.id.pyq_layout);

            // Each target writes its platform and a shareType (1 for WEIXIN, 2 for WEIXIN_CIRCLE)
            // into the caller's ShareInfo object before sharing, so the caller's own object is
            // changed.
            weixin.setOnClickListener(v -> {
                shareInfo.plaform = SHARE_MEDIA.WEIXIN;
                shareInfo.shareType = 1;
                shareLink(shareInfo);
                dialog.dismiss();
            });

            pyq.setOnClickListener(v -> {
                shareInfo.plaform = SHARE_MEDIA.WEIXIN_CIRCLE;
                shareInfo.shareType = 2;
                shareLink(shareInfo);
                dialog.dismiss();
            });

            TextView closeTv = dialog.findViewById(R.id.cancel_tv);
            closeTv.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        }
    }


    public interface OnResultListener {
        void onShareResult(ShareInfo info);

    }

    /**
     * One callback instance serves every share; shareLink sets its isNeedCall just before each
     * share starts.
     */
    private static CustomShareListener shareCallback = new CustomShareListener();

    private static void shareLink(ShareInfo info) {
        Activity activity = App.getAppContext().getCurActivity();
        if (activity != null) {
            UMImage image;
            // An empty or null iconUrl falls back to the launcher icon as the thumbnail; otherwise
            // the URL is loaded as a network image.
            if (TextUtils.isEmpty(info.iconUrl)) {
                image = new UMImage(activity, R.mipmap.ic_launcher);//资源文件
            } else {
                image = new UMImage(activity, info.iconUrl);//网络图片
            }
            UMWeb web = new UMWeb(info.url);
            web.setThumb(image);
            web.setDescription(info.content);
            String title;
            // For WEIXIN_CIRCLE the content is appended to the title after a newline, so title "A"
            // with content "B" gives "A\nB". Other platforms get the title alone.
            if (info.plaform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                title = info.title + "\n" + info.content;
            } else {
                title = info.title;
            }

            web.setTitle(title);
            shareCallback.setNeedCall(info.isNeedCall);
            new ShareAction(activity)
                    .withMedia(web)
                    .setPlatform(info.plaform)
                    .setCallback(shareCallback).share();

        }
    }

    public static class CustomShareListener implements UMShareListener {


        private boolean isNeedCall;

        void setNeedCall(boolean isNeedCall) {
            this.isNeedCall = isNeedCall;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // A shareType of -1 only shows a success toast. For any other value the stored
            // listener gets the shared ShareInfo, but only when isNeedCall was true for this
            // share.
            if (shareInfo.shareType == -1) {
                RxToast.info("分享成功");
            } else {
                if (isNeedCall && sListener != null) {
                    sListener.onShareResult(shareInfo);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            throwable.printStackTrace();
            // An error message containing "2008" gets the not-installed toast; every other error
            // gets the generic failure toast.
            if (throwable.getMessage().contains("2008")) {
                RxToast.info("分享失败，应用未安装");
            } else {
                RxToast.info("分享失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            RxToast.info("取消分享");
        }
    }

    /**
     * The link span for the first bracketed title; a tap reports "用户协议" to dialogClick.
     */
    public static class TextClick extends android.text.style.ClickableSpan {

        @Override
        public void onClick(View widget) {
            // A white highlight colour changes the tap highlight the TextView draws behind the
            // pressed link.
            if (widget instanceof TextView) {
                ((TextView) widget).setHighlightColor(Color.WHITE);
            }
            if (dialogClick != null) {
                dialogClick.onClick("用户协议");
            }
        }

        /**
         * Left empty, so the base ClickableSpan styling (link colour and underline) is not
         * applied, and the ForegroundColorSpan set in initDialog decides the colour.
         */
        @Override
        public void updateDrawState(TextPaint ds) {

        }
    }

    /**
     * Works like TextClick but for the second span, reporting "隐私政策"; its updateDrawState is left
     * empty for the same reason.
     */
    public static class TextClick1 extends android.text.style.ClickableSpan {

        @Override
        public void onClick(View widget) {
            if (widget instanceof TextView) {
                ((TextView) widget).setHighlightColor(Color.WHITE);
            }
            if (dialogClick != null) {
                dialogClick.onClick("隐私政策");
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {

        }
    }

}
