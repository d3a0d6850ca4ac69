/*
 * Sends the login screen's network requests through Api's Retrofit service and reports the results
 * back to the attached LoginView. login posts the credentials together with the device id and
 * saves the returned user, getCode asks for a verification code, and userPrivacy fetches agreement
 * text. Each callback checks getView() for null, because the view may have been detached before
 * the asynchronous answer arrives.
 */
package com.ellafen.zhiaohuizhan.ui.login;

import android.text.TextUtils;

import com.ellafen.common.widget.RxToast;
import com.ellafen.zhiaohuizhan.App;
import com.ellafen.zhiaohuizhan.api.Api;
import com.ellafen.zhiaohuizhan.api.BaseCallback;
import com.ellafen.zhiaohuizhan.bean.BaseBean;
import com.ellafen.zhiaohuizhan.bean.UserInfo;
import com.ellafen.zhiaohuizhan.utils.CommonUtils;
import com.ellafen.zhiaohuizhan.utils.UserUtils;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginPresenter extends MvpBasePresenter<LoginView> {
    // 登录
    // phone为空时personType为2,否则为1
    void login(String phone, String code, int type, String email) {
        // The LoginAct callers that pass a null phone (email login and entering without
        // credentials) get 2, and phone login gets 1.
        int personType;
        if (TextUtils.isEmpty(phone)) {
            personType = 2;
        } else {
            personType = 1;
        }
        Api.getInstanceService().login(phone, code, CommonUtils.getDeviceId(App.getAppContext()), type, email, personType)
                .enqueue(new Callback<BaseBean<UserInfo>>() {
                    @Override
                    public void onResponse(Call<BaseBean<UserInfo>> call, Response<BaseBean<UserInfo>> response) {
                        if (response.isSuccessful()) {
                            BaseBean<UserInfo> bean = response.body();
                            // The type argument is copied into the returned user before it is
                            // saved, so the stored user records 1 for a code login or 0 for
                            // entering without credentials. If data is null this step is skipped,
                            // but the success branches still save data.
                            if (bean.data != null) {
                                bean.data.loginType = type;
                            }
                            // Codes 0, 2, 3 and 4 all count as success: the view is told to leave
                            // and the user is saved. Only 0 and 2 show a toast. Any other code
                            // shows the server's msg and saves nothing.
                            if (bean.code == 0) {
                                if (getView() != null) {
                                    getView().okLogin();
                                }
                                // Saved even when the view was detached before the answer came.
                                UserUtils.getInstance().saveUser(bean.data);
                                RxToast.showToast("登录成功");
                            } else if (bean.code == 2) {
                                if (getView() != null) {
                                    getView().okLogin();
                                }
                                UserUtils.getInstance().saveUser(bean.data);
                                RxToast.showToast("注册成功");
                            } else if (bean.code == 3) {
                                if (getView() != null) {
                                    getView().okLogin();
                                }
                                UserUtils.getInstance().saveUser(bean.data);
                            } else if (bean.code == 4) {
                                if (getView() != null) {
                                    getView().okLogin();
                                }
                                UserUtils.getInstance().saveUser(bean.data);
                            } else {
                                RxToast.showToast(bean.msg);
                            }
                        } else {
                            // A non-2xx HTTP status and a transport failure in onFailure show the
                            // same toast and leave the view as it is.
                            RxToast.showToast("请求失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean<UserInfo>> call, Throwable t) {
                        RxToast.showToast("请求失败");
                    }
                });
    }

    void getCode(String num, String type) {
        Api.getInstanceService().getCode(num, type).enqueue(new BaseCallback<String>() {
            @Override
            public void onResponse(String data) {
                RxToast.showToast("验证码已发送");
                if (getView() != null) {
                    getView().okSendCode();
                }
            }

            @Override
            public void onFailure(int code) {
                // The base class's own failure handling runs first, and then the view re-enables
                // the send button.
                super.onFailure(code);
                if (getView() != null) {
                    getView().failSendCode();
                }
            }
        });
    }

    // 用户协议,隐私政策
    void userPrivacy(int type) {
        Api.getInstanceService().userPrivacy(type).enqueue(new BaseCallback<List<HashMap<String, Object>>>() {
            @Override
            public void onResponse(List<HashMap<String, Object>> data) {
                if (getView() != null) {
                    // Only the first entry's content value is used, cast to String; an empty list
                    // yields an empty string.
                    if (data.size() < 1) {
                        getView().setHtmlText("");
                    } else {
                        String s = (String) data.get(0).get("content");
                        getView().setHtmlText(s);
                    }
                }
            }
        });
    }
}
