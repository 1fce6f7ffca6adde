/*
 * Looks up the role screen's title bar, gallery list and button by id and assigns them to the
 * fragment's fields. The gallery uses the platform id android.R.id.list. No click listener is
 * attached here; the fragment sets the button's listener in setupButton.
 */
package com.project.ui.home.role;

import android.view.View;
import android.widget.Button;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.widget.common.list.MyGallery;
import engine.android.widget.component.TitleBar;

import java.util.Map;

public class RoleFragment$$Injector<T extends RoleFragment> implements IInjector<T> {

	@Override
	public void inject(final T target, IInjector.ViewFinder<T> finder) {
		target.title_bar = (TitleBar)finder.findViewById(target, R.id.title_bar);
		target.list = (MyGallery)finder.findViewById(target, android.R.id.list);
		target.button = (Button)finder.findViewById(target, R.id.button);
	}
	
	@Override public void stash(T target, boolean restore, Map<String, Object> stash) {
	}
	
	@Override public void onRestoreDialogShowing(T target, String tag) {
	}
	
	public void onClick(T target, View view) {
		int id = view.getId();
	}
}
