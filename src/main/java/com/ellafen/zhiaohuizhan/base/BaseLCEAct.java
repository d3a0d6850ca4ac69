/*
 * List activity base that builds a BaseGuideAdapter, binds it to the subclass's RecyclerView and
 * starts the first load; the adapter's item binding, empty view and LCE layout params come from
 * abstract hooks. Pull-to-refresh calls loadData(true) and load-more calls loadData(false), and
 * both go to the presenter. The presenter's results come back through setData, which ends the
 * refresh header and lets the adapter replace or append the list. setPtrFrameLayout has to be
 * called before initEvent for the pull-to-refresh header to be used.
 */
package com.ellafen.zhiaohuizhan.base;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * @Description: activity子类配合BaseLoadMorePresenter使用
 */

public abstract class BaseLCEAct<M, P extends BaseLoadMorePresenter<BaseMvpLCEView>> extends
    BaseMvpAct<BaseMvpLCEView,P> implements BaseMvpLCEView<M> {
  /**
   * Created in initEvent, so getAdapter returns null before that.
   */
  private BaseGuideAdapter<M, BaseViewHolder> adapter;
  private PtrClassicFrameLayout ptrFrameLayout;
  /**
   * Read on each pull attempt through checkCanDoRefresh.
   */
  private boolean mRefreshEnable = true;

  public BaseGuideAdapter<M, BaseViewHolder> getAdapter() {
    return adapter;
  }

  @CallSuper
  @Override
  protected void initEvent() {
    adapter = new BaseGuideAdapter<M, BaseViewHolder>(getItemLayout()) {
      @Override
      public void initEmpty(TextView empty) {
        BaseLCEAct.this.initEmpty(empty);
      }

      @Override
      protected void convert(BaseViewHolder helper, M item) {
        BaseLCEAct.this.convert(helper, item);
      }

      @Override
      protected ViewGroup.LayoutParams getLceLayoutParams() {
        return BaseLCEAct.this.getLceLayoutParams();
      }
    };
    RecyclerView mRecycler = createRecycler();
    mRecycler.setLayoutManager(createLayoutManager());
    adapter.bindToRecyclerView(mRecycler);
    // The end footer is shown only when the subclass wants it and load-more is also on.
    adapter.setShowLoadMoreEnd(getShowLoadMoreEnd() && getLoadMoreEnable());
    if (getLoadMoreEnable()) {
      adapter.setLoadMoreListener(new BaseGuideAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
          loadData(false);
        }
      }, mRecycler);
    }
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BaseLCEAct.this.onItemClick(view, BaseLCEAct.this.adapter.getItem(position));
      }
    });
    // With a header, autoRefresh starts the first load through onRefreshBegin; without one, the
    // first page is requested directly.
    if (ptrFrameLayout!=null){
      ptrFrameLayout.setLastUpdateTimeRelateObject(this);
      ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
          loadData(true);
        }
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
          // Both the enable flag and the default handler's check must pass, so a disabled pull is
          // ignored even when the list is at the top.
          return mRefreshEnable&& super.checkCanDoRefresh(frame, content, header);
        }
      });
      ptrFrameLayout.autoRefresh();
    } else {
      loadData(true);
    }
  }

  /**
   * 设置分页布局属性
   * @return
   */
  protected ViewGroup.LayoutParams getLceLayoutParams(){
    // By default the loading, empty and error view fills the recycler.
    return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
  }


  @NonNull
  protected abstract RecyclerView createRecycler();

  @NonNull
  protected RecyclerView.LayoutManager createLayoutManager(){
    return new LinearLayoutManager(this);
  }

  /**
   * item的布局
   *
   * @return
   */
  protected abstract int getItemLayout();

  /**
   * 初始化空布局
   *
   * @param emptyView
   */

  protected abstract void initEmpty(TextView emptyView);

  /**
   * 初始化adapter数据,使用快速loading
   * 你也可以根据自己的需求进行重写该方法
   *
   * @param item
   * @param model
   */
  protected abstract void convert(BaseViewHolder item, M model);

  /**
   * 点击事件,这里只是默认的根布局adapter.getData点击事件位置
   *
   * @param view
   * @param model
   */
  protected abstract void onItemClick(View view, M model);

   protected boolean getLoadMoreEnable(){
     return true;
   }

  /**
   * 是否显示没有更多了
   *
   * @return
   */
  public boolean getShowLoadMoreEnd() {
    return true;
  }

  /**
   * 一般用于加载数据，重写此方法加载，so easy
   *
   * @param refresh 是否是第一次刷新数据  true 第一次刷新 false 加载更多
   */
   @Override
   public void loadData(boolean refresh){
     // The pull handler and the load-more callback both come through here, so an override changes
     // both paths.
     this.<P>getPresenter().loadData(refresh);
   }
  @Override
  public void setData(List<M> data,boolean refresh) {
    // refresh completes the header, and tells the adapter to replace the list rather than append.
    LoadingDialog.get().hideLoading();
    // Only a refresh result closes the pull header; load-more results leave it alone.
    if (refresh&&ptrFrameLayout!=null){
      ptrFrameLayout.refreshComplete();
    }
    adapter.setDatas(data, refresh);
  }

  /**
   * 设置下拉组件
   * @param ptrFrameLayout
   */
  protected void setPtrFrameLayout(PtrClassicFrameLayout ptrFrameLayout){
    this.ptrFrameLayout = ptrFrameLayout;
  }

  /**
   * Takes effect on the next pull attempt, since checkCanDoRefresh reads the field each time.
   */
  public void setPullToRefreshEnable(boolean refreshEnable) {
    mRefreshEnable = refreshEnable;
  }
}
