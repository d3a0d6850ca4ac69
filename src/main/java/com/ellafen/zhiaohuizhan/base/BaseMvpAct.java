/*
 * Base activity that combines a Mosby presenter with the Fragmentation support delegate. In
 * onCreate it sets up the window, title bar and status-bar spacer, then calls the subclass's
 * initEvent. Subclasses supply getLayoutId and initEvent, and can read intent data for the
 * presenter in getPresenterExtra, which runs before the presenter is set up. Back presses, touch
 * dispatch, fragment animations and fragment loading go through mDelegate, so subclasses override
 * onBackPressedSupport rather than onBackPressed. The ButterKnife unbinder also serves as a
 * finished flag.
 */
package com.ellafen.zhiaohuizhan.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ellafen.common.utils.DeviceUtils;
import com.ellafen.common.utils.InputMethodUtils;
import com.ellafen.zhiaohuizhan.App;
import com.ellafen.zhiaohuizhan.R;
import com.ellafen.zhiaohuizhan.bean.UserInfo;
import com.ellafen.zhiaohuizhan.utils.MPermissionUtils;
import com.ellafen.zhiaohuizhan.utils.SystemBarHelper;
import com.ellafen.zhiaohuizhan.utils.UserUtils;
import com.ellafen.zhiaohuizhan.widget.CommonTitleView;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class BaseMvpAct<V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P> implements CommonTitleView.OnTitleItemClickListener, ISupportActivity {
    public Activity activity;
    public View view;
    public String TAG = this.getClass().getSimpleName();
    private Unbinder unbinder;
    protected CommonTitleView mTitleView;
    /**
     * Created with the activity and fed the onCreate, onPostCreate and onDestroy lifecycle calls;
     * the ISupportActivity methods forward to it.
     */
    final SupportActivityDelegate mDelegate = new SupportActivityDelegate(this);

    public CommonTitleView getTitleView() {
        return mTitleView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so fields it sets are ready when the Mosby superclass
        // creates the presenter.
        getPresenterExtra();
        super.onCreate(savedInstanceState);
        mDelegate.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View content = getWindow().getDecorView().findViewById(android.R.id.content);
        // The content view pads itself by the system bar insets, and clipping to that padding
        // keeps children from drawing under the status bar.
        content.setFitsSystemWindows(true);
        if (content instanceof ViewGroup) {
            ((ViewGroup) content).setClipToPadding(true);
        }
        if (mersiveStatusBarColor()) {
            setStatueBar();
        }
        setContentView(getLayoutId());
        // Binds after setContentView so ButterKnife can find the views of the layout from
        // getLayoutId.
        unbinder = ButterKnife.bind(this);
        mTitleView = findViewById(R.id.title_view);
        if (mTitleView != null) {
            view = mTitleView.getView();
            mTitleView.setOnTitleItemClickListener(this);
        }
        // If the layout has a view with id view, it gets the status bar's height as a spacer; its
        // parent must be a LinearLayout, because the layout params are cast to that type.
        view = findViewById(R.id.view);
        if (view != null) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view.getLayoutParams(); //取控件当前的布局参数
            linearParams.height = DeviceUtils.getStatusBarHeight(this);// 控件的高设成状态栏高度
            view.setLayoutParams(linearParams);
        }
        // Registers this activity with App; initEvent runs last, after binding and title setup.
        App.getAppContext().addActivity(this);
        initEvent();
    }

    /**
     * 子类可实现这个方法来设置是否设置状态栏为半透明
     *
     * @return y/n
     */
    protected boolean mersiveStatusBarColor() {
        return true;
    }
    /*
        设置状态栏view
     */

    protected void setStatueBar() {
        // View.VISIBLE equals 0, so this clears any system UI visibility flags before the
        // immersive status bar is applied.
        getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
        SystemBarHelper.immersiveStatusBar(this, 0.0F);
    }

    /**
     * 子类可实现这个方法来从Intent中获取Presenter所需要的数据。
     */
    protected void getPresenterExtra() {
    }

    protected abstract void initEvent();

    /**
     * 设置根布局
     *
     * @return layoutId
     */
    @LayoutRes
    @NonNull
    protected abstract int getLayoutId();

    public UserInfo getUserInfo() {
        return UserUtils.getInstance().getUserInfo();
    }

    protected boolean getBooleanExtra(String key) {
        Bundle extras = getIntent().getExtras();
        // Returns false when the intent has no extras or lacks the key.
        return extras != null && extras.getBoolean(key, false);
    }

    @Override
    public void onLeftClick() {
        // Goes through the final onBackPressed and therefore through the delegate.
        onBackPressed();
    }

    public boolean isFinished() {
        // The unbinder is null before binding in onCreate and after onDestroy clears it, so true
        // means the activity is not yet set up or already torn down.
        if (unbinder == null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRightClick(View view) {
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDelegate.onDestroy();
        // Errors from unbind are swallowed; the field is cleared only when unbind returns
        // normally.
        if (unbinder != null) {
            try {
                unbinder.unbind();
                unbinder = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * 授权回调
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void getIntent(Class cl) {
        Intent intent = new Intent();
        intent.setClass(this, cl);
        startActivity(intent);
    }

    public void getIntentString(Class cl, String flag) {
        Intent intent = new Intent();
        // The string is stored under the extra key flag.
        intent.putExtra("flag", flag);
        intent.setClass(this, cl);
        startActivity(intent);
    }

    public Handler getHandler() {
        // View.getHandler returns null while the decor view is not attached to a window.
        return getWindow().getDecorView().getHandler();
    }

    //    点击隐藏键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An activity's onTouchEvent only receives touches that no view consumed, so tapping empty
        // space hides the keyboard.
        InputMethodUtils.hideSoftInput(this);
        return super.onTouchEvent(event);
    }

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return mDelegate;
    }

    @Override
    public ExtraTransaction extraTransaction() {
        return mDelegate.extraTransaction();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDelegate.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the delegate returns true, the event counts as consumed and the views never see it.
        return mDelegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    /**
     * 不建议复写该方法,请使用 {@link #onBackPressedSupport} 代替
     */
    @Override
    final public void onBackPressed() {
        // Final, so back handling always goes through the delegate; subclasses override
        // onBackPressedSupport instead.
        mDelegate.onBackPressed();
    }

    /**
     * 获取设置的全局动画 copy
     *
     * @return FragmentAnimator
     */
    @Override
    public FragmentAnimator getFragmentAnimator() {
        return mDelegate.getFragmentAnimator();
    }

    /**
     * 设置Fragment内的全局动画
     */
    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        mDelegate.setFragmentAnimator(fragmentAnimator);
    }

    /**
     * 按返回键触发,前提是SupportFragment的onBackPressedSupport()返回false
     */
    @Override
    public void onBackPressedSupport() {
        mDelegate.onBackPressedSupport();
    }

    /**
     * 显示一个Fragment并隐藏另一个Fragment
     */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        mDelegate.showHideFragment(showFragment, hideFragment);
    }

    /**
     * 创建Fragment的全局动画
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return mDelegate.onCreateFragmentAnimator();
    }

    /**
     * 获取栈内的fragment对象
     */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        // Looks the fragment up by class in this activity's support fragment manager.
        return SupportHelper.findFragment(getSupportFragmentManager(), fragmentClass);
    }

    /**
     * 加载多个同级根Fragment
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        if (mDelegate != null) {
            mDelegate.loadMultipleRootFragment(containerId, showPosition, toFragments);
        }
    }

}
