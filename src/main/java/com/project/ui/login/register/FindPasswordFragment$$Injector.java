/*
 * Binds the reset-password screen's extra views. It runs the register injector first, then sets
 * title and protocol on the target. State stash, dialog restore and clicks are all passed to the
 * register injector unchanged.
 */
package com.project.ui.login.register;

import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class FindPasswordFragment$$Injector<T extends FindPasswordFragment> extends RegisterFragment$$Injector<T>
{
	@Override
	public void inject(T target, ViewFinder<T> finder)
	{
		// The parent binds the form fields and the back and confirm listeners first, so the
		// subclass only adds its own two fields.
		super.inject(target, finder);

		target.title
						= (TextView)finder.findViewById(target, R.id.title);
		target.protocol
						= (View)finder.findViewById(target, com.lorlenia.tongxue.R.id.protocol);
	}

	@Override
	public void onRestoreDialogShowing(T target, String name)
	{
		super.onRestoreDialogShowing(target, name);

	}

	@Override
	public void stash(T target, boolean saveOrRestore, Map<String, Object> savedMap)
	{
		super.stash(target, saveOrRestore, savedMap);

	}

	@Override
	public void onClick(T target, View v)
	{
		super.onClick(target, v);
		v.getId();
	}
}
