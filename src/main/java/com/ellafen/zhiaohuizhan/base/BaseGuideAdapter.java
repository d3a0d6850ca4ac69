package com.ellafen.zhiaohuizhan.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellafen.common.utils.RxDataUtils;
import com.ellafen.zhiaohuizhan.App;
import com.ellafen.zhiaohuizhan.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A BaseQuickAdapter whose empty view is a single loading/empty/error layout. setDatas pages
 * results in: a refresh replaces the list, and a page asked for by load-more is appended.
 */
public abstract class BaseGuideAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T,K> {
  protected static final int LCE_LOADING = 0;
  protected static final int LCE_EMPTY = 1;
  protected static final int LCE_ERROR = 2;
  private boolean isLoadMore;
  private OnLoadMoreListener listener;
  /**
   * 是否显示没有数据了
   */
  private boolean isShowLoadMore;
  /**
   * 空view，一旦自己需要改变这个只需要重写initEmpty
   */
  private View mEmptyView;

  /**
   * 错误view获取
   */
  private View mErrorView;

  /**
   * LCE view
   */
  private View lceView;

  public BaseGuideAdapter(@LayoutRes int layoutResId) {
    super(layoutResId);
    isShowLoadMore = true;
    initLCEView();
  }

  public BaseGuideAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
    super(layoutResId, data);
    isShowLoadMore = true;
    initLCEView();
  }

  public BaseGuideAdapter(@Nullable List<T> data) {
    super(data);
    isShowLoadMore = true;
    initLCEView();
  }

  private Context getContext() {
    return App.getAppContext();
  }

  /**
   * Runs from the constructor, so a subclass's initEmpty executes before that subclass's own
   * fields are assigned.
   */
  private void initLCEView() {
    this.lceView = View.inflate(getContext(), R.layout.layout_lce_view, null);
    lceView.setLayoutParams(getLceLayoutParams());
    mEmptyView = lceView.findViewById(R.id.lce_empty);
    mErrorView = lceView.findViewById(R.id.lce_error);
    initEmpty((TextView) mEmptyView);
    // Both the empty and error children start hidden.
    setLCEView(LCE_LOADING);
  }

  /**
   * 设置LCE展示
   *
   * @param state
   */
  protected void setLCEView(int state) {
    if (state == LCE_LOADING){
      LoadingDialog.get().hideLoading();
    } else {
      LoadingDialog.get().hideLoading();
    }
    setVisible(mEmptyView, state == LCE_EMPTY);
    setVisible(mErrorView, state == LCE_ERROR);
    setEmptyView(lceView);
  }

  /**
   * 设置可见
   *
   * @param view
   * @param visible
   */
  private void setVisible(View view, boolean visible) {
    if (view != null) {
      view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * LCE布局属性
   *
   * @return View.LayoutParams
   */
  protected abstract ViewGroup.LayoutParams getLceLayoutParams();

  /**
   * 初始化空view
   *
   * @param empty
   */
  public abstract void initEmpty(TextView empty);

  /**
   * 设置加载更多监听
   * 这个只是单纯的加载更多，具体显示没有更多等数据需要在setData中调用
   *
   * @param listener
   */
  public void setLoadMoreListener(final OnLoadMoreListener listener, RecyclerView recyclerView) {
    this.listener = listener;
    super.setOnLoadMoreListener(new RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        isLoadMore = true;
        if (BaseGuideAdapter.this.listener != null) {
          BaseGuideAdapter.this.listener.onLoadMoreRequested();
        }
      }
    }, recyclerView);
  }

  public void setShowLoadMoreEnd(boolean showLoadMoreEnd) {
    isShowLoadMore = showLoadMoreEnd;
  }

  /**
   * 如果是下拉刷新和第一次请求就setNewData，如果是上拉加载更多就调用addData
   * 集合为空=没有数据了，设置没有更多了
   *
   * @param datas
   * @param refresh true for a first load or pull-to-refresh result
   */
  public void setDatas(List<T> datas, boolean refresh) {
    // The flag set by the load-more callback is consumed by the next load-more page; a refresh
    // result that arrives first replaces the list and leaves the flag for that page.
    if (isLoadMore && !refresh) {
      if (RxDataUtils.isEmpty(datas)) {
        // loadMoreEnd(false) keeps the "no more" footer visible, and true hides it.
        loadMoreEnd(isShowLoadMore ? false : true);
      } else {
        loadMoreComplete();
        addData(datas);
      }
      isLoadMore = false;
    } else {
      if (!RxDataUtils.isEmpty(datas)) {
        setNewData(datas);
        // A first page under 10 items counts as the last page, e.g. 7 items ends loading more at
        // once.
        if (datas.size() < 10) {
          loadMoreEnd(isShowLoadMore ? false : true);
        }
      } else {
        // Existing items are cleared, so the empty view appears.
        setNewData(datas);
        setLCEView(LCE_EMPTY);
      }
    }

  }

  /**
   * 上拉加载更多监听
   */
  public interface OnLoadMoreListener {
    void onLoadMoreRequested();
  }

}
