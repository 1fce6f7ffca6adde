/*
 * Horizontal row of star icons whose number is set by setStar.
 */
package com.project.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlenia.tongxue.R;

import engine.android.util.AndroidUtil;

public class LevelStar extends LinearLayout {
    public LevelStar(Context context) {
        super(context);
    }

    public LevelStar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears the row first, so repeated calls replace the stars instead of adding to them; a count
     * of 0 or less leaves the row empty.
     */
    public void setStar(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            addStar();
        }
    }

    private void addStar() {
        ImageView star = new ImageView(getContext());
        star.setAdjustViewBounds(true);
        star.setImageResource(R.drawable.level_star);
        // A 1 dp padding on each side separates adjacent stars.
        int pad = AndroidUtil.dp2px(getContext(), 1);
        star.setPadding(pad, pad, pad, pad);
        addView(star);
    }
}
