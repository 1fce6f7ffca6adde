/*
 * Binds the phone login panel. It fills the username, password and login fields of an Injector2,
 * then sets one shared listener on login, register, find_password, weixin and qq, and routes each
 * click by view id to the method of the same name. The dialog and stash hooks are empty.
 */
package com.project.ui.login;

import android.view.View;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.widget.component.InputBox;

import java.util.Map;

public class Injector2$$Injector<T extends LoginFragment.Injector2> implements IInjector<T> {
    @Override
    public void inject(final T target, ViewFinder<T> finder) {
        // Fields are assigned first because the login field itself is reused below to attach the
        // listener, and Injector2 reads all three right after injection.
        target.username = (InputBox)finder.findViewById(target, R.id.username);
        target.password = (InputBox)finder.findViewById(target, R.id.password);
        target.login = (android.widget.RelativeLayout)finder.findViewById(target, R.id.login);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Injector2$$Injector.this.onClick((T)target, view);
            }
        };
        target.login.setOnClickListener(listener);
        finder.findViewById(target, R.id.register).setOnClickListener(listener);
        finder.findViewById(target, R.id.find_password).setOnClickListener(listener);
        finder.findViewById(target, R.id.weixin).setOnClickListener(listener);
        finder.findViewById(target, R.id.qq).setOnClickListener(listener);
    }

    @Override
    public void onRestoreDialogShowing(T target, String tag) {
    }

    @Override
    public void stash(T target, boolean flag, Map<String, Object> map) {
    }

    /**
     * An id not listed falls through the switch and is ignored.
     */
    public void onClick(T target, View view) {
        switch (view.getId()) {
            case R.id.login:target.login();
                break;
            case R.id.register:target.register();
                break;
            case R.id.find_password:target.find_password();
                break;
            case R.id.weixin:target.weixin();
                break;
            case R.id.qq:target.qq();
                break;
        }
    }
}
