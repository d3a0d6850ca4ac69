/*
 * A presenter with no behaviour of its own beyond Mosby's base handling of attaching and detaching
 * the view.
 */
package com.ellafen.zhiaohuizhan.ui.home;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

public class HomePresenter extends MvpBasePresenter<MvpView> {
}
