package engine.android.widget.common.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 操作项容器
 * <p>
 * A row (or column) of actions that share its length equally.
 */
public class ActionContainer extends LinearLayout {

    public ActionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAction(View action) {
        // Zero length along the orientation plus weight 1 gives every action an equal share,
        // whatever its content size.
        LayoutParams params = getOrientation() == HORIZONTAL
                ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                : new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        addView(action, params);
    }
}
