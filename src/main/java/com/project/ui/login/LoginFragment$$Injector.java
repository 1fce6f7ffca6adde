/*
 * Fills the content field of a LoginFragment using the content id from the com.jaygoo.widget R
 * class, the same id the field's annotation names; no clicks are bound.
 */
package com.project.ui.login;

import android.view.View;

import com.jaygoo.widget.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class LoginFragment$$Injector<T extends LoginFragment> implements IInjector<T> {
    @Override
    public void inject(final T target, ViewFinder<T> finder) {
        target.content = (android.view.View)finder.findViewById(target, R.id.content);
    }

    @Override
    public void onRestoreDialogShowing(T target, String tag) {
    }

    @Override
    public void stash(T target, boolean flag, Map<String, Object> map) {
    }

    public void onClick(T target, View view) {
        switch (view.getId()) {
        }
    }
}
