package com.ellafen.zhiaohuizhan.api;

import com.ellafen.common.widget.RxToast;
import com.ellafen.zhiaohuizhan.bean.BaseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the data of an answer with code 0 to onResponse; any other answer, or a failed request,
 * shows its message and goes to onFailure.
 */
public abstract class BaseCallback<T> implements Callback<BaseBean<T>> {

    public abstract void onResponse(T data);

    public void onFailure(int code) {
    }

    @Override
    public void onResponse(Call<BaseBean<T>> call, Response<BaseBean<T>> response) {
        BaseBean<T> bean = response.body();
        if (bean == null) {
            RxToast.showToast("请求失败");
            onFailure(response.code());
        } else if (bean.code == 0) {
            onResponse(bean.data);
        } else {
            RxToast.showToast(bean.msg);
            onFailure(bean.code);
        }
    }

    @Override
    public void onFailure(Call<BaseBean<T>> call, Throwable t) {
        RxToast.showToast("请求失败");
        onFailure(-1);
    }
}
