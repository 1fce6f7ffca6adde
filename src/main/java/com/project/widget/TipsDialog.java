/*
 * Shows a tip dialog with a title, text content and two buttons from the tips_dialog layout, which
 * a touch outside does not close. On construction it applies a rounded background drawable and
 * makes both buttons dismiss the dialog. Callers then change texts, sizes, colours, background and
 * click handlers through setters that write directly to the injected views.
 */
package com.project.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.framework.ui.BaseDialog;

public class TipsDialog extends BaseDialog {
	@InjectView(R.id.tips_dialog_title)
	TextView title;

	@InjectView(R.id.tips_dialog_content)
	TextView content;

	@InjectView(R.id.tips_dialog_left_btn)
	TextView leftBtn;

	@InjectView(R.id.tips_dialog_right_btn)
	TextView rightBtn;

	@InjectView(R.id.tips_dialog)
	View tpisDialog;

	public TipsDialog(Context context) {
		super(context);

		setCanceledOnTouchOutside(false);
		setContentView(R.layout.tips_dialog);

		// The view fields are dereferenced right after setContentView, so they must already be
		// injected at this point.
		Drawable drawable = ContextCompat.getDrawable(context,
				R.drawable.circle_corner_dialog_bg);
		tpisDialog.setBackground(drawable);

		// Passing null installs the default listeners, so both buttons dismiss the dialog until a
		// caller supplies its own.
		setLeftBtnOnclikc(null);
		setRightBtnOnclikc(null);
	}

	@Override
	public void setTitle(int resID) {
		title.setText(resID);
	}

	public void setTitle(String str) {
		title.setText(str);
	}

	public void setContent(int resID) {
		content.setText(resID);
	}

	public void setContent(String str) {
		content.setText(str);
	}
	
	public TextView getContentView() {
		return content;
	}

	public void setLeftBtn(int resID) {
		leftBtn.setText(resID);
	}

	public void setLeftBtn(String str) {
		leftBtn.setText(str);
	}

	public void setRightBtn(int resID) {
		rightBtn.setText(resID);
	}

	public void setRightBtn(String str) {
		rightBtn.setText(str);
	}

	/**
	 * A null listener does not clear click handling but reinstalls one that dismisses the dialog.
	 * A non-null listener replaces it and does not dismiss unless it calls dismiss itself.
	 */
	public void setLeftBtnOnclikc(View.OnClickListener listener) {
		if (listener != null) {
			leftBtn.setOnClickListener(listener);
		} else {
			leftBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	public void setTitleVisibility(int visibility) {
		title.setVisibility(visibility);
	}

	public void setRightBtnOnclikc(View.OnClickListener listener) {
		if (listener != null) {
			rightBtn.setOnClickListener(listener);
		} else {
			rightBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	/**
	 * A null drawable is ignored and the current background stays.
	 */
	public void setDialogBackgroud(Drawable drawable) {
		if (drawable != null) {
			tpisDialog.setBackground(drawable);
		}
	}

	/**
	 * The size is read as sp, so 16 gives 16sp, which follows the user's font scale.
	 */
	public void setContentTextSize(int size) {
		content.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}
	
	public void setTitleTextColor(int color) {
		title.setTextColor(color);
	}

	public void setContentTextColor(int color) {
		content.setTextColor(color);
	}

	public void setLeftBtnTextSize(int size) {
		leftBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setLeftBtnTextColor(int color) {
		leftBtn.setTextColor(color);
	}

	public void setRightBtnTextSize(int size) {
		rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setRightBtnTextColor(int color) {
		rightBtn.setTextColor(color);
	}
}
