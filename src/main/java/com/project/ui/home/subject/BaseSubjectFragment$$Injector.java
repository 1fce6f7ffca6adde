/*
 * Binds the back, action and title header TextViews of a BaseSubjectFragment through the finder
 * and sends clicks on back to the fragment's back(). The listener is attached at once, so inject
 * needs the fragment's views to exist; the dialog-restore and stash hooks do nothing here.
 */
package com.project.ui.home.subject;

import android.view.View;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class BaseSubjectFragment$$Injector<T extends BaseSubjectFragment> implements IInjector<T> {

    public void inject(final T target, final IInjector.ViewFinder<T> finder) {
        target.back = (TextView) finder.findViewById(target, R.id.back);
        target.action = (TextView) finder.findViewById(target, R.id.action);
        target.title = (TextView) finder.findViewById(target, com.airbnb.lottie.R.id.title);
        // The listener calls the virtual onClick, so a subclass injector that overrides onClick
        // also receives these clicks.
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                BaseSubjectFragment$$Injector.this.onClick(target, v);
            }
        };
        target.back.setOnClickListener(listener);
    }

    public void onClick(T t, View v) {
        switch (v.getId()) {
            case R.id.back:
                t.back();
                return;
            default:
                return;
        }
    }

    public void onRestoreDialogShowing(T t, String key) {
    }

    public void stash(T t, boolean restore, Map<String, Object> extra) {
    }

}
