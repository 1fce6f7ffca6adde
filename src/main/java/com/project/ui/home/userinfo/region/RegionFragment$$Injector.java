/*
 * Wires RegionFragment's views. It assigns the regionBox field and routes clicks on the cancel and
 * ok buttons through one shared listener to the fragment's cancel() and ok(). The dialog-restore
 * and stash hooks do nothing.
 */
package com.project.ui.home.userinfo.region;

import android.view.View;

import com.project.widget.RegionBox;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class RegionFragment$$Injector<T extends RegionFragment> implements IInjector<T> {

	@Override
	public void inject(final T target, ViewFinder<T> finder) {
		target.regionBox = (RegionBox) finder.findViewById(target, R.id.regionBox);
		// One listener serves both buttons, and onClick below tells them apart by view id.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegionFragment$$Injector.this.onClick(target, v);
			}
		};
		((View) finder.findViewById(target, R.id.cancel)).setOnClickListener(onClickListener);
		((View) finder.findViewById(target, R.id.ok)).setOnClickListener(onClickListener);
	}

	@Override
	public void onRestoreDialogShowing(T target, String tag) {
	}

	@Override
	public void stash(T target, boolean storeOrRestore, Map<String, Object> bag) {
	}

	public void onClick(T target, View v) {
		// Ids other than the two buttons fall through with no action.
		switch (v.getId()) {
		case R.id.cancel:
			target.cancel();
			break;
		case R.id.ok:
			target.ok();
			break;
		}
	}
}
