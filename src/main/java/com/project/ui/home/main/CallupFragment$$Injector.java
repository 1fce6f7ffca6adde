/*
 * Binds CallupFragment's gain view and wires one shared click listener to it and to the
 * navigation_up view, dispatching by view id to the fragment's gain or navigation_up method.
 */
package com.project.ui.home.main;

import android.view.View;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.widget.common.image.GIFView;

import java.util.Map;

public class CallupFragment$$Injector<T extends CallupFragment> implements IInjector<T> {
	@Override
	public void inject(final T target, IInjector.ViewFinder<T> finder) {
		target.gain = (GIFView) finder.findViewById(target, R.id.gain);
		View.OnClickListener L = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CallupFragment$$Injector.this.onClick(target, v);
			}
		};
				((View) finder.findViewById(target, R.id.navigation_up)).setOnClickListener(L);
				target.gain.setOnClickListener(L);
	}
	
	public void onClick(T target, View v) {
		switch (v.getId()) {
			case R.id.gain:
				target.gain();
			break;
			case R.id.navigation_up:
				target.navigation_up();
			break;
		}
	}

	/**
	 * No state to save or restore, so stash and onRestoreDialogShowing are empty.
	 */
	@Override
	public void stash(T target, boolean stash, Map<String, Object> swap) {
	}

	@Override
	public void onRestoreDialogShowing(T target, String tag) {
	}
}
