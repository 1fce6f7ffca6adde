/*
 * Fills DailyFragment's box and barProgress fields from its views; click handling has no cases,
 * and dialog restore and stash do nothing.
 */
package com.project.ui.job;

import android.view.View;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class DailyFragment$$Injector <T extends com.project.ui.job.DailyFragment> implements IInjector<T> {
	@Override
	public void inject(final T target, ViewFinder<T> finder) {
		// The casts assume R.id.box is a ViewGroup and android.R.id.progress is a ProgressBar in
		// the fragment's layout.
		target.box =  (android.view.ViewGroup) finder.findViewById(target, R.id.box);
		target.barProgress =  (android.widget.ProgressBar) finder.findViewById(target, android.R.id.progress);
	}

	public void onClick(T target, View view) {
		switch (view.getId()) {
		default:
			break;
		}}

	@Override
	public void onRestoreDialogShowing(T target, String tag) {
	}

	@Override
	public void stash(T target, boolean isRestore, Map<String, Object> map) {
	}
}
