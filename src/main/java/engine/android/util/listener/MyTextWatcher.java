/*
 * Implements all three TextWatcher callbacks as no-ops so subclasses override only the ones they
 * need.
 */
package engine.android.util.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher适配器，按需覆写
 */
public class MyTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {}
}
