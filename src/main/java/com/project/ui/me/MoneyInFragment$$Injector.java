/*
 * Binds MoneyInFragment's amount field, two payment check boxes and confirm button. One listener
 * is attached to the weixin row, the qq row and the ok button. onClick dispatches on view ID to
 * ok, qq or weixin; other IDs are ignored, and the dialog and stash hooks do nothing.
 */
package com.project.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class MoneyInFragment$$Injector<T extends MoneyInFragment> implements IInjector<T> {

	@Override
	public void inject(final T target, IInjector.ViewFinder<T> finder) {
	    target.money = (EditText) finder.findViewById(target, R.id.money);
	    target.weixin_check = (CheckBox) finder.findViewById(target, R.id.weixin_check);
	    target.qq_check = (CheckBox) finder.findViewById(target, R.id.qq_check);
	    target.ok = (Button) finder.findViewById(target, R.id.ok);
	    View.OnClickListener onClickListener = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            MoneyInFragment$$Injector.this.onClick(target, v);
	        }
	    };
	    ((View) finder.findViewById(target, R.id.weixin)).setOnClickListener(onClickListener);
	    ((View) finder.findViewById(target, R.id.qq)).setOnClickListener(onClickListener);
	    // The ok button is reached through the field just assigned. The weixin and qq rows are
	    // looked up only to attach listeners and are never stored.
	    target.ok.setOnClickListener(onClickListener);
	}

	@Override
	public void onRestoreDialogShowing(T target, String name) {}

	@Override
	public void stash(T target, boolean saveOrRestore, Map<String, Object> savedMap) {}

	public void onClick(T target, View v) {
	    switch (v.getId()) {
	        case R.id.ok:
	            target.ok();
	            break;
	        case R.id.qq:
	            target.qq();
	            break;
	        case R.id.weixin:
	            target.weixin();
	            break;
	        default:
	            break;
	    }
	}
}
