/*
 * Tracks the page for a list view: a refresh resets it to 0, each load-more adds one, and skip is
 * the page times 10 before the subclass loads.
 */
package com.ellafen.zhiaohuizhan.base;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public abstract class BaseLoadMorePresenter<V extends BaseMvpLCEView> extends MvpBasePresenter<V> {
    private int page;
    private int skip;

    void loadData(boolean pullToRefresh) {
        if (pullToRefresh) {
            page = 0;
        } else {
            page++;
        }
        // 每页10条
        skip = page * 10;
        loadData(page, skip, pullToRefresh);
    }

    protected abstract void loadData(int page, int skip, boolean pullToRefresh);
}
