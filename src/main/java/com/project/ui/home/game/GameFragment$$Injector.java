/*
 * Binds the GameFragment's view fields to the views the finder returns for each id, casting each
 * one to the field's type, and sends clicks on the emotion view to the fragment's emotion method.
 * Saving state and restoring dialogs do nothing here.
 */
package com.project.ui.home.game;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

public class GameFragment$$Injector<T extends GameFragment> implements IInjector<T> {

    @Override
    public void inject(T target, ViewFinder<T> finder) {
        // Each cast assumes the view with that id has the field's type; a view of another type
        // throws ClassCastException here.
        target.start_timer_container = (android.view.View)
                finder.findViewById(target, R.id.start_timer_container);
        target.start_timer = (com.airbnb.lottie.LottieAnimationView)
                finder.findViewById(target, R.id.start_timer);
        target.team = (android.widget.LinearLayout)
                finder.findViewById(target, R.id.team);
        target.enemy = (android.widget.LinearLayout)
                finder.findViewById(target, R.id.enemy);
        target.question = (android.widget.TextView)
                finder.findViewById(target, R.id.question);
        target.brief = (android.widget.TextView)
                finder.findViewById(target, R.id.brief);
        // The number view is looked up with an id from the com.jaygoo.widget resource class, not
        // the app's own R.
        target.number = (android.widget.TextView)
                finder.findViewById(target, com.jaygoo.widget.R.id.number);
        target.options = (android.widget.ListView)
                finder.findViewById(target, R.id.options);
        target.emotion_layer = (com.project.ui.home.game.EmotionLayer)
                finder.findViewById(target, R.id.emotion_layer);
        target.tool_layer = (com.project.ui.home.game.ToolLayer)
                finder.findViewById(target, R.id.tool_layer);
        target.tool_animation = (android.widget.FrameLayout)
                finder.findViewById(target, R.id.tool_animation);
        target.breath = (android.view.View)
                finder.findViewById(target, R.id.breath);
        target.next_question_mask = (android.widget.RelativeLayout)
                finder.findViewById(target, R.id.next_question_mask);
        target.next_question = (android.widget.LinearLayout)
                finder.findViewById(target, R.id.next_question);
        target.next_question_text = (android.widget.TextView)
                finder.findViewById(target, R.id.next_question_text);
        android.view.View.OnClickListener onClickListener;
        // One listener instance delegates to this injector's onClick, which picks the target
        // method by view id; only the emotion view gets it.
        onClickListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                GameFragment$$Injector.this.onClick((T)target, v);
            }
        };
        ((android.view.View) finder.findViewById(target, R.id.emotion)).setOnClickListener(onClickListener);
    }

    @Override
    public void stash(T target, boolean save, java.util.Map<String, Object> map) {
    }

    @Override
    public void onRestoreDialogShowing(T target, String tag) {
    }

    /**
     * Dispatches a click by the view's id; clicks on any other id do nothing.
     */
    public void onClick(T target, android.view.View v) {
        if (v.getId() == R.id.emotion) target.emotion();
    }

}
