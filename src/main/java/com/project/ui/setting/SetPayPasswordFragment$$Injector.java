/*
 * Binds the views of both steps of SetPayPasswordFragment, layout_1 and layout_2, after the parent
 * injector has run. Only sms_code and next receive the shared listener. onClick runs the parent's
 * dispatch before its own switch.
 */
package com.project.ui.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.widget.component.PasswordInputBox;

import java.util.Map;

public class SetPayPasswordFragment$$Injector<T extends SetPayPasswordFragment> extends BasePasswordFragment$$Injector<T> {
	@Override
	public void inject(final T target, IInjector.ViewFinder<T> finder) {
		super.inject(target, finder);
		target.layout_1 = (ViewGroup) finder.findViewById(target, R.id.layout_1);
		target.phone = (TextView) finder.findViewById(target, R.id.phone);
		target.passcode = (EditText) finder.findViewById(target, R.id.passcode);
		target.sms_code = (Button) finder.findViewById(target, R.id.sms_code);
		target.next = (Button) finder.findViewById(target, R.id.next);
		target.layout_2 = (ViewGroup) finder.findViewById(target, R.id.layout_2);
		target.password = (PasswordInputBox) finder.findViewById(target, R.id.password);
		target.copy = (PasswordInputBox) finder.findViewById(target, R.id.copy);
		target.ok = (Button) finder.findViewById(target, R.id.ok);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This is a virtual call, so for a subclass injector the subclass's onClick runs
				// and passes these ids back here through super.onClick.
				SetPayPasswordFragment$$Injector.this.onClick(target, view);
			}
		};
		target.sms_code.setOnClickListener(listener);
		target.next.setOnClickListener(listener);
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
			case R.id.sms_code:
				target.sms_code();
				break;
			case R.id.next:
				target.next();
				break;
		}
	}
}
