/*
 * Binds the TimerProgress and TextView fields of GameFragment.CountDownProgress to their views by
 * ID. The restore, stash and click hooks are empty, so no click handling is wired.
 */
package com.project.ui.home.game;

import android.view.View;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.widget.common.TimerProgress;

import java.util.Map;

public class CountDownProgress$$Injector<T extends GameFragment.CountDownProgress> implements IInjector<T> {
    @Override
    public void inject(final T target, ViewFinder<T> finder) {
        target.progress = ((TimerProgress) finder.findViewById(target, R.id.progress));
        target.text = ((TextView) finder.findViewById(target, com.airbnb.lottie.R.id.text));
    }

    @Override
    public void onRestoreDialogShowing(T target, String tag) {

    }

    @Override
    public void stash(T target, boolean save, Map<String, Object> outState) {
    }

    /**
     * Reads the clicked view's ID without acting on it, since no click targets are bound.
     */
    public void onClick(T target, View clickedView) {
        clickedView.getId();
    }
}
