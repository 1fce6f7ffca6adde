/*
 * Fills a TipsDialog's view fields by looking up each layout id through the given finder and
 * casting the view it returns. The click, stash and restore-showing hooks have empty bodies, so
 * button clicks are handled only by listeners the dialog sets itself.
 */
package com.project.widget;

import android.view.View;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class TipsDialog$$Injector<T extends TipsDialog> implements IInjector<T> {
    @Override
	public void inject(final T target, ViewFinder<T> finder) {
        // Each id here matches the @InjectView id on the same field in TipsDialog, so a renamed id
        // must change in both places.
        target.title = (TextView) finder.findViewById(target, R.id.tips_dialog_title);
        target.content = (TextView) finder.findViewById(target, R.id.tips_dialog_content);
        target.leftBtn = (TextView) finder.findViewById(target, R.id.tips_dialog_left_btn);
        target.rightBtn = (TextView) finder.findViewById(target, R.id.tips_dialog_right_btn);
        target.tpisDialog = (View) finder.findViewById(target, R.id.tips_dialog);
    }

    public void onClick(final T target, View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void stash(final T target, boolean isNewTarget, Map<String, Object> coverMap) {
    }

    @Override
    public void onRestoreDialogShowing(final T target, String dialogName) {
    }
}
