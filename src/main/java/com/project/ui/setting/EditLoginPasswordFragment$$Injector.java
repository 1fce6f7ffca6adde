/*
 * Binds the phone, passcode, sms_code and two password boxes of an EditLoginPasswordFragment after
 * the base injector has bound tip and ok. It also routes sms_code clicks to the fragment's
 * sms_code method.
 */
package com.project.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.project.widget.MyPasswordInputBox;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class EditLoginPasswordFragment$$Injector<T extends EditLoginPasswordFragment> extends BasePasswordFragment$$Injector<T>{

    @Override
    public void inject(final T target, IInjector.ViewFinder<T> finder) {
        super.inject(target, finder);
        // Each cast must match the widget type in the layout or it throws ClassCastException.
        // Phone is bound as a TextView because this screen only displays the number.
        target.phone = (TextView) finder.findViewById(target, R.id.phone);
        target.passcode = (EditText) finder.findViewById(target, R.id.passcode);
        target.sms_code = (Button) finder.findViewById(target, R.id.sms_code);
        target.password = (MyPasswordInputBox) finder.findViewById(target, R.id.password);
        target.copy = (MyPasswordInputBox) finder.findViewById(target, R.id.copy);
View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditLoginPasswordFragment$$Injector.this.onClick(target, v);
            }
        };
        target.sms_code.setOnClickListener(onClickListener);

    }

    @Override
    public void stash(T target, boolean save, Map<String, Object> data) {
        super.stash(target, save, data);
    }

    public void onRestoreDialogShowing(T target, String tag) {
        super.onRestoreDialogShowing(target, tag);
    }

    public void onClick(T target, View source) {
        // The base dispatch handles ok first, and this switch adds sms_code. Subclass injectors
        // call this method through super, so the same dispatch also serves
        // EditLoginPassword2Fragment.
        super.onClick(target, source);
        switch (source.getId()) {
            case R.id.sms_code:
                target.sms_code();
                break;
        }
    }
}
