/*
 * Adds nothing to AppCompatEditText; its three constructors pass straight through, so it can be
 * built in code, inflated from XML, or inflated with a default style attribute.
 */
package com.cyvirex.neatbeans.control.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's text field.
 */
public class EditText extends AppCompatEditText {

    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
