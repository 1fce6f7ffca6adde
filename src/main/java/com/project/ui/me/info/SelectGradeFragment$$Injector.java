/*
 * Wires SelectGradeFragment's three grade-level FlowLayouts to their views by id; it binds no
 * click handlers, so the stash, restore-dialog and click hooks do nothing.
 */
package com.project.ui.me.info;

import android.view.View;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.widget.common.layout.FlowLayout;

import java.util.Map;

public class SelectGradeFragment$$Injector<T extends SelectGradeFragment> implements IInjector<T> {
	
	public void inject(final T target, final ViewFinder<T> finder) {
		target.primary = (FlowLayout) finder.findViewById(target, R.id.primary);
		target.junior = (FlowLayout) finder.findViewById(target, R.id.junior);
		target.senior = (FlowLayout) finder.findViewById(target, R.id.senior);
	}
	
	public void stash(T target, boolean saving, Map<String, Object> data) {}
	
	public void onRestoreDialogShowing(T target, String tag) {}
	
	public void onClick(final T target, View view) {
		switch (view.getId()) {
		}
	}
}
