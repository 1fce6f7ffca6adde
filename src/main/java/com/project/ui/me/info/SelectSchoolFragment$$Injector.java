/*
 * Binds SelectSchoolFragment's search box, list and search panels, location label and empty view
 * by id. It then routes clicks on the up button, the location label and the empty-result text
 * through one shared listener. That listener calls this class's onClick, which maps the clicked
 * view id to the fragment method of the same name. The stash and restore-dialog hooks have nothing
 * to do.
 */
package com.project.ui.me.info;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.widget.component.SearchBox;

import java.util.Map;

public class SelectSchoolFragment$$Injector<T extends SelectSchoolFragment> implements IInjector<T> {
	
	public void inject(final T target, final ViewFinder<T> finder) {
		target.search = (SearchBox) finder.findViewById(target, R.id.search);
		target.list_container = (ViewGroup) finder.findViewById(target, R.id.list_container);
		target.location = (TextView) finder.findViewById(target, R.id.location);
		target.search_container = (ViewGroup) finder.findViewById(target, R.id.search_container);
		target.search_title = (TextView) finder.findViewById(target, R.id.search_title);
		target.search_list = (ListView) finder.findViewById(target, R.id.search_list);
		target.search_empty = (View) finder.findViewById(target, R.id.search_empty);
		// Captures target so the shared listener can dispatch back to it.
		final View.OnClickListener onClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				SelectSchoolFragment$$Injector.this.onClick(target, v);
			}
		};
		((View) finder.findViewById(target, R.id.navigation_up)).setOnClickListener(onClickListener);
		// Uses the field assigned above instead of a fresh lookup, so it depends on the location
		// binding running first.
		target.location.setOnClickListener(onClickListener);
		((View) finder.findViewById(target, R.id.search_empty_text)).setOnClickListener(onClickListener);
	}
	
	public void stash(T target, boolean saving, Map<String, Object> data) {}
	
	public void onRestoreDialogShowing(T target, String tag) {}
	
	public void onClick(final T target, View view) {
		// Clicks from views with any other id are ignored.
		switch (view.getId()) {
			case R.id.navigation_up:
				target.navigation_up();
				break;
			case R.id.location:
				target.location();
				break;
			case R.id.search_empty_text:
				target.search_empty_text();
				break;
		}
	}
}
