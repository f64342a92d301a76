package com.cyvirex.neatbeans.control.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * A text field drawn without a background, for input that sits on its own bar (the chat box).
 */
public class TransparentEditText extends EditText {

    public TransparentEditText(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public TransparentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public TransparentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
    }
}
