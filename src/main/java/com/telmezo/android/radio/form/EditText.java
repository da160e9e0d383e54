/*
 * Gives forms their text field; its only constructor takes a context and attributes, the pair used
 * when inflating from layout XML.
 */
package com.telmezo.android.radio.form;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text field of the app's forms (report_issue_activity.xml).
 */
public class EditText extends AppCompatEditText {

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
