/*
 * Binds BonusDialog's frame and unfinish fields to their views by id and sends clicks on the close
 * view to the dialog's close method through one shared listener.
 */
package com.project.ui.home.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class BonusDialog$$Injector<T extends BonusDialog> implements IInjector<T> {
	@Override
	public void inject(final T target, IInjector.ViewFinder<T> finder) {
		target.frame = (LinearLayout) finder.findViewById(target, R.id.frame);
		target.unfinish = (TextView) finder.findViewById(target, R.id.unfinish);
		View.OnClickListener L = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BonusDialog$$Injector.this.onClick(target, v);
			}
		};
				((View) finder.findViewById(target, R.id.close)).setOnClickListener(L);
	}
	
	/**
	 * Dispatches by the clicked view's id; ids with no case are ignored.
	 */
	public void onClick(T target, View v) {
		switch (v.getId()) {
			case R.id.close:
				target.close();
			break;
		}
	}

	/**
	 * The dialog keeps no state to save or restore across recreation, so this and
	 * onRestoreDialogShowing are empty.
	 */
	@Override
	public void stash(T target, boolean stash, Map<String, Object> swap) {
	}

	@Override
	public void onRestoreDialogShowing(T target, String tag) {
	}
}
