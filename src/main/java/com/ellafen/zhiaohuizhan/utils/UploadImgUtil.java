/*
 * Uploads one image from a local path as a multipart form field named "file" and passes the
 * server's string reply to a single static listener. uploadimg shows the shared loading dialog,
 * compresses the image through ImageCompressor, writes the bytes back to a file and enqueues the
 * request. A listener has to be set through setUpload before the reply arrives for the reply to
 * reach anyone.
 */
package com.ellafen.zhiaohuizhan.utils;

import com.ellafen.zhiaohuizhan.api.Api;
import com.ellafen.zhiaohuizhan.api.BaseCallback;
import com.ellafen.zhiaohuizhan.base.LoadingDialog;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadImgUtil {


    public static void uploadimg(final String path) {

        LoadingDialog.get().showLoading();

        File file = new File(path);


        byte[] datas = ImageCompressor.getInstance().getimageForCardRecognize(path);
        File f = ImageCompressor.getInstance().byte2File(datas, file.getPath(), file.getName());


        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), f);

        // The part is named with the original file's name, even though the body comes from the
        // compressed file f.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        Api.getInstanceService().uploadImg(body).enqueue(new BaseCallback<String>() {

            @Override
            public void onResponse(String resounse) {

                if (uploaded != null) {
                    uploaded.onSuccess(resounse);
                }

            }
        });
    }

    /**
     * One listener serves every upload: a later setUpload replaces it, and while it is null
     * replies are dropped.
     */
    private static ImgUpload uploaded;


    public static void setUpload(ImgUpload upload) {
        uploaded = upload;
    }


    public interface ImgUpload {
        void onSuccess(String str);
    }
}
