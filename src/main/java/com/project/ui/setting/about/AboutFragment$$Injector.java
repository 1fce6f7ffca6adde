/*
 * Connects the views of an AboutFragment. inject stores the version TextView in the fragment's
 * field and gives the version, score, upgrade and protocol views one shared listener. That
 * listener passes each click to onClick, which calls the fragment method matching the view id.
 * This fragment keeps no saved state and restores no dialogs, so stash and onRestoreDialogShowing
 * are empty.
 */
package com.project.ui.setting.about;

import android.view.View;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class AboutFragment$$Injector<T extends AboutFragment> implements IInjector<T> {

    @Override
    public void inject(final T target, ViewFinder<T> finder) {
        // The version field is set first, so the fragment can use it in onViewCreated and the
        // listener code below can reuse it.
        target.version = (TextView) finder.findViewById(target, R.id.version);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutFragment$$Injector.this.onClick((T) target, v);
            }
        };

        View view;
        view = target.version;
        view.setOnClickListener(listener);
        // The other three views are only looked up to attach the listener and are not stored on
        // the fragment.
        view = (View) finder.findViewById(target, R.id.score);
        view.setOnClickListener(listener);
        view = (View) finder.findViewById(target, R.id.upgrade);
        view.setOnClickListener(listener);
        view = (View) finder.findViewById(target, R.id.protocol);
        view.setOnClickListener(listener);
    }

    @Override
    public void stash(T target, boolean save, Map<String, Object> map) { }
    @Override
    public void onRestoreDialogShowing(T target, String tag) { }

    public void onClick(T target, View view) {
        switch (view.getId()) {
            case R.id.version:
                target.version();
                break;
            case R.id.score:
                target.score();
                break;
            case R.id.upgrade:
                target.upgrade();
                break;
            case R.id.protocol:
                target.protocol();
                break;
        }

    }

}
