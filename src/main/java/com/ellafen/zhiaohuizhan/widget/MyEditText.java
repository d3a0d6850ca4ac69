/*
 * A FrameLayout holding one EditText made in code, set up from the layout's android:hint and
 * android:inputType, whose text is read back as a String.
 */
package com.ellafen.zhiaohuizhan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * One EditText, its hint and input type taken from the layout.
 */
public class MyEditText extends FrameLayout {
    /**
     * Indexes 0 and 1 read below follow this array's order.
     */
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};
    private final EditText editText;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS);
        editText.setHint(typedArray.getString(0));
        // Without inputType in the layout the field takes plain text.
        editText.setInputType(typedArray.getInt(1, InputType.TYPE_CLASS_TEXT));
        // Recycled only after both values are read.
        typedArray.recycle();
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return editText.getText().toString();
    }
}
