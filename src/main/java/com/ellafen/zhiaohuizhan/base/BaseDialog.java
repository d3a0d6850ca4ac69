/*
 * Draws a dialog as an overlay inside the activity's content frame rather than in a separate
 * window. Builder collects the content, gravity, margins, colour and cancel rules, and its
 * create() runs initBuilderDialog. That method wraps the content in a FrameLayout root and,
 * through initParams, applies those settings and loads the in and out animations. show adds the
 * root to the content frame, plays the in-animation and hooks click forwarding, while dismiss
 * plays the out-animation and posts the removal. The isDismissing flag, shared by dismiss,
 * dismissNoAnimation and toggle, blocks a second dismissal until the posted removal has run.
 */
package com.ellafen.zhiaohuizhan.base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.ellafen.annotation.aspect.SingleClick;
import com.ellafen.common.utils.DeviceUtils;
import com.ellafen.zhiaohuizhan.R;

public class BaseDialog {

  private Context context;

  private Builder builder;

  /**
   * Receives onShow after each attach and onDismiss after each posted removal; while null, no
   * callbacks fire.
   */
  private OnDialogDismissListener listener;

  /**
   * The content layout is the only child of rootView. It takes focus so the back key reaches
   * keyListener, and it is where the click-listener walk starts.
   */
  public View contentView;

  /**
   * Set when a removal starts and cleared in the posted runnable, so it stays true for the whole
   * out-animation.
   */
  private boolean isDismissing;

  /**
   * 根布局里防止外层dialog点击事件冲突
   */
  private boolean isRootCanClick;

  /**
   * 外部是否可以点击取消
   */
  public boolean isCancelable;

  /**
   * 返回按钮点击取消弹框
   */
  public boolean backCancelable;

  /**
   * Copied from the Builder in initBuilderDialog and read by every DialogClickListener at click
   * time. While it is null, no child listeners are assigned.
   */
  OnClickListener onClickListener;

  /**
   * Chosen in initParams from getAnimationGravity.
   */
  protected Animation dialogInAnim;

  protected Animation dialogOutAnim;
  /**
   * 最外层布局
   */
  private FrameLayout rootView;

  /**
   * Despite the name, this holds the activity's android.R.id.content frame, which hosts the root
   * while the dialog shows.
   */
  protected ViewGroup decorView;

  /**
   * Sets only the context; builder, rootView and decorView stay unset because initBuilderDialog is
   * not run for this instance.
   */
  public BaseDialog(Context context) {
    this.context = context;
  }

  /**
   * initParams may run after a later layout pass and reads the Builder at that moment, so Builder
   * changes made before then still apply.
   */
  public BaseDialog(Builder builder) {
    this.builder = builder;
    this.context = builder.getContext();
    initBuilderDialog();
  }

  /**
   * 初始化弹窗必要参数 子类不需要重写此方法
   */
  protected void initBuilderDialog() {
    // The Builder's context must be an Activity, otherwise this cast throws ClassCastException.
    final Activity activity = (Activity) builder.getContext();
    this.onClickListener = builder.getOnClickListener();
    isRootCanClick = builder.isRootCanClick();
    backCancelable = builder.isBackCancelable();
    // Fetched first because title_view is looked up inside this frame.
    decorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
    contentView = builder.getContentView();
    // This wrapper fills the content frame, draws the dimmed background and catches outside taps;
    // its margins come from getRootLayoutParams.
    rootView = new FrameLayout(context);
    //防止遮住上面虚拟菜单栏  状态栏 虚拟栏等
    rootView.setFitsSystemWindows(true);
    // When a title_view exists and the dialog is not full screen, the overlay starts below the
    // title bar. A bottom of 0 means it is not laid out yet, so initParams waits for the first
    // layout pass. Until then the animations and root layout params are unset, and a dialog shown
    // meanwhile gets its content, without the in-animation, once that pass comes.
    final View titleView = decorView.findViewById(R.id.title_view);
    if (titleView != null && !builder.isFullScreen()) {
      if (titleView.getBottom() == 0) {
        titleView.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                // Removed at once so initParams, which adds contentView to the root, runs only on
                // the first layout pass.
                titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                initParams(titleView);
              }
            });
      } else {
        initParams(titleView);
      }
    } else {
      initParams(null);
    }
  }

  /**
   * Must run only once, since adding contentView when it already has a parent throws
   * IllegalStateException.
   */
  public void initParams(View titleView) {
    if (titleView != null) {
      // Example: a title bar whose bottom is at 144 px replaces the default 50dp top margin with
      // 144 px, so the overlay starts just below the title bar.
      builder.setOutMarginTop(titleView.getBottom());
    }
    rootView.setLayoutParams(builder.getRootLayoutParams());
    rootView.setBackgroundColor(builder.getBackGroundColor());
    rootView.setId(R.id.dialog_root);
    contentView.setFocusable(true);
    contentView.setFocusableInTouchMode(true);
    // Both outside taps and the back key check this value.
    isCancelable = builder.isOutSideCancelable();
    contentView.setOnKeyListener(keyListener);
    // Checked only here, so a later setRootCanClick(true) makes the root clickable but does not
    // add rootOnClick.
    if (isRootCanClick) {
      rootView.setOnClickListener(rootOnClick);
    }
    // contentView must be non-null, so Builder.setContentView or setContentRes has to run before
    // create.
    rootView.addView(contentView);
    contentView.setLayoutParams(builder.getContentLayoutParams());
    bindView(contentView);
    contentView.requestFocus();
    // The comparison is exact, so a combined value such as BOTTOM | CENTER_HORIZONTAL falls
    // through to the center animations.
    if (Gravity.BOTTOM == builder.getAnimationGravity()) {
      dialogInAnim = AnimationUtils.loadAnimation(context, R.anim.dialog_bottom_in);
      dialogOutAnim = AnimationUtils.loadAnimation(context, R.anim.dialog_bottom_out);
    } else if (Gravity.TOP == builder.getAnimationGravity()) {
      dialogInAnim = AnimationUtils.loadAnimation(context, R.anim.dialog_top_in);
      dialogOutAnim = AnimationUtils.loadAnimation(context, R.anim.dialog_top_out);
    } else {
      dialogInAnim = AnimationUtils.loadAnimation(context, R.anim.dialog_center_in);
      dialogOutAnim = AnimationUtils.loadAnimation(context, R.anim.dialog_center_out);
    }
  }

  /**
   * Only changes clickability of an existing root; a clickable root consumes taps, so they do not
   * reach views under the overlay.
   */
  public void setRootCanClick(boolean rootCanClick) {
    isRootCanClick = rootCanClick;
    if (rootView != null) {
      rootView.setClickable(isRootCanClick);
    }
  }

  private View.OnClickListener rootOnClick = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // isCancelable holds the Builder's outside-cancelable value, so when it is false, taps on
      // the dimmed area are swallowed without closing the dialog.
      if (isCancelable) {
        dismiss();
      }
    }
  };

  /**
   * 查找子类View，如果需要可以重写此方法
   *
   * @param rootView
   */
  public void bindView(View rootView) {

  }

  /**
   * Only updates the field, applies the Builder's shared content params and calls bindView. The
   * view joins rootView only if initParams has not run yet.
   */
  public void setContentView(View view) {
    contentView = view;
    contentView.setLayoutParams(builder.getContentLayoutParams());
    bindView(contentView);
  }

  /**
   * The view is inflated without a parent, and unlike setContentView this neither applies layout
   * params nor calls bindView.
   */
  public void setContentViewRes(@LayoutRes int layoutResID) {
    contentView = View.inflate(context, layoutResID, null);
  }

  /**
   * 防重复点击的子view点击监听，转发给对话框的点击事件
   */
  private static class DialogClickListener implements View.OnClickListener {

    /**
     * The owning dialog, which is passed back to the caller's OnClickListener together with the
     * tapped view.
     */
    final BaseDialog dialog;

    DialogClickListener(BaseDialog dialog) {
      this.dialog = dialog;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
      if (dialog.onClickListener != null) {
        dialog.onClickListener.onClick(dialog, v);
      }
    }
  }

  /**
   * 遍历view并添加监听
   *
   * @param parent
   */
  private void assignClickListenerRecursively(View parent) {
    // Without a dialog listener no view is touched, so views keep their own click listeners.
    if (onClickListener == null) {
      return;
    }
    if (parent == null) {
      return;
    }
    if (parent instanceof ViewGroup) {
      ViewGroup vg = (ViewGroup) parent;
      int count = vg.getChildCount();
      // The walk is depth-first and takes children from last to first; each parent is handled
      // after its children.
      for (int i = count - 1; i >= 0; --i) {
        View child = vg.getChildAt(i);
        assignClickListenerRecursively(child);
      }
    }
    // Runs on every show, so it replaces any click listener already set on matching views with a
    // fresh forwarder.
    setClickListener(parent);
  }

  private void setClickListener(View view) {
    // Example: a Button with an id gets a forwarder and a TextView without an id does not.
    // contentView always gets one, even without an id.
    if (view == contentView || view.getId() != View.NO_ID) {
      // AdapterView.setOnClickListener throws a RuntimeException, so list-type views are skipped.
      if (!(view instanceof AdapterView<?>)) {
        view.setOnClickListener(new DialogClickListener(this));
      }
    }
  }

  public void show() {
    // Does nothing while the root is already attached.
    if (!isShowing()) {
      onAttached(rootView);
    }
  }

  public boolean isShowing() {
    // True from addView until the posted removal runs, which includes the whole out-animation.
    return rootView.getParent() != null;
  }

  /**
   * Removal is posted, so isShowing stays true until the queued runnable runs. Like dismiss, it is
   * ignored while hidden or already dismissing.
   */
  public void dismissNoAnimation() {
    if (isDismissing || !isShowing()) {
      return;
    }
    isDismissing = true;
    decorView.post(new Runnable() {
      @Override
      public void run() {
        decorView.removeView(rootView);
        isDismissing = false;
        if (listener != null) {
          listener.onDismiss();
        }
      }
    });
  }

  public void dismiss() {
    if (isDismissing || !isShowing()) {
      return;
    }
    // Each call installs a new listener on the shared out animation and replaces the previous one.
    dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // The removal is posted to the frame's queue, so the hierarchy is not changed from inside
        // the animation callback.
        decorView.post(new Runnable() {
          @Override
          public void run() {
            decorView.removeView(rootView);
            isDismissing = false;
            if (listener != null) {
              listener.onDismiss();
            }
          }
        });
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    contentView.startAnimation(dialogOutAnim);
    // Until the posted removal clears this flag, later calls to dismiss, dismissNoAnimation and
    // toggle return early.
    isDismissing = true;
  }

  /**
   * add to decor view.
   *
   * @param root root view for dialog.
   */
  protected void onAttached(View root) {
    // rootView must have no parent here; show ensures that by checking isShowing first.
    decorView.addView(root);
    if (dialogInAnim != null) {
      contentView.startAnimation(dialogInAnim);
    }
    // Listeners are assigned after the view is attached, on every show.
    assignClickListenerRecursively(contentView);
    // Focus lets keyListener on contentView receive the back key.
    contentView.requestFocus();
    if (listener != null) {
      listener.onShow();
    }
  }

  /**
   * Example: while the out-animation runs, isDismissing is true, so a toggle does nothing instead
   * of showing the dialog again.
   */
  public void toggle() {
    if (!isDismissing) {
      if (isShowing()) {
        dismiss();
      } else {
        show();
      }
    }
  }

  public void setOnDialogDismissListener(OnDialogDismissListener dismissListener) {
    this.listener = dismissListener;
  }

  public interface OnClickListener {
    void onClick(BaseDialog dialog, View view);
  }

  /**
   * Holds settings until create(). The constructor's defaults give a full-width content view
   * centered in the overlay, cancelable by an outside tap and by the back key, with a 50dp top
   * margin on the overlay.
   */
  public static class Builder {
    private Context context;
    /**
     * 外部是否可以点击取消
     */
    private boolean outSideCancelable;
    private int gravity;
    private View contentView;

    /**
     * 外层背景颜色
     */
    private int backGroundColor;

    /**
     * 外边界残白
     */
    //左上右下
    private final int[] outMostMargin;

    /**
     * 中间view
     */
    private final FrameLayout.LayoutParams params;

    /**
     * 点击事件
     */
    private OnClickListener listener;

    /**
     * 防止子内容遮住根布局 是否打开根布局点击事件
     */
    private boolean rootCanClick;

    private boolean backCancelable;

    private boolean isFullScreen;

    /**
     * 动画执行方向
     */
    private int animationGravity;

    public Builder(Context context) {
      outSideCancelable = true;
      gravity = Gravity.CENTER;
      // Stored as a colour resource id and resolved in getBackGroundColor.
      backGroundColor = R.color.color_black_60;
      outMostMargin = new int[]{0, 0, 0, 0};
      // Outer margins are pixels; the default top margin is 50dp converted through DeviceUtils.
      outMostMargin[1] = DeviceUtils.dipToPX(50);
      rootCanClick = true;
      backCancelable = true;
      // Every getContentLayoutParams call returns this one object, so setGravity and the
      // inner-margin setters change what the dialog content uses.
      params = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT,
          FrameLayout.LayoutParams.WRAP_CONTENT,
          gravity);
      this.context = context;
    }

    public Context getContext() {
      return context;
    }

    public boolean isOutSideCancelable() {
      return outSideCancelable;
    }

    public Builder setOutSideCancelable(boolean outSideCancelable) {
      this.outSideCancelable = outSideCancelable;
      return this;
    }

    public Builder setBackCancelable(boolean backCancelable) {
      this.backCancelable = backCancelable;
      return this;
    }

    public int getGravity() {
      return gravity;
    }

    public Builder setGravity(int gravity) {
      this.gravity = gravity;
      // Keeps the content params' gravity in step, since they were built with the initial CENTER.
      this.params.gravity = gravity;
      return this;
    }

    public View getContentView() {
      return contentView;
    }

    public Builder setContentView(View contentView) {
      this.contentView = contentView;
      return this;
    }

    /**
     * 获得最外层布局属性
     *
     * @return
     */
    public FrameLayout.LayoutParams getRootLayoutParams() {
      // A new object is built on each call from the current margins, so a change such as
      // setOutMarginTop reaches the next call.
      FrameLayout.LayoutParams params =
          new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
              FrameLayout.LayoutParams.MATCH_PARENT);
      params.setMargins(outMostMargin[0], outMostMargin[1], outMostMargin[2], outMostMargin[3]);
      return params;
    }

    /**
     * 获得内容布局属性
     *
     * @return
     */
    public FrameLayout.LayoutParams getContentLayoutParams() {
      return params;
    }

    /**
     * 设置最外面一层距离父容器的距离
     *
     * @param left   左
     * @param top    上
     * @param right  右
     * @param bottom 下
     * @return
     */
    public Builder setOutMargin(int left, int top, int right, int bottom) {
      // Values are raw pixels, unlike setInnerMargin, which converts from dp.
      outMostMargin[0] = left;
      outMostMargin[1] = top;
      outMostMargin[2] = right;
      outMostMargin[3] = bottom;
      return this;
    }

    public Builder setOutMarginTop(int top) {
      outMostMargin[1] = top;
      return this;
    }

    /**
     * 设置内部控件距离父容器的距离
     *
     * @param left   左
     * @param top    上
     * @param right  右
     * @param bottom 下
     * @return
     */
    public Builder setInnerMargin(int left, int top, int right, int bottom) {
      // Arguments are dp and are converted with DeviceUtils.dipToPX; setInnerMarginPx takes pixels
      // instead.
      this.params.setMargins(DeviceUtils.dipToPX(left), DeviceUtils.dipToPX(top),
          DeviceUtils.dipToPX(right), DeviceUtils.dipToPX(bottom));
      return this;
    }

    public Builder setInnerMarginPx(int left, int top, int right, int bottom) {
      this.params.setMargins(left, top, right, bottom);
      return this;
    }

    /**
     * 设置内容布局
     *
     * @param contentRes 布局res
     * @return
     */
    public Builder setContentRes(@LayoutRes int contentRes) {
      contentView = View.inflate(getContext(), contentRes, null);
      return this;
    }

    public int getBackGroundColor() {
      // Resolves the stored resource id against the context's resources on every call.
      return getContext().getResources().getColor(backGroundColor);
    }

    /**
     * 设置背景颜色
     *
     * @param backGroundColor 背景颜色色值资源文件
     * @return
     */
    public Builder setBackGroundColor(@ColorRes int backGroundColor) {
      this.backGroundColor = backGroundColor;
      return this;
    }

    public OnClickListener getOnClickListener() {
      return listener;
    }

    /**
     * 设置点击事件
     *
     * @return
     */
    public Builder setOnClickListener(OnClickListener listener) {
      this.listener = listener;
      return this;
    }

    /**
     * 创建弹出框
     *
     * @return
     */
    public BaseDialog create() {
      return new BaseDialog(this);
    }

    /**
     * 是否让根布局可以点击
     *
     * @return
     */
    public boolean isRootCanClick() {
      return rootCanClick;
    }

    public Builder setRootCanClick(boolean rootCancelClick) {
      this.rootCanClick = rootCancelClick;
      return this;
    }

    public boolean isBackCancelable() {
      return backCancelable;
    }

    public Builder setAnimationGravity(int animationGravity) {
      this.animationGravity = animationGravity;
      return this;
    }

    /**
     * 获得动画执行方向 根据 gravity 如果 animationGravity 为-1
     *
     * @return
     */
    public int getAnimationGravity() {
      // animationGravity starts at 0, so gravity is used only when -1 was passed. A value of 0
      // matches neither BOTTOM nor TOP in initParams, which then loads the center animations.
      return animationGravity == -1 ? getGravity() : animationGravity;
    }

    public boolean isFullScreen() {
      return isFullScreen;
    }

    /**
     * 是否全屏
     *
     * @param fullScreen
     * @return
     */
    public Builder setFullScreen(boolean fullScreen) {
      isFullScreen = fullScreen;
      if (fullScreen) {
        // Passing false later does not restore the 50dp default, and a later setOutMargin or
        // setOutMarginTop overrides this zero; full screen also makes initBuilderDialog skip the
        // title bar.
        outMostMargin[1] = 0;
      }
      return this;
    }
  }

  private View.OnKeyListener keyListener = new View.OnKeyListener() {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
      // Only ACTION_UP of the back key is handled; every other event returns false.
      switch (event.getAction()) {
        case KeyEvent.ACTION_UP:
          if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With back-cancel on but isCancelable false, the event is not consumed and goes on to
            // the activity. With back-cancel off, it is consumed, so the activity does not receive
            // it.
            if (backCancelable) {
              if (isCancelable) {
                dismiss();
                return true;
              }
            } else {
              return true;
            }
          }
          break;
      }
      return false;
    }
  };

  /**
   * onShow fires at the end of each attach, and onDismiss after the posted removal on both dismiss
   * paths.
   */
  public interface OnDialogDismissListener {
    void onShow();

    void onDismiss();
  }

}
