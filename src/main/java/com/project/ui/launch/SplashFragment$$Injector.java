/*
 * Fills the four view fields of a SplashFragment from its layout by id, casting each to ImageView
 * or TextView; the dialog, stash and click hooks stay empty because the fragment declares no click
 * bindings.
 */
package com.project.ui.launch;

import android.view.View;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class SplashFragment$$Injector<T extends SplashFragment> implements IInjector<T> {
    @Override
    public void inject(final T target, ViewFinder<T> finder) {
        target.icon_1 = (android.widget.ImageView)finder.findViewById(target, R.id.icon_1);
        target.icon_2 = (android.widget.ImageView)finder.findViewById(target, R.id.icon_2);
        target.icon_3 = (android.widget.ImageView)finder.findViewById(target, R.id.icon_3);
        target.text_2 = (android.widget.TextView)finder.findViewById(target, R.id.text_2);
    }

    @Override
    public void onRestoreDialogShowing(T target, String tag) {
    }

    @Override
    public void stash(T target, boolean flag, Map<String, Object> map) {
    }

    /**
     * No ids are routed here, so a click reaching this method does nothing.
     */
    public void onClick(T target, View view) {
        switch (view.getId()) {
        }
    }
}
