/*
 * Adds the old_password and passcode_input views to the bindings of
 * EditLoginPasswordFragment$$Injector, whose inject runs first. It attaches no listeners of its
 * own.
 */
package com.project.ui.setting;

import android.view.View;
import android.widget.RelativeLayout;

import com.project.widget.MyPasswordInputBox;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class EditLoginPassword2Fragment$$Injector<T extends EditLoginPassword2Fragment> extends EditLoginPasswordFragment$$Injector<T>{

    @Override
    public void inject(final T target, IInjector.ViewFinder<T> finder) {
        super.inject(target, finder);
        target.passcode_input = (RelativeLayout) finder.findViewById(target, R.id.passcode_input);
        target.old_password = (MyPasswordInputBox) finder.findViewById(target, R.id.old_password);

    }

    @Override
    public void stash(T target, boolean save, Map<String, Object> data) {
        super.stash(target, save, data);
    }

    public void onRestoreDialogShowing(T target, String tag) {
        super.onRestoreDialogShowing(target, tag);
    }

    public void onClick(T target, View source) {
        super.onClick(target, source);
        // Empty because this subclass adds no clickable views; clicks on ok and sms_code are
        // already handled by the super call.
        switch (source.getId()) {
        }
    }
}
