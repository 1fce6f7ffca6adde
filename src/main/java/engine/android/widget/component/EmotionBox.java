/*
 * Shows a grid of emotions, each either an icon or a phrase. The constructor sets four columns
 * unless the layout's attributes already give android:numColumns. EmotionAdapter binds each
 * EmotionItem to one reusable item view, and it hides the icon or text view when that part is
 * absent. Because of this, a recycled view never keeps content from an earlier item.
 */
package engine.android.widget.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import engine.android.widget.R;

import java.util.List;

/**
 * 表情面板
 * <p>
 * A grid of emotions, each an icon or a short phrase (four to a row unless the layout sets
 * android:numColumns).
 */
public class EmotionBox extends GridView {

    private static final int COLUMNS = 4;

    public EmotionBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only numColumns is requested, so index 0 below refers to it. The array is recycled once
        // checked.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.numColumns });
        if (!a.hasValue(0)) {
            setNumColumns(COLUMNS);
        }

        a.recycle();
    }

    public static class EmotionItem {

        /** Drawable of an icon emotion, 0 for a phrase */
        public final int icon;
        /** The phrase, null for an icon */
        public final String text;

        public EmotionItem(int icon) {
            this.icon = icon;
            this.text = null;
        }

        public EmotionItem(String text) {
            this.icon = 0;
            this.text = text;
        }
    }

    public static class EmotionAdapter extends ArrayAdapter<EmotionItem> {

        public EmotionAdapter(Context context, List<EmotionItem> list) {
            super(context, R.layout.emotion_box_item, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.emotion_box_item, parent, false);
            }

            // An item from the icon constructor has null text, and one from the phrase constructor
            // has icon 0. Each branch below handles one of these two cases.
            EmotionItem item = getItem(position);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            TextView text = (TextView) view.findViewById(R.id.text);
            if (item.icon != 0) {
                icon.setImageResource(item.icon);
                icon.setVisibility(VISIBLE);
            } else {
                // The image is cleared as well as hidden, because a recycled view may still hold
                // an earlier item's drawable.
                icon.setImageDrawable(null);
                icon.setVisibility(GONE);
            }

            text.setText(item.text);
            // Only null hides the text view. An empty phrase still leaves it visible.
            text.setVisibility(item.text != null ? VISIBLE : GONE);
            return view;
        }
    }
}
