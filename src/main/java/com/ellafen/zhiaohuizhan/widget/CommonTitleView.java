/*
 * A title bar that reads title text, right text and left and right drawables from XML attributes,
 * inflates its layout into itself and binds the child views. Clicks on the left icon, the title
 * and the right item go to one OnTitleItemClickListener. Attribute values are kept in the m-fields
 * so that initView, which runs last in the constructor, can apply them; the setters later update
 * both the field and the bound view. The right slot shows either its image or its text, never
 * both.
 */
package com.ellafen.zhiaohuizhan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellafen.annotation.aspect.SingleClick;
import com.ellafen.zhiaohuizhan.R;

public class CommonTitleView extends LinearLayout {

    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.head_left)
    ImageView headLeft;
    @BindView(R.id.head_right_img)
    ImageView headRightImg;
    @BindView(R.id.head_right_text)
    TextView headRightText;
    @BindView(R.id.view)
    View view;
    private String mTitle;
    private Drawable mLeftDrawable;
    private Drawable mRightDrawable;
    private String mRightText;
    private OnTitleItemClickListener listener;


    public CommonTitleView(Context context) {
        // Both shorter constructors chain down to the three-argument one, so the attribute
        // handling runs for every creation path.
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.CommonTitleView);
        // The title and right text are read directly and give null when absent. The right and
        // left drawables are taken only when set, through getIndex.
        mTitle = typedArray.getString(R.styleable.CommonTitleView_titleText);
        mRightText = typedArray.getString(R.styleable.CommonTitleView_rightText);
        int n = typedArray.length();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.CommonTitleView_rightDrawable:
                    mRightDrawable = typedArray.getDrawable(attr);
                    break;
                case R.styleable.CommonTitleView_leftDrawable:
                    mLeftDrawable = typedArray.getDrawable(attr);
                    break;
            }
        }

        // A missing or empty titleText falls back to the app_title string.
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = context.getResources().getString(R.string.app_title);
        }
        typedArray.recycle();

        // Every instance gets the same id, R.id.title_view, whatever id the XML gave it.
        setId(R.id.title_view);

        // A background set in XML is kept; only when none is set does the bar get colorPrimary.
        Drawable background = getBackground();
        if (background == null) {
            setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        }


        // This has to come after the attributes are read, because initView copies them into the
        // views.
        initView();

    }


    private void initView() {
        // Inflating with this as the root makes the layout's views children of this LinearLayout,
        // so ButterKnife can find them on the next line.
        inflate(getContext(), R.layout.layout_common_title, this);
        ButterKnife.bind(this, this);
        headLeft.setImageDrawable(mLeftDrawable);
        headTitle.setText(mTitle);

        // A right drawable wins over right text. With neither, the image is made INVISIBLE rather
        // than GONE, so it still takes up its space in the row.
        if (mRightDrawable != null) {
            headRightImg.setVisibility(VISIBLE);
            headRightText.setVisibility(GONE);
            headRightImg.setImageDrawable(mRightDrawable);

        } else {
            if (!TextUtils.isEmpty(mRightText)) {
                headRightImg.setVisibility(GONE);
                headRightText.setVisibility(VISIBLE);
                headRightText.setText(mRightText);
            } else {
                headRightImg.setVisibility(INVISIBLE);
                headRightText.setVisibility(GONE);
            }
        }


    }

    public void setTitle(@StringRes int resId) {
        mTitle = getContext().getResources().getString(resId);
        headTitle.setText(mTitle);
    }

    public void setTitle(@NonNull String title) {
        mTitle = title;
        headTitle.setText(mTitle);
    }


    /**
     * Null only hides the image: mRightDrawable keeps its old value and the right text's
     * visibility is left as it was.
     */
    public void setRightDrawable(Drawable right) {
        if (right == null) {
            headRightImg.setVisibility(INVISIBLE);
        } else {
            mRightDrawable = right;
            headRightImg.setVisibility(VISIBLE);
            headRightText.setVisibility(GONE);
            headRightImg.setImageDrawable(mRightDrawable);
        }
    }

    /**
     * Null is ignored, so this setter cannot clear the left icon.
     */
    public void setLeftDrawable(Drawable left) {
        if (left != null) {
            mLeftDrawable = left;
            headLeft.setImageDrawable(mLeftDrawable);
        }
    }


    /**
     * The right image and the right text share one callback and both pass the clicked view, so a
     * listener can tell them apart by id.
     */
    @SingleClick
    @OnClick({R.id.head_left, R.id.head_right_img, R.id.head_title,R.id.head_right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                if (listener != null) {
                    listener.onLeftClick();
                }
                break;
            case R.id.head_right_img:
            case R.id.head_right_text:
                if (listener != null) {
                    listener.onRightClick(view);
                }
                break;
            case R.id.head_title:
                if (listener != null) {
                    listener.onTitleClick();
                }
                break;
            default:
                break;
        }
    }

    public View getView() {
        return view;
    }

    public interface OnTitleItemClickListener {

        void onLeftClick();

        void onRightClick(View view);

        void onTitleClick();

    }

    public void setOnTitleItemClickListener(OnTitleItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Always returns the image, even while the right slot is showing text.
     */
    public View getRightView() {
        return headRightImg;
    }


    /**
     * A no-op implementation, so callers can override only the callbacks they need.
     */
    public static class SimpleOnTitleItemClickListener implements OnTitleItemClickListener {

        @Override
        public void onLeftClick() {

        }

        @Override
        public void onRightClick(View view) {

        }

        @Override
        public void onTitleClick() {

        }
    }
}
