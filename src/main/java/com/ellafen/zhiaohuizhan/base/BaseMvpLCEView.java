/*
 * Contract for a list view that can ask for a load and receive a page of results.
 */
package com.ellafen.zhiaohuizhan.base;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface BaseMvpLCEView<M> extends MvpView {

    void loadData(boolean pullToRefresh);

    void setData(List<M> data, boolean pullToRefresh);

}
