/*
 * Generated binder for ServiceAndPrivacyDialog: it finds the text view and routes both buttons to
 * the dialog's methods.
 */
package com.project.widget;

import android.view.View;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class ServiceAndPrivacyDialog$$Injector<T extends ServiceAndPrivacyDialog> implements
		IInjector<T> {
	@Override
	public void inject(final T t, ViewFinder<T> finder) {
		t.textView = (TextView) finder.findViewById(t, R.id.textview_tips_service_content);
		// One shared listener is used for both buttons, and onClick sends the "do not agree"
		// button to doNotAgree and the continue button to okContinue.
		View.OnClickListener proxy = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ServiceAndPrivacyDialog$$Injector.this.onClick(t, v);
			}
		};
		finder.findViewById(t, R.id.btn_do_not_agree).setOnClickListener(proxy);
		finder.findViewById(t, R.id.btn_ok_continue).setOnClickListener(proxy);
	}

	@Override
	public void stash(T t, boolean isOnSaveInstanceState, Map<String, Object> stash) {
	}

	@Override
	public void onRestoreDialogShowing(T dialog, String tag) {
	}

	public void onClick(T t, View v) {
		switch (v.getId()) {
			case R.id.btn_do_not_agree:
				t.doNotAgree();
				break;
			case R.id.btn_ok_continue:
				t.okContinue();
				break;
		}
	}
}
