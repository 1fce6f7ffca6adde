/*
 * Binds PayPasswordDialog's password input box and routes clicks on its close and find-password
 * views to the dialog's close and find_password methods. Only the input box is kept as a field;
 * the two clickable views get their shared listener straight from the lookup.
 */
package com.project.ui.me;

import android.view.View;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.widget.component.PasswordInputBox;

import java.util.Map;

public class PayPasswordDialog$$Injector<T extends PayPasswordDialog> implements IInjector<T> {
    public void inject(final T target, IInjector.ViewFinder<T> finder) {
        target.password = (PasswordInputBox) finder.findViewById(target, R.id.password);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                PayPasswordDialog$$Injector.this.onClick((T) target, v);
            }
        };
        finder.findViewById(target, R.id.close).setOnClickListener(onClickListener);
        finder.findViewById(target, R.id.find_password).setOnClickListener(onClickListener);
    }

    /**
     * The view id chooses the handler; any other id does nothing.
     */
    public void onClick(T target, View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.close:
                target.close();
                break;
            case R.id.find_password:
                target.find_password();
                break;
            default:
                break;
        }
    }

    /**
     * Empty, so nothing about the dialog is saved or restored.
     */
    public void stash(T target, boolean stash, Map<String, Object> map) {

    }

    public void onRestoreDialogShowing(T target, String tag) {
    }

}
