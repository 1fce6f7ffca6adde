/*
 * Shared base for the password and phone screens. It applies the theme and title bar colour, owns
 * the tip and ok views, and acts as the TextWatcher that subclasses attach to their inputs. After
 * each edit it enables ok only when the subclass's isInputValid returns true, and a click on ok
 * runs the subclass's ok override.
 */
package com.project.ui.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.project.util.MyValidator;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.ui.BaseFragment;
import engine.android.widget.component.TitleBar;

public abstract class BasePasswordFragment extends BaseFragment implements TextWatcher {
    @InjectView(R.id.tip)
    TextView tip;

    @InjectView(R.id.ok)
    Button ok;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().setTheme(R.style.Theme_BasePassword);
        apply沉浸式状态栏();
    }


    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setBackgroundResource(R.color.title_bar_blue);
    }

    @OnClick(R.id.ok)
    protected void ok() {

    }

    /**
     * Returns false unless overridden, so a subclass that does not override it leaves ok disabled
     * after any edit.
     */
    protected boolean isInputValid(){
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        ok.setEnabled(isInputValid());
    }

    protected void showTip(boolean show){
        // INVISIBLE rather than GONE keeps the tip's space in the layout, so showing it does not
        // shift the views below.
        tip.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    protected final boolean isPasswordValid(String text){
        return MyValidator.validate(text, MyValidator.PASSWORD);
    }

    protected final boolean isPasscodeValid(String text){
        return MyValidator.validate(text, MyValidator.PASSCODE);
    }

    protected final boolean isMobileValid(String text){
        return MyValidator.validate(text, MyValidator.MOBILE_NUMBER);
    }
}
