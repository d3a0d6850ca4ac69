package com.ellafen.zhiaohuizhan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ellafen.zhiaohuizhan.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
    private static final ImageCompressor instance = new ImageCompressor();
    /**
     * Larger images are scaled down by powers of two until both sides fit.
     */
    private static final int MAX_SIDE = 1280;

    public static ImageCompressor getInstance() {
        return instance;
    }

    /**
     * The image at path as JPEG bytes, scaled down when it is large.
     */
    public byte[] getimageForCardRecognize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    /**
     * Writes data to a file named name in the app's cache, so the original at path stays as it
     * was, and answers that file (null when it can't be written).
     */
    public File byte2File(byte[] data, String path, String name) {
        File file = new File(App.getAppContext().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
