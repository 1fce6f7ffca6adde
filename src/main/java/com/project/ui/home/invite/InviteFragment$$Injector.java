/*
 * Binds InviteFragment's tab RadioGroup from R.id.tab; the fragment has no dialogs to restore, no
 * state to stash and no click ids, so the other methods do nothing.
 */
package com.project.ui.home.invite;

import android.view.View;
import android.widget.RadioGroup;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class InviteFragment$$Injector<T extends InviteFragment> implements IInjector<T> {
    @Override
    public void inject(final T target, IInjector.ViewFinder<T> finder) {
        target.tab = (RadioGroup) finder.findViewById(target, R.id.tab);
    }

    @Override
    public void onRestoreDialogShowing(T target, String tag) {
    }

    @Override
    public void stash(T target, boolean save, Map<String, Object> map) {
    }

    public void onClick(T target, View v) {
        switch (v.getId()) {
        }
    }
}
