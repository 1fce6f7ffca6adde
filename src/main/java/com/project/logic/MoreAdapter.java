/*
 * Supplies the extra-actions grid with two items, pick photo and take photo, each drawn as a
 * centered TextView with its icon above the label. A tap passes the item to the presenter, which
 * chooses the action by icon id.
 */
package com.project.logic;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.util.AndroidUtil;

class MoreAdapter extends JavaBeanAdapter<MoreItem> {

	public ChatPresenter presenter;

	public MoreAdapter(Context context) {
		super(context, 0);

		add(new MoreItem(R.drawable.prepare_more_pick_photo, "照片"));
		add(new MoreItem(R.drawable.prepare_more_take_photo, "拍照"));
	}

	@Override
	protected View newView(int position, LayoutInflater inflater, ViewGroup parent) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setCompoundDrawablePadding(AndroidUtil.dp2px(getContext(), 4));
		tv.setTextSize(12);
		tv.setTextColor(Color.parseColor("#62698C"));
		return tv;
	}

	@Override
	protected void bindView(final int position, ViewHolder holder, final MoreItem item) {
		TextView tv = (TextView)holder.getConvertView();
		tv.setText(item.text);
		// Placing the icon in the top slot stacks it above the text, with the 4 dp padding from
		// newView between them.
		tv.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				presenter.clickMoreItem(item);
			}
		});
	}

}
