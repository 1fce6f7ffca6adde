/*
 * Binds GameDialog's title field to its view through the finder; the state and restore hooks are
 * empty, and the click switch has no cases, so no clicks are routed.
 */
package com.project.widget;

import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class GameDialog$$Injector<T extends GameDialog> implements IInjector<T> {
    @Override
    public void inject(T t, ViewFinder<T> finder) {
        t.title = (TextView) finder.findViewById(t, R.id.title);
    }

    @Override
    public void stash(T t, boolean isOnSaveInstanceState, Map<String, Object> stash) {
    }

    @Override
    public void onRestoreDialogShowing(T dialog, String tag) {
    }

    public void onClick(T t, View v) {
        switch (v.getId()) {
        }
    }
}
