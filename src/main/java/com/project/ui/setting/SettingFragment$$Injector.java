/*
 * Connects the logout view of a SettingFragment to its logout method. inject looks the view up
 * through the finder and gives it a listener that sends each click to onClick, where the view id
 * selects the method to call. Nothing is kept between saves, and no dialog is restored, so stash
 * and onRestoreDialogShowing are empty.
 */
package com.project.ui.setting;

import android.view.View;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class SettingFragment$$Injector<T extends SettingFragment> implements IInjector<T> {

    @Override
    public void inject(final T target, ViewFinder<T> finder) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingFragment$$Injector.this.onClick((T) target, v);
            }
        };

        View view;
        // The finder result is used without a check, so the fragment's layout must contain a view
        // with this id.
        view = (View) finder.findViewById(target, R.id.logout);
        view.setOnClickListener(listener);
    }

    @Override
    public void stash(T target, boolean save, Map<String, Object> map) { }
    @Override
    public void onRestoreDialogShowing(T target, String tag) { }

    public void onClick(T target, View view) {
        switch (view.getId()) {
            case R.id.logout:
                target.logout();
                break;
        }

    }

}
