/*
 * Supplies a fixed set of eight emotion images as square 44 dp cells and forwards a tapped image's
 * drawable id to the presenter. Because the layout id is 0, newView builds each ImageView in code
 * instead of inflating a layout.
 */
package com.project.ui.home.prepare;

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
     * Computed once when the class loads, from MyContext's context rather than the adapter's own.
     */
    private static final int SIZE = AndroidUtil.dp2px(MyContext.getContext(), 44);

    /**
     * Must be assigned before any cell is clicked, because the click handler dereferences it
     * without a check.
     */
    public PreparePresenter presenter;

    public EmotionAdapter(Context context) {
        super(context, 0);
        addAll(new Integer[]{
                R.drawable.role_1_xi,
                R.drawable.role_1_nu,
                R.drawable.role_1_le,
                R.drawable.role_1_ai,
                R.drawable.role_2_xi,
                R.drawable.role_2_nu,
                R.drawable.role_2_le,
                R.drawable.role_2_ai,
        });
    }

    @Override
    protected View newView(int position, LayoutInflater inflater, ViewGroup parent) {
        ImageView iv = new ImageView(getContext());
        iv.setLayoutParams(new AbsListView.LayoutParams(SIZE, SIZE));
        return iv;
    }

    @Override
    protected void bindView(final int position, ViewHolder holder, Integer item) {
        ImageView iv = (ImageView) holder.getConvertView();
        iv.setImageResource(item);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the drawable id stored at this position, which is the same value bound as
                // the image.
                presenter.sendEmotion(getItem(position));
            }
        });
    }

}
