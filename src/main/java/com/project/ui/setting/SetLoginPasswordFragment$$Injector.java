/*
 * Binds the two MyPasswordInputBox fields of SetLoginPasswordFragment after the parent injector
 * has run. The fragment declares no click handlers, so onClick only defers to the parent and its
 * switch stays empty.
 */
package com.project.ui.setting;

import android.view.View;

import com.project.widget.MyPasswordInputBox;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class SetLoginPasswordFragment$$Injector<T extends SetLoginPasswordFragment> extends BasePasswordFragment$$Injector<T> {
	@Override
	public void inject(final T target, IInjector.ViewFinder<T> finder) {
		super.inject(target, finder);
		target.password = (MyPasswordInputBox) finder.findViewById(target, R.id.password);
		target.copy = (MyPasswordInputBox) finder.findViewById(target, R.id.copy);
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
