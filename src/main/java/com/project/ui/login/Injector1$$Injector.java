/*
 * Wires the first login panel of LoginFragment. One shared click listener is set on the qq,
 * weixin, mobile, register and btn_register views, and each click is routed by view id to the
 * matching Injector1 method. No fields are filled, and the dialog and stash hooks do nothing.
 */
package com.project.ui.login;

import android.view.View;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class Injector1$$Injector<T extends LoginFragment.Injector1> implements IInjector<T> {
    @Override
    public void inject(final T target, ViewFinder<T> finder) {
        // The listener captures target, so every click is dispatched to the same Injector1
        // instance.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Injector1$$Injector.this.onClick((T)target, view);
            }
        };
        finder.findViewById(target, R.id.qq).setOnClickListener(listener);
        finder.findViewById(target, R.id.weixin).setOnClickListener(listener);
        finder.findViewById(target, R.id.mobile).setOnClickListener(listener);
        finder.findViewById(target, R.id.register).setOnClickListener(listener);
        finder.findViewById(target, R.id.btn_register).setOnClickListener(listener);
    }

    @Override
    public void onRestoreDialogShowing(T target, String tag) {
    }

    @Override
    public void stash(T target, boolean flag, Map<String, Object> map) {
    }

    public void onClick(T target, View view) {
        switch (view.getId()) {
            case R.id.qq:target.qq();
                break;
            case R.id.weixin:target.weixin();
                break;
            case R.id.mobile:target.mobile();
                break;
            // The register view calls register() while btn_register calls freeRegister(), so the
            // two ids lead to different methods.
            case R.id.register:target.register();
                break;
            case R.id.btn_register:target.freeRegister();
                break;
        }
    }
}
