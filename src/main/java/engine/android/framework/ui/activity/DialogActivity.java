/*
 * Single-pane activity shown as a dialog. It applies the dialog theme, lets subclasses edit the
 * window attributes once in onCreate, and plays optional enter and exit animations.
 */
package engine.android.framework.ui.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import engine.android.framework.R;

/**
 * 以对话框形式显示的单页面Activity
 */
public class DialogActivity extends SinglePaneActivity {

    private int exitAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it is in place before the window and
        // content are created.
        setTheme(R.style.Theme_Dialog);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        setupParams(params);
        window.setAttributes(params);
    }

    /**
     * 定制窗口参数（大小、位置、动画等）
     */
    protected void setupParams(WindowManager.LayoutParams params) {}

    /**
     * 设置进入和退出动画，0表示不设置
     */
    protected void setAnimation(int enterAnimation, int exitAnimation) {
        // The enter animation is applied at once, so call this while the activity is starting; the
        // exit one is kept for finish, where 0 skips it.
        overridePendingTransition(enterAnimation, 0);
        this.exitAnimation = exitAnimation;
    }

    @Override
    public void finish() {
        super.finish();
        if (exitAnimation != 0) overridePendingTransition(0, exitAnimation);
    }
}
