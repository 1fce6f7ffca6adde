/*
 * Binds a BuyRoleDialog's skill list, gold label and button to their views by id, then routes
 * clicks on the button through the shared onClick dispatcher to the dialog's button method. The
 * dialog sets its content view before calling inject, so these views exist when they are looked
 * up.
 */
package com.project.ui.home.role;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class BuyRoleDialog$$Injector<T extends BuyRoleDialog> implements IInjector<T> {

	@Override
	public void inject(final T target, IInjector.ViewFinder<T> finder) {
		target.skill_list = (LinearLayout)finder.findViewById(target, R.id.skill_list);
		target.gold = (TextView)finder.findViewById(target, R.id.gold);
		target.button = (Button)finder.findViewById(target, R.id.button);
		// The listener closes over target, so each injected dialog gets its own listener.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override public void onClick(View view) {
				BuyRoleDialog$$Injector.this.onClick(target, view);
			}
		};
		target.button.setOnClickListener(onClickListener);
	}
	
	@Override public void stash(T target, boolean restore, Map<String, Object> stash) {
	}
	
	@Override public void onRestoreDialogShowing(T target, String tag) {
	}
	
	public void onClick(T target, View view) {
		int id = view.getId();
		// Only the button's id dispatches; a click from any other view does nothing.
		if (id == R.id.button) { target.button(); }
	}
}
