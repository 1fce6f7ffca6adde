package engine.android.widget.common.layout;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 软键盘布局
 * <p>
 * Root frame for a screen with a chat input. The window resizes for the soft keyboard, and this
 * frame lays its content out again in the height that is left, so the input stays above the
 * keyboard.
 */
public class KeyboardLayout extends FrameLayout {

    /**
     * Only this constructor exists, so the frame can be built in code but not inflated from a
     * layout file.
     */
    public KeyboardLayout(Context context) {
        super(context);
    }
}
