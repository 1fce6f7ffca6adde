/*
 * Binds the task screen's pager and title bar by id. No click listeners are registered, so
 * onClick's switch is empty and the restore and stash hooks do nothing. TaskActivity.onCreate
 * passes both fields straight to its setup methods.
 */
package com.project.ui.task;

import android.view.View;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.widget.component.TitleBar;
import engine.android.widget.extra.ViewPager;

import java.util.Map;

public class TaskActivity$$Injector<T extends TaskActivity> implements IInjector<T> {
    @Override
    public void inject(final T target, ViewFinder<T> finder) {
        target.pager = (ViewPager) finder.findViewById(target, R.id.pager);
        target.title_bar = (TitleBar) finder.findViewById(target, R.id.title_bar);

    }

    @Override
    public void onRestoreDialogShowing(T target, String dialogTag) {
    }

    @Override
    public void stash(T target, boolean save, Map<String, Object> savedMap) {
    }

    public void onClick(final T target, View view) {
        switch (view.getId()) {
        }
    }
}
