/*
 * Binds the subject TextView of a BeSubjectFragment; there are no click handlers, so onClick only
 * reads the view id, and the restore and stash hooks do nothing.
 */
package com.project.ui.home.subject;

import android.view.View;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class BeSubjectFragment$$Injector<T extends BeSubjectFragment> implements IInjector<T> {

    public void inject(final T target, final IInjector.ViewFinder<T> finder) {
        target.subject = (TextView) finder.findViewById(target, R.id.subject);
    }

    public void onClick(T t, View v) {
        v.getId();
    }

    public void onRestoreDialogShowing(T t, String key) {
    }

    public void stash(T t, boolean restore, Map<String, Object> extra) {
    }

}
