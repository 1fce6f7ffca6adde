/*
 * Binds the two label views that EditPayPasswordFragment adds, after the parent injector has bound
 * the pay password views and their click wiring. This class handles no click ids of its own, so
 * its empty switch leaves all dispatch to the parent.
 */
package com.project.ui.setting;

import android.view.View;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class EditPayPasswordFragment$$Injector<T extends EditPayPasswordFragment> extends SetPayPasswordFragment$$Injector<T> {
	@Override
	public void inject(final T target, IInjector.ViewFinder<T> finder) {
		super.inject(target, finder);
		target.password_text = (TextView) finder.findViewById(target, R.id.password_text);
		target.copy_text = (TextView) finder.findViewById(target, R.id.copy_text);
	}
	
	@Override
	public void onRestoreDialogShowing(T target, String tag) {
		super.onRestoreDialogShowing(target, tag);
	}
	
	@Override
	public void stash(T target, boolean outter, Map<String, Object> savedMap) {
		super.stash(target, outter, savedMap);
	}
	
	@Override
	public void onClick(T target, View view) {
		super.onClick(target, view);
		switch(view.getId()) {
		}
	}
}
