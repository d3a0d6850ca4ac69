/*
 * Base Mosby fragment that inflates its layout once per instance and returns the same view
 * whenever the view is recreated. It binds ButterKnife and runs initEvent only on the first
 * creation. The title bar comes from its own layout or, when that has none, from a hosting
 * BaseMvpAct. initArguments runs before inflation, and the shared loading overlay is hidden
 * whenever the view is destroyed.
 */
package com.ellafen.zhiaohuizhan.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ellafen.zhiaohuizhan.R;
import com.ellafen.zhiaohuizhan.bean.UserInfo;
import com.ellafen.zhiaohuizhan.utils.MPermissionUtils;
import com.ellafen.zhiaohuizhan.utils.UserUtils;
import com.ellafen.zhiaohuizhan.widget.CommonTitleView;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> implements CommonTitleView.OnTitleItemClickListener {
    protected static final String ARG_ITEM = "arg_item";
    private CommonTitleView mTitleView;
    protected Unbinder unbinder;
    protected View mView;

    public CommonTitleView getTitleView() {
        // Cached after the first lookup; when this layout has no title view it falls back to the
        // host activity's, and it stays null if the host is not a BaseMvpAct.
        if (mTitleView != null) {
            return mTitleView;
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof BaseMvpAct) {
                mTitleView = ((BaseMvpAct) activity).getTitleView();
                return mTitleView;
            } else {
                return mTitleView;
            }
        }
    }

    @NonNull
    protected abstract int getFragmentLayoutId();

    /**
     * 在onCreateView中，将获取初始化参数的方法暴露出来
     */
    protected void initArguments() {
    }

    protected abstract void initEvent();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // A cached view is returned as is, so the layout is inflated and initArguments runs once
        // per instance.
        if (mView != null) {
            view = mView;
        } else {
            initArguments();
            view = inflater.inflate(getFragmentLayoutId(), container, false);

        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound once to the first view and unbound only in onDestroy.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, view);
        }
        // Title lookup and initEvent run only for the first view; later calls get the cached view,
        // already set up.
        if (mView == null) {
            mView = view;
            mTitleView = mView.findViewById(R.id.title_view);
            if (mTitleView != null) {
                mTitleView.setOnTitleItemClickListener(this);
            }
            initEvent();
        }
    }

    public UserInfo getUserInfo() {
        return UserUtils.getInstance().getUserInfo();
    }

    protected boolean getBooleanExtra(String key) {
        // Reads the host activity's intent, so the fragment must be attached; returns false when
        // there are no extras or no such key.
        Bundle extras = getActivity().getIntent().getExtras();
        return extras != null && extras.getBoolean(key, false);
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onTitleClick() {

    }

    /**
     * 直接调用原生activity的授权方法，回调走这个方法
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);//权限
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the shared overlay so it does not stay up after this fragment's view is gone.
        LoadingDialog.get().hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
