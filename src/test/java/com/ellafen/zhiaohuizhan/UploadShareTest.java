/*
 * Runs against the local server to check that uploading sends a scaled-down copy of a photo and
 * answers its URL, and that the share dialog reports each choice. The share part builds ShareInfo,
 * opens MyDialog.shareDialog and clicks its rows, then reads the toast, the started intent and the
 * fields the dialog sets on info.
 */
package com.ellafen.zhiaohuizhan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ellafen.zhiaohuizhan.bean.ShareInfo;
import com.ellafen.zhiaohuizhan.ui.home.HomeAct;
import com.ellafen.zhiaohuizhan.utils.UploadImgUtil;
import com.ellafen.zhiaohuizhan.widget.MyDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UploadShareTest extends ServerTest {

    @Test
    public void uploadSendsTheCompressedImageAndAnswersItsUrl() throws Exception {
        Activity act = Robolectric.buildActivity(HomeAct.class).setup().get();
        File photo = new File(act.getFilesDir(), "photo.png");
        // A 3000 by 1500 PNG, large enough on both sides to be scaled.
        ImageIO.write(new BufferedImage(3000, 1500, BufferedImage.TYPE_INT_RGB), "png", photo);
        byte[] original = Files.readAllBytes(photo.toPath());
        String[] url = {null};
        // Receives the URL the upload answers; the one-element array lets the lambda write it.
        UploadImgUtil.setUpload(answer -> url[0] = answer);

        UploadImgUtil.uploadimg(photo.getPath());
        // A loading overlay is attached to the content view while the upload runs.
        assertNotNull(act.findViewById(android.R.id.content).findViewById(R.id.dialog_root));
        waitFor(() -> url[0] != null);
        assertTrue(url[0].endsWith("photo.png"));
        // The photo on disk keeps its bytes; the compressed copy goes to the cache.
        assertArrayEquals(original, Files.readAllBytes(photo.toPath()));
        ByteArrayOutputStream fetched = new ByteArrayOutputStream();
        try (InputStream in = new URL(url[0]).openStream()) {
            for (int b; (b = in.read()) >= 0; ) {
                fetched.write(b);
            }
        }
        // The server gives back exactly the bytes of cache file photo.png, where
        // ImageCompressor.byte2File writes.
        assertArrayEquals(Files.readAllBytes(new File(act.getCacheDir(), "photo.png").toPath()), fetched.toByteArray());
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(fetched.toByteArray()));
        // 750 is what ImageCompressor's loop gives: at sample 2 the height 1500 is still over
        // 1280, at sample 4 both sides fit, and 3000 / 4 = 750.
        assertEquals(750, sent.getWidth());
    }

    @Test
    public void shareDialogReachesEachResult() {
        Activity act = Robolectric.buildActivity(HomeAct.class).setup().get();
        ShareInfo info = new ShareInfo();
        info.title = "展会";
        info.content = "欢迎参观";
        info.url = "http://example.com/expo";
        info.isNeedCall = true;
        List<ShareInfo> results = new ArrayList<>();

        MyDialog.shareDialog(info, results::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With no WeChat package installed, picking a friend share closes the dialog, sets WEIXIN
        // and type 1 on info, shows the not-installed toast and reports nothing.
        dialog.findViewById(R.id.weixin_layout).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(SHARE_MEDIA.WEIXIN, info.plaform);
        assertEquals(1, info.shareType);
        assertEquals("分享失败，应用未安装", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());

        // Adding a package with WeChat's package name is enough for the share to go out as an
        // ACTION_SEND intent.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(act.getPackageManager()).installPackage(wechat);
        MyDialog.shareDialog(info, results::add);
        ShadowDialog.getLatestDialog().findViewById(R.id.pyq_layout).performClick();
        Intent sent = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        // The subject joins title and content with a newline.
        assertEquals("展会\n欢迎参观", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://example.com/expo"));
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, info.plaform);
        // isNeedCall is true, so the listener got this same ShareInfo exactly once.
        assertEquals(Arrays.asList(info), results);

        // With isNeedCall false the share still starts an activity, but the listener is not
        // called, so the count stays at 1.
        info.isNeedCall = false;
        MyDialog.shareDialog(info, results::add);
        ShadowDialog.getLatestDialog().findViewById(R.id.weixin_layout).performClick();
        assertNotNull(shadowOf(act).getNextStartedActivity());
        assertEquals(1, results.size());

        MyDialog.shareDialog(info, results::add);
        dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and starts nothing.
        dialog.findViewById(R.id.cancel_tv).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
