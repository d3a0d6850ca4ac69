package com.ellafen.zhiaohuizhan.api;

import android.os.Handler;
import android.os.Looper;

import com.ellafen.zhiaohuizhan.App;
import com.ellafen.zhiaohuizhan.R;
import com.ellafen.zhiaohuizhan.bean.BaseBean;
import com.ellafen.zhiaohuizhan.bean.UserInfo;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The back end's calls. Its address is the string resource base_url.
 */
public interface Api {

    @FormUrlEncoded
    @POST("user/login")
    Call<BaseBean<UserInfo>> login(@Field("phone") String phone, @Field("code") String code,
                                   @Field("deviceId") String deviceId, @Field("type") int type,
                                   @Field("email") String email, @Field("personType") int personType);

    /**
     * @param type "1" when num is a phone number, "2" when it is an email address
     */
    @FormUrlEncoded
    @POST("user/getCode")
    Call<BaseBean<String>> getCode(@Field("num") String num, @Field("type") String type);

    /**
     * @param type 6 = user agreement, 4 = privacy policy
     */
    @GET("user/userPrivacy")
    Call<BaseBean<List<HashMap<String, Object>>>> userPrivacy(@Query("type") int type);

    @Multipart
    @POST("upload/img")
    Call<BaseBean<String>> uploadImg(@Part MultipartBody.Part file);

    static Api getInstanceService() {
        return Holder.SERVICE;
    }

    final class Holder {
        // Callbacks run on the main thread, as the screens that receive them expect.
        private static final Api SERVICE = new Retrofit.Builder()
                .baseUrl(App.getAppContext().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(Api.class);
    }
}
