/*
 * Binds the fragment's avatar view and routes its clicks back to the fragment. inject looks up the
 * view, stores it in the target's avatar field, and attaches a listener that forwards every click
 * to this injector's onClick. That method dispatches by view id to target.avatar().
 */
package com.project.ui.me.info;

import android.view.View;
import android.widget.ImageView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class UserInfoFragment$$Injector<T extends UserInfoFragment> implements IInjector<T> {

    @Override
    public void inject(final T target, ViewFinder<T> finder) {
        // The field is filled before the listener is attached below, because setOnClickListener is
        // called on this same field.
        target.avatar = (ImageView) finder.findViewById(target, R.id.avatar);

        View.OnClickListener listener;
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks go through the injector's onClick so that the id check lives in one
                // place.
                UserInfoFragment$$Injector.this.onClick(target, v);
            }
        };
        target.avatar.setOnClickListener(listener);

    }

    @Override
    public void stash(T target, boolean isSave, Map<String, Object> bundle) {
    }

    @Override
    public void onRestoreDialogShowing(T target, String dialogName) {
    }

    /**
     * Only a view whose id is R.id.avatar triggers target.avatar(); any other id is ignored.
     */
    public void onClick(T target, View view) {
        int id = view.getId();
        if (id == R.id.avatar) {
            target.avatar();
        }
    }
}
