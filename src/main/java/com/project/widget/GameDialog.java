/*
 * Dialog whose shell layout holds a title view, with the caller's layout inflated into its content
 * container. Injection runs after both inflations, so title is set only once the constructor has
 * finished.
 */
package com.project.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.R;

import engine.android.core.Injector;
import engine.android.core.annotation.InjectView;

public class GameDialog extends Dialog {
	@InjectView(R.id.title)
	TextView title;

	public GameDialog(Context context, int layout) {
		super(context, com.lorlenia.tongxue.R.style.Theme_Dialog);
		setContentView(com.lorlenia.tongxue.R.layout.game_dialog);
		getLayoutInflater().inflate(layout, (ViewGroup) findViewById(com.jaygoo.widget.R.id.content));
		Injector.inject(this);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Overrides Dialog's title handling and writes into the layout's own title view instead.
		this.title.setText(title);
	}
}
