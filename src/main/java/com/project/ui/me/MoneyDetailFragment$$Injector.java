/*
 * Binds MoneyDetailFragment's balance text, withdraw button and tab group. One listener on the
 * top-up view and the withdraw button routes clicks to onClick, which calls money_in or money_out
 * by view ID. Other IDs are ignored, and the dialog and stash hooks do nothing.
 */
package com.project.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class MoneyDetailFragment$$Injector<T extends MoneyDetailFragment> implements IInjector<T> {

	@Override
	public void inject(final T target, IInjector.ViewFinder<T> finder) {
	    target.money = (TextView) finder.findViewById(target, R.id.money);
	    target.money_out = (Button) finder.findViewById(target, R.id.money_out);
	    target.tab = (RadioGroup) finder.findViewById(target, R.id.tab);
	    View.OnClickListener onClickListener = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            MoneyDetailFragment$$Injector.this.onClick(target, v);
	        }
	    };
	    ((View) finder.findViewById(target, R.id.money_in)).setOnClickListener(onClickListener);
	    // Uses the field assigned above, so this line must stay after the money_out assignment or
	    // it would dereference null.
	    target.money_out.setOnClickListener(onClickListener);
	}

	@Override
	public void onRestoreDialogShowing(T target, String name) {}

	@Override
	public void stash(T target, boolean saveOrRestore, Map<String, Object> savedMap) {}

	public void onClick(T target, View v) {
	    switch (v.getId()) {
	        case R.id.money_in:
	            target.money_in();
	            break;
	        case R.id.money_out:
	            target.money_out();
	            break;
	        default:
	            break;
	    }
	}
}
