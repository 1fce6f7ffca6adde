/*
 * Binds MessageFragment's views by resource id: it assigns the title_bar, input and grid fields,
 * then attaches one shared click listener to the emotion and more views. onClick dispatches by
 * view id to the fragment's emotion() or more(). The stash and dialog-restore hooks do nothing.
 */
package com.project.ui.conversation.chat;

import android.view.View;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class MessageFragment$$Injector<T extends MessageFragment> implements IInjector<T> {

	@Override
	public void inject(final T target, ViewFinder<T> finder) {
		target.title_bar = (engine.android.widget.component.TitleBar) finder.findViewById(target, R.id.title_bar);
		target.input = (android.widget.EditText) finder.findViewById(target, R.id.input);
		target.grid = (android.widget.GridView) finder.findViewById(target, R.id.grid);

		android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A single listener instance serves both views, and the view id decides which
				// fragment method runs.
				MessageFragment$$Injector.this.onClick(target, v);
			}
		};
		finder.findViewById(target, R.id.emotion).setOnClickListener(onClickListener);
		finder.findViewById(target, R.id.more).setOnClickListener(onClickListener);
	}

	@Override
	public void stash(T target, boolean save, Map<String, Object> map) {

	}

	@Override
	public void onRestoreDialogShowing(T target, String tag) {

	}

	public void onClick(T target, View view) {
		switch (view.getId()) {
			case R.id.emotion:
				target.emotion();
				break;
			case R.id.more:
				target.more();
				break;
		}
	}
}
