/*
 * Base activity that gives every subclass a plain Mosby presenter and reads extras from the
 * launching intent. Its getters return null or the caller's default when the intent carries no
 * extras.
 */
package com.ellafen.zhiaohuizhan.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public abstract class BaseAct<T> extends BaseMvpAct {
    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter<>();
    }

    /**
     * The cast is unchecked, so a stored value of another type fails only where the caller uses it
     * as T.
     */
    protected T getSerializableExtra(String key) {
        Bundle extras = getIntent().getExtras();
        return extras != null ? (T) extras.getSerializable(key) : null;
    }

    /**
     * Bundle.getString also returns defValue when the key is absent.
     */
    protected String getStringExtra(String key, String defValue) {
        Bundle extras = getIntent().getExtras();
        return extras != null?extras.getString(key, defValue):defValue;
    }

    /**
     * 初始化事件
     */
    @Override
    protected void initEvent() {

    }

    public void hideSoftInputFromWindow(View editView) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editView, InputMethodManager.SHOW_FORCED);
        inputMethodManager.hideSoftInputFromWindow(editView.getWindowToken(), 0); // 强制隐藏键盘
    }
}
