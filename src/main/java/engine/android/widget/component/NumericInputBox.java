/*
 * Keeps an int count that button clicks and typing both route through change(). That method
 * rejects negative values and lets the listener veto the new value. showNumber() writes number
 * back into the field. While it writes, the updating flag is set so the text watcher ignores that
 * write instead of re-entering change().
 */
package engine.android.widget.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import engine.android.util.listener.MyTextWatcher;
import engine.android.widget.R;

/**
 * 数字输入框
 * <p>
 * A number (1 at first, never below 0) with a minus and a plus button; it can also be typed.
 * Every change is first offered to the {@link OnChangeListener}, which may refuse it.
 */
public class NumericInputBox extends LinearLayout implements View.OnClickListener {

    public interface OnChangeListener {

        /**
         * @return true to take the new value, false to keep the old one
         */
        boolean onChanged(int oldValue, int newValue);
    }

    private final EditText input;
    /**
     * Starts at 1. Only change() assigns it, and never with a negative value.
     */
    private int number = 1;
    private OnChangeListener listener;
    private boolean updating;

    public NumericInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.numeric_input_box, this);
        findViewById(R.id.decrement).setOnClickListener(this);
        findViewById(R.id.increment).setOnClickListener(this);
        input = (EditText) findViewById(R.id.input);
        showNumber();
        input.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (updating) {
                    return;
                }

                int value;
                try {
                    // Empty text counts as 0. Text that does not parse, such as digits beyond the
                    // int range, becomes -1 so that change() refuses it.
                    value = TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    value = -1;
                }

                // On refusal the old number is written back. On acceptance the typed text stays as
                // typed, so an emptied field stays empty while number is 0.
                if (!change(value)) {
                    showNumber();
                }
            }
        });
    }

    public void setListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public int getNumber() {
        return number;
    }

    public EditText input() {
        return input;
    }

    /**
     * Handles a click on the minus or plus button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        int value;
        if (id == R.id.decrement) {
            value = number - 1;
        } else if (id == R.id.increment) {
            value = number + 1;
        } else {
            return;
        }

        // Example: at 0, minus gives -1, change() refuses it and nothing moves. Plus gives 1,
        // which is offered to the listener as (0, 1).
        if (change(value)) {
            showNumber();
        }
    }

    private boolean change(int value) {
        if (value < 0) {
            return false;
        }

        // An equal value is accepted without asking the listener. For example, typing "01" while
        // number is 1 keeps the text "01".
        if (value == number) {
            return true;
        }

        if (listener != null && !listener.onChanged(number, value)) {
            return false;
        }

        number = value;
        return true;
    }

    private void showNumber() {
        // setText fires afterTextChanged before it returns. Without this flag the watcher would
        // re-parse the value just written and offer it to change() again.
        updating = true;
        input.setText(String.valueOf(number));
        // Puts the cursor after the last digit, so typing goes on from the end.
        input.setSelection(input.length());
        updating = false;
    }
}
