/*
 * Binds GiftDialog's two layouts, the item list and the caidai image. It routes clicks on four
 * views: open, ok, and two close views that both call close. One listener instance serves all
 * four, and the dispatch switches on the clicked view's id.
 */
package com.project.ui.home.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class GiftDialog$$Injector<T extends GiftDialog> implements IInjector<T> {
	@Override
	public void inject(final T target, IInjector.ViewFinder<T> finder) {
		target.layout_popup = (ViewGroup) finder.findViewById(target, R.id.layout_popup);
		target.layout_open = (ViewGroup) finder.findViewById(target, R.id.layout_open);
		target.list = (LinearLayout) finder.findViewById(target, R.id.list);
		target.caidai = (ImageView) finder.findViewById(target, R.id.caidai);
		View.OnClickListener L = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GiftDialog$$Injector.this.onClick(target, v);
			}
		};
				((View) finder.findViewById(target, R.id.open)).setOnClickListener(L);
				((View) finder.findViewById(target, R.id.ok)).setOnClickListener(L);
				((View) finder.findViewById(target, R.id.popup_close)).setOnClickListener(L);
				((View) finder.findViewById(target, R.id.open_close)).setOnClickListener(L);
	}
	
	/**
	 * popup_close and open_close share one case, so both dismiss through close; unknown ids are
	 * ignored.
	 */
	public void onClick(T target, View v) {
		switch (v.getId()) {
			case R.id.ok:
				target.ok();
			break;
			case R.id.popup_close:
			case R.id.open_close:
				target.close();
			break;
			case R.id.open:
				target.open();
			break;
		}
	}

	/**
	 * Nothing to stash or restore for this dialog.
	 */
	@Override
	public void stash(T target, boolean stash, Map<String, Object> swap) {
	}

	@Override
	public void onRestoreDialogShowing(T target, String tag) {
	}
}
