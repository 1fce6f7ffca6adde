/*
 * Binds the root and container views of a SignAnimation by looking each up by resource id through
 * the supplied finder. The stash, click and dialog-restore hooks are empty, and the click switch
 * has no cases, so only inject has an effect.
 */
package com.project.ui.home.sign;

import android.view.View;
import android.view.ViewGroup;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class SignAnimation$$Injector<T extends SignAnimation>
        implements IInjector<T> {
    public void inject(final T t, IInjector.ViewFinder<T>
            finder) {
        t.root =
                (android.view.ViewGroup) finder.findViewById(t,
                        R.id.root);
        t.container =
                (android.view.ViewGroup) finder.findViewById(t,
                        R.id.container);
    }

    public void stash(T t, boolean b, Map<String, Object>
            map) {
    }

    public void onClick(T t, View view) {
        switch (view.getId()) {
        }
    }

    public void onRestoreDialogShowing(T t, String key) {
    }
}
