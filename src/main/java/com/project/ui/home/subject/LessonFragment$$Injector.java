/*
 * Extends the base header binding for LessonFragment. After super.inject binds back, action and
 * title, it binds the expand bar, its label, the all toggle and the start button, and it gives
 * action, expand, all and start one shared listener. onClick first lets the base switch handle
 * back, then sends the four lesson ids to the matching fragment methods.
 */
package com.project.ui.home.subject;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class LessonFragment$$Injector<T extends LessonFragment> extends
		BaseSubjectFragment$$Injector<T> {

	public void inject(final T target, final IInjector.ViewFinder<T> finder) {
		// Runs first so the header fields and the back listener are in place before the lesson
		// views are bound.
		super.inject(target, finder);
		target.expand = (ViewGroup) finder.findViewById(target, R.id.expand);
		target.expand_text = (TextView) finder.findViewById(target, R.id.expand_text);
		target.all = (TextView) finder.findViewById(target, R.id.all);
		target.start = (Button) finder.findViewById(target, com.airbnb.lottie.R.id.start);
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				LessonFragment$$Injector.this.onClick(target, v);
			}
		};
		((View) finder.findViewById(target, R.id.action))
				.setOnClickListener(listener);
		target.expand.setOnClickListener(listener);
		target.all.setOnClickListener(listener);
		target.start.setOnClickListener(listener);
	}

	public void onClick(T t, View v) {
		// The base switch handles back and returns on any other id, so each click is dispatched at
		// most once.
		super.onClick(t, v);
		switch (v.getId()) {
		case R.id.action:
			t.action();
			return;
		case R.id.expand:
			t.expand();
			return;
		case R.id.all:
			t.all();
			return;
		case com.airbnb.lottie.R.id.start:
			t.start();
			return;
		default:
			return;
		}
	}

	public void onRestoreDialogShowing(T t, String key) {
		super.onRestoreDialogShowing(t, key);
	}

	public void stash(T t, boolean restore, Map<String, Object> extra) {
		super.stash(t, restore, extra);
	}

}
