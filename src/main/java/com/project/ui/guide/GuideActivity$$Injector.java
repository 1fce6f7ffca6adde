/*
 * Binds GuideActivity's pager field to the view with ID R.id.pager. The restore, stash and click
 * hooks do nothing here, so no click handling is wired for this activity.
 */
package com.project.ui.guide;

import android.view.View;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.widget.extra.ViewPager;

import java.util.Map;

public class GuideActivity$$Injector<T extends GuideActivity> implements IInjector<T> {
    @Override
    public void inject(final T target, ViewFinder<T> finder) {
        target.pager = ((ViewPager) finder.findViewById(target, R.id.pager));
    }

    @Override
    public void onRestoreDialogShowing(T target, String tag) {

    }

    @Override
    public void stash(T target, boolean save, Map<String, Object> outState) {
    }

    public void onClick(T target, View clickedView) {
        clickedView.getId();
    }
}
