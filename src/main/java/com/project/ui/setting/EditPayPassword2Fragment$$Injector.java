/*
 * Binds the views EditPayPassword2Fragment adds on top of its parents' views, and sends clicks on
 * next2 and forget to the fragment. Both buttons share one listener. That listener calls onClick,
 * which runs the parent chain's id dispatch before switching on this class's two ids.
 */
package com.project.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.widget.component.PasswordInputBox;

import java.util.Map;

public class EditPayPassword2Fragment$$Injector<T extends EditPayPassword2Fragment> extends EditPayPasswordFragment$$Injector<T> {
	@Override
	public void inject(final T target, IInjector.ViewFinder<T> finder) {
		// Runs first so the inherited fields and their click wiring exist before this class adds
		// its own.
		super.inject(target, finder);
		target.layout = (LinearLayout) finder.findViewById(target, R.id.layout);
		target.password_origin = (PasswordInputBox) finder.findViewById(target, R.id.password_origin);
		target.next2 = (Button) finder.findViewById(target, R.id.next2);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EditPayPassword2Fragment$$Injector.this.onClick(target, view);
			}
		};
		target.next2.setOnClickListener(listener);
		// The forget view is not stored in a field; only the shared listener is attached to it.
		finder.findViewById(target, R.id.forget).setOnClickListener(listener);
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
		// Ids owned by parent injectors, such as sms_code and next, are handled by this super
		// call; the switch below only handles next2 and forget.
		super.onClick(target, view);
		switch(view.getId()) {
			case R.id.next2:
				target.next2();
				break;
			case R.id.forget:
				target.forget();
				break;
		}
	}
}
