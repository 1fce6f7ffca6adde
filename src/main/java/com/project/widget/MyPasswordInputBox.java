package com.project.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import engine.android.widget.component.PasswordInputBox;

/**
 * 登录密码输入框
 * <p>
 * Login passwords are 6-20 characters of any kind, not the six digits of a pay password, so the
 * field takes text; the screens watch and read it through {@link #getInput()}.
 */
public class MyPasswordInputBox extends PasswordInputBox {

    private static final int MAX_LENGTH = 20;

    public MyPasswordInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses the text class with password masking, so letters and symbols can be typed.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Replaces all existing filters with a single 20-character cap, the upper bound of
        // MyValidator.PASSWORD.
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_LENGTH) });
    }

    public EditText getInput() {
        return input;
    }
}
