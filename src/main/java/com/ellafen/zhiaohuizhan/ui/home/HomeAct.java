package com.ellafen.zhiaohuizhan.ui.home;

import android.support.annotation.NonNull;

import com.ellafen.zhiaohuizhan.R;
import com.ellafen.zhiaohuizhan.base.BaseMvpAct;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * The home screen; LoginAct opens it with "select" true after a login, false when already logged in.
 */
public class HomeAct extends BaseMvpAct<MvpView, HomePresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.act_home;
    }

    @Override
    protected void initEvent() {
    }

    @NonNull
    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter();
    }
}
