/*
 * Binds EmotionLayer's emotion_box_layout container and its EmotionBox to views found by ID. The
 * other hooks are empty: this class wires no clicks and saves no state. EmotionLayer calls it from
 * onFinishInflate.
 */
package com.project.ui.home.game;

import android.view.View;
import android.widget.FrameLayout;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.widget.component.EmotionBox;

import java.util.Map;

public class EmotionLayer$$Injector<T extends EmotionLayer> implements IInjector<T> {
    @Override
    public void inject(final T target, ViewFinder<T> finder) {
        target.emotion_box_layout = ((FrameLayout) finder.findViewById(target, R.id.emotion_box_layout));
        target.emotion_box = ((EmotionBox) finder.findViewById(target, R.id.emotion_box));
    }

    @Override
    public void onRestoreDialogShowing(T target, String tag) {

    }

    @Override
    public void stash(T target, boolean save, Map<String, Object> outState) {
    }

    public void onClick(T target, View clickedView) {
        clickedView.getId();
    }
}
