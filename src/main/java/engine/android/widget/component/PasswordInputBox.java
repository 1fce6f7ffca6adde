/*
 * Wraps an inflated EditText for a payment password. A text watcher hands the whole current text
 * to the OnInputListener after every change, including the empty string from clearPassword(). The
 * eye button switches the field between masked and plain digits, and its selected state is the
 * only record of which one is showing. When no listener is set, changes are not reported anywhere.
 */
package engine.android.widget.component;

import android.content.Context;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import engine.android.util.listener.MyTextWatcher;
import engine.android.widget.R;

/**
 * 密码输入框（6位数字支付密码）
 * <p>
 * Each change of the password, up to the last digit, goes to the {@link OnInputListener}. The eye
 * button shows or hides the digits.
 */
public class PasswordInputBox extends LinearLayout {

    public interface OnInputListener {

        /**
         * @param password the whole password as it now is
         */
        void input(String password);
    }

    protected final EditText input;
    private OnInputListener listener;

    public PasswordInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A background given by the layout attributes is kept. The default drawable is applied
        // only when none was set.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.password_input_bg);
        }

        LayoutInflater.from(context).inflate(R.layout.password_input_box, this);
        input = (EditText) findViewById(R.id.input);
        input.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // This fires on every edit and does not check the length. A listener that waits
                // for a complete password must test the length itself.
                if (listener != null) {
                    listener.input(s.toString());
                }
            }
        });

        // Declared final so the click listener can read and flip its selected state.
        final View eye = findViewById(R.id.eye);
        eye.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selected shows the password
                eye.setSelected(!eye.isSelected());
                input.setTransformationMethod(eye.isSelected()
                        ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Puts the cursor back at the end after the display mode changes.
                input.setSelection(input.length());
            }
        });
    }

    public void setListener(OnInputListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the field directly rather than a stored copy.
     */
    public String getPassword() {
        return input.getText().toString();
    }

    public void clearPassword() {
        input.setText(null);
    }

    /**
     * Puts the focus in the field and brings up the keyboard.
     */
    public void showSoftInput() {
        // Focus is requested first so that the keyboard is asked for the focused field.
        // SHOW_IMPLICIT marks the request as not made explicitly by the user.
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
}
