/*
 * Shows a list of M items in a RecyclerView with pull-to-refresh and load-more, and leaves the
 * item layout, binding, empty view and clicks to subclasses. On the first view creation,
 * initAdapter builds a BaseGuideAdapter whose hooks call back into this fragment. It binds the
 * adapter to the recycler from createRecycler and starts the first load. Every load goes through
 * loadData to the presenter, which works out the paging. Results come back through setData, which
 * closes the loading overlay and the refresh header and hands the list to the adapter.
 */
package com.ellafen.zhiaohuizhan.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 以RecyclerView为视图的LCE模式
 */

public abstract class BaseLCEFragment<M, P extends BaseLoadMorePresenter<BaseMvpLCEView>> extends BaseMvpFragment<BaseMvpLCEView, P> implements BaseMvpLCEView<M> {
    /**
     * Only set when a subclass calls setPtrFrameLayout; null means no pull-to-refresh, and the
     * first load is started directly.
     */
    private PtrClassicFrameLayout ptrFrameLayout;
    private BaseGuideAdapter<M, BaseViewHolder> adapter;
    private Unbinder binder;
    /**
     * Cached root view; a non-null value means the adapter and events are already set up.
     */
    private View mView;

    /**
     * 设置RecyclerView
     */
    @NonNull
    protected abstract RecyclerView createRecycler();

    /**
     * 设置数据适配器layout
     *
     * @return
     */
    protected abstract int getItemLayout();

    /**
     * 设置空数据布局
     *
     * @param emptyView
     */
    protected abstract void initEmpty(TextView emptyView);

    /**
     * item点击事件
     *
     * @param view
     * @param data
     */
    protected abstract void onItemClick(View view, M data);

    /**
     * item赋值
     */
    protected abstract void convert(BaseViewHolder helper, M data);

    /**
     * 是否开启上拉加载
     *
     * @return
     */
    protected boolean getLoadMoreEnable() {
        return true;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // Reuses the first inflated view, so the layout is inflated and initArguments runs once
        // per fragment instance; unlike the base class, initArguments runs here after inflation.
        if (mView != null) {
            view = mView;
        } else {
            view = inflater.inflate(getFragmentLayoutId(), container, false);
            initArguments();
        }
        return view;
    }

    @Override
    protected void initArguments() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (binder == null) {
            binder = ButterKnife.bind(this, view);
        }
        // Adapter and event setup run only on the first view creation; later calls get the cached
        // view, which keeps its adapter.
        if (mView == null) {
            mView = view;
            initAdapter();
            initEvent();
        }
    }

    public BaseGuideAdapter<M, BaseViewHolder> getAdapter() {
        return adapter;
    }

    @Override
    protected void initEvent() {

    }

    public boolean getShowLoadMoreEnd() {
        return true;
    }

    protected void initAdapter() {
        adapter = new BaseGuideAdapter<M, BaseViewHolder>(getItemLayout()) {
            @Override
            public void initEmpty(TextView empty) {
                BaseLCEFragment.this.initEmpty(empty);
            }

            @Override
            protected ViewGroup.LayoutParams getLceLayoutParams() {
                return BaseLCEFragment.this.getLceLayoutParams();
            }

            @Override
            protected void convert(BaseViewHolder helper, M item) {
                BaseLCEFragment.this.convert(helper, item);
            }
        };
        RecyclerView mRecycler = createRecycler();
        // Replaces any layout manager set in XML with a vertical LinearLayoutManager.
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));//重置LayoutManager

        adapter.bindToRecyclerView(mRecycler);
        adapter.setShowLoadMoreEnd(getShowLoadMoreEnd());
        // Without this listener the adapter never asks for more, so only refreshes load data.
        if (getLoadMoreEnable()) {
            adapter.setLoadMoreListener(new BaseGuideAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Passing false makes the presenter move to the next page instead of resetting
                    // to page 0.
                    BaseLCEFragment.this.loadData(false);
                }
            }, mRecycler);
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                BaseLCEFragment.this.onItemClick(view, adapter.getItem(position));
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                BaseLCEFragment.this.onItemChildClick(view, adapter.getItem(position));
            }
        });
        // The layout must be set before this point, for example inside createRecycler, which runs
        // above; if it is still null, the first load is started directly.
        if (ptrFrameLayout != null) {
            ptrFrameLayout.setLastUpdateTimeRelateObject(this);
            ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    BaseLCEFragment.this.loadData(true);
                }
            });
            // Starts a refresh whose onRefreshBegin calls loadData(true), so the first page takes
            // the same path as a manual pull.
            ptrFrameLayout.autoRefresh();
        } else {
            loadData(true);
        }
    }

    /**
     * 自定义 heightLayoutParams
     */
    protected ViewGroup.LayoutParams getLceLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected void onItemChildClick(View view, M data) {

    }

    @Override
    public void loadData(boolean pullToRefresh) {
        getPresenter().loadData(pullToRefresh);
    }

    @Override
    public void setData(List<M> data, boolean pullToRefresh) {
        LoadingDialog.get().hideLoading();
        // Only refresh results close the header; load-more results leave it alone.
        if (pullToRefresh && ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
        // pullToRefresh tells the adapter whether this list is a fresh first page or a further
        // page.
        adapter.setDatas(data, pullToRefresh);
    }

    protected void setPtrFrameLayout(PtrClassicFrameLayout ptrFrameLayout) {
        this.ptrFrameLayout = ptrFrameLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (binder != null) {
            binder.unbind();
            binder = null;
        }
    }
    /**
     * Starts the given activity with no extras; the fragment must be attached, since this uses
     * getActivity().
     */
    public void getIntent(Class cl){
        Intent intent=new Intent();
        intent.setClass(getActivity(),cl);
        startActivity(intent);
    }
}
