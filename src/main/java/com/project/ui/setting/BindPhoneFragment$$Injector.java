/*
 * Extends the base injector to bind the phone, passcode and sms_code views of a BindPhoneFragment,
 * and routes sms_code clicks to the fragment's sms_code method.
 */
package com.project.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class BindPhoneFragment$$Injector<T extends BindPhoneFragment> extends BasePasswordFragment$$Injector<T>{

    @Override
    public void inject(final T target, IInjector.ViewFinder<T> finder) {
        // Runs first so that tip and ok are bound, and ok's listener set, before the subclass
        // views are looked up.
        super.inject(target, finder);
        target.phone = (EditText) finder.findViewById(target, R.id.phone);
        target.passcode = (EditText) finder.findViewById(target, R.id.passcode);
        target.sms_code = (Button) finder.findViewById(target, R.id.sms_code);
View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindPhoneFragment$$Injector.this.onClick(target, v);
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
        // The base switch handles ok and this switch handles sms_code. Each id matches only one of
        // them, so each click runs exactly one fragment method.
        super.onClick(target, source);
        switch (source.getId()) {
            case R.id.sms_code:
                target.sms_code();
                break;
        }
    }
}
