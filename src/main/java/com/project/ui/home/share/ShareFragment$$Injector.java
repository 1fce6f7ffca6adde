/*
 * Wires ShareFragment's annotated members at runtime. It looks up the grid and image views by id
 * and assigns them to the fragment's fields, then routes clicks on one more view to the fragment's
 * cancel(). Saving state and restoring dialogs are left empty.
 */
package com.project.ui.home.share;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class ShareFragment$$Injector<T extends com.project.ui.home.share.ShareFragment> implements IInjector<T> {

	@Override
	public void inject(final T target, ViewFinder<T> finder) {
		target.grid = ((GridView)finder.findViewById(target, R.id.grid));
		target.image = ((ImageView)finder.findViewById(target, R.id.image));
		finder.findViewById(target, 2131230821).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareFragment$$Injector.this.onClick(target, v);
			}
		});
	}

	public void onClick(final T target, View view) {
		switch (view.getId()) {
			case 2131230821:
				target.cancel();
				break;
			default:
				break;
		}
	}

	@Override
	public void stash(T target, boolean save, Map<String, Object> map) {
	}

	@Override
	public void onRestoreDialogShowing(T target, String tag) {
	}

}
