/*
 * Supplies the emotion grid with a fixed list of eight role drawable ids, each shown as a square
 * 44 dp ImageView. A tap sends that id as an emotion through the presenter and closes the grid.
 */
package com.project.logic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.project.app.MyContext;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.util.AndroidUtil;

class EmotionAdapter extends JavaBeanAdapter<Integer> {

	/**
	 * Computed once when the class loads, so MyContext must already hold a context by then.
	 */
	private static final int SIZE = AndroidUtil.dp2px(MyContext.getContext(), 44);

	public ChatPresenter presenter;

	public EmotionAdapter(final Context context) {
		super(context, 0);

		addAll(new Integer[] {
				R.drawable.role_1_xi,
				R.drawable.role_1_nu,
				R.drawable.role_1_le,
				R.drawable.role_1_ai,
				R.drawable.role_2_xi,
				R.drawable.role_2_nu,
				R.drawable.role_2_le,
				R.drawable.role_2_ai});
	}

	@Override
	protected View newView(final int position, LayoutInflater inflater, ViewGroup parent) {
		ImageView iv = new ImageView(getContext());
		iv.setLayoutParams(new AbsListView.LayoutParams(SIZE, SIZE));
		return iv;
	}

	@Override
	protected void bindView(final int position, ViewHolder holder, Integer item) {
		ImageView iv = (ImageView)holder.getConvertView();
		iv.setImageResource(item);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The drawable id itself is sent as the emotion id.
				presenter.sendEmotion(getItem(position));
				presenter.showGrid(false, false);
			}
		});
	}

}
