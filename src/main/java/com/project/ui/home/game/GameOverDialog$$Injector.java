/*
 * Wires GameOverDialog's annotated members. inject looks up the light, tip and role views by id
 * through the finder. It also routes clicks on the button view to the dialog's button method. The
 * dialog-restore and stash hooks do nothing.
 */
package com.project.ui.home.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

/**
 * 辅助完成{@link com.project.ui.home.game.GameOverDialog}的依赖注入.
 */
public class GameOverDialog$$Injector<T extends GameOverDialog> implements IInjector<T> {
    
    @Override
    public void inject(final T target, ViewFinder<T> finder) {
        target.light = (ImageView) finder.findViewById(target, R.id.light);
        target.tip = (TextView) finder.findViewById(target, R.id.tip);
        target.role = (ImageView) finder.findViewById(target, R.id.role);
        
        // A single listener forwards every click to onClick below, which filters by view id.
        final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameOverDialog$$Injector.this.onClick(target, v);
                }
            };
        View view = (View) finder.findViewById(target, R.id.button);
        view.setOnClickListener(listener);
    }
    
    @Override
    public void onRestoreDialogShowing(T target, String tag) {
    }
    
    @Override
    public void stash(T target, boolean save, Map<String, Object> stashLibrary) {
    }
    
    /**
     * Clicks from any view other than R.id.button are ignored.
     */
    public void onClick(final T target, View view) {
        if (view.getId() != R.id.button) return;
        target.button();
    }
}
