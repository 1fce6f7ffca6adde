/*
 * Wires the back view of the bind-success layout so that a click calls BindPhoneSuccess.back. It
 * binds no fields.
 */
package com.project.ui.setting;

import android.view.View;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class BindPhoneSuccess$$Injector<T extends BindPhoneFragment.BindPhoneSuccess> implements IInjector<T>{

    @Override
    public void inject(final T target, IInjector.ViewFinder<T> finder) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through this injector's onClick so that the id switch decides which target
                // method runs.
                BindPhoneSuccess$$Injector.this.onClick(target, v);
            }
        };
        View back = (View) finder.findViewById(target, R.id.back);
        back.setOnClickListener(onClickListener);

    }

    @Override
    public void stash(T target, boolean save, Map<String, Object> data) {
    }

    public void onRestoreDialogShowing(T target, String tag) {
    }

    public void onClick(T target, View source) {
        // Dispatches by view id. Back is the only id handled, so clicks from any other view do
        // nothing.
        switch (source.getId()) {
            case R.id.back:
                target.back();
                break;
        }
    }
}
