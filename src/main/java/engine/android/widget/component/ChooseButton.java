package engine.android.widget.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import engine.android.widget.R;

/**
 * 分段选择按钮
 * <p>
 * A positive button first, any neutral buttons in the order added, and a negative button last;
 * one of them is checked at a time.
 */
public class ChooseButton extends RadioGroup {

    /**
     * Both come from the choose_button layout, with the neutral buttons between them.
     */
    private final RadioButton positive;
    private final RadioButton negative;

    public ChooseButton(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.choose_button, this);
        positive = (RadioButton) findViewById(R.id.button_positive);
        negative = (RadioButton) findViewById(R.id.button_negative);
    }

    public RadioButton setPositiveButton(CharSequence text, CompoundButton.OnCheckedChangeListener listener) {
        return setupButton(positive, text, listener);
    }

    public RadioButton setNegativeButton(CharSequence text, CompoundButton.OnCheckedChangeListener listener) {
        return setupButton(negative, text, listener);
    }

    /**
     * Adds a button after the positive one and the neutral ones added before.
     */
    public RadioButton addNeutralButton(CharSequence text, CompoundButton.OnCheckedChangeListener listener) {
        RadioButton button = (RadioButton) LayoutInflater.from(getContext())
                .inflate(R.layout.choose_button_neutral, this, false);
        // Inserted at the negative button's index, so it lands after the neutral ones added before
        // and just before the negative one.
        addView(button, indexOfChild(negative));
        return setupButton(button, text, listener);
    }

    private static RadioButton setupButton(RadioButton button, CharSequence text,
            CompoundButton.OnCheckedChangeListener listener) {
        button.setText(text);
        // The listener hears both checking and unchecking.
        button.setOnCheckedChangeListener(listener);
        return button;
    }

    public void choosePositiveButton() {
        // Checking it unchecks whichever button was checked before.
        positive.setChecked(true);
    }
}
