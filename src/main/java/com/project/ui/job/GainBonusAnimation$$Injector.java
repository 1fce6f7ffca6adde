/*
 * Binds the root and container ViewGroup fields of a GainBonusAnimation to the views with those
 * ids, found through the supplied finder; the stash and dialog-restore hooks do nothing.
 */
package com.project.ui.job;

import android.view.View;
import android.view.ViewGroup;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class GainBonusAnimation$$Injector<T extends GainBonusAnimation> implements IInjector<T> {
    @Override
    public void inject(final T target, IInjector.ViewFinder<T> finder) {
        target.root = (ViewGroup) finder.findViewById(target, R.id.root);
        target.container = (ViewGroup) finder.findViewById(target, R.id.container);
    }

    @Override
    public void stash(T target, boolean saveOrRestore, Map<String, Object> savedMap) {
    }

    @Override
    public void onRestoreDialogShowing(T target, String name) {
    }

    /**
     * The switch has no cases, so a click on any view is ignored.
     */
    public void onClick(T target, View v) {
        switch (v.getId()){
        }
    }
}
