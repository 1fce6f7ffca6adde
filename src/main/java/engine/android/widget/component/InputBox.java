package engine.android.widget.component;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import engine.android.util.listener.MyTextWatcher;
import engine.android.widget.R;
import engine.android.widget.common.SmsCodeButton;

/**
 * 输入框
 * <p>
 * A text field with, by style, a button that shows or hides a password, or a button that asks
 * for an SMS code; {@link #enableClear()} adds a button that empties it.
 */
public class InputBox extends LinearLayout {

    private static final int STYLE_MOBILE = 1;
    private static final int STYLE_PASSWORD = 2;
    private static final int STYLE_PASSCODE = 3;

    public final EditText input;
    public final SmsCodeButton sms_code;

    private final View clear;
    private final View eye;

    public InputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.input_box, this);
        input = (EditText) findViewById(R.id.input);
        sms_code = (SmsCodeButton) findViewById(R.id.sms_code);
        clear = findViewById(R.id.clear);
        eye = findViewById(R.id.eye);
        eye.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selected shows the password
                eye.setSelected(!eye.isSelected());
                // Selected shows the text; unselected hides it again.
                input.setTransformationMethod(eye.isSelected()
                        ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Keeps the cursor at the end after the switch.
                input.setSelection(input.length());
            }
        });
    }

    /**
     * @param style 1 a mobile number, 2 a password (with a show/hide button), 3 an SMS code
     *              (with the button that asks for it); anything else plain text
     */
    public void setStyle(int style) {
        // Each extra is reset first so no button from an earlier style stays; the eye starts
        // unselected to match the hidden password.
        eye.setVisibility(GONE);
        eye.setSelected(false);
        sms_code.setVisibility(GONE);
        switch (style) {
            case STYLE_MOBILE:
                input.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case STYLE_PASSWORD:
                // The password variation hides the typed characters.
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                eye.setVisibility(VISIBLE);
                break;
            case STYLE_PASSCODE:
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                sms_code.setVisibility(VISIBLE);
                break;
            default:
                input.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Shows a button that empties the field whenever it holds text.
     */
    public void enableClear() {
        clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                input.setText(null);
            }
        });
        input.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
        // The watcher reacts only to later changes, so text already there sets the button now.
        clear.setVisibility(input.length() > 0 ? VISIBLE : GONE);
    }
}
