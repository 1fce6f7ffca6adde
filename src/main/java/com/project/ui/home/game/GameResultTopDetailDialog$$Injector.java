/*
 * Binds the three views of a GameResultTopDetailDialog to its fields and sends clicks on share and
 * top_up_value through one listener to onClick, which calls button or upClick by view ID. The save
 * and dialog-restore hooks do nothing.
 */
package com.project.ui.home.game;

import android.view.View;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class GameResultTopDetailDialog$$Injector<T extends GameResultTopDetailDialog> implements IInjector<T> {
    @Override
    public void inject(final T target, ViewFinder<T>finder) {
        View view;
        view = finder.findViewById(target, R.id.rl_top_content);
        target.rl_top_content = (android.widget.RelativeLayout) view;

        view = finder.findViewById(target, R.id.top_value);
        target.top_value = (android.widget.TextView) view;

        view = finder.findViewById(target, R.id.top_up_value);
        target.top_up_value = (android.widget.TextView) view;

        // One listener instance serves both clickable views; the view ID passed in decides the
        // action.
        android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                GameResultTopDetailDialog$$Injector.this.onClick((T) target,view);
            }
        };finder.findViewById(target, R.id.share).setOnClickListener(listener);
        // Uses the field assigned above, so this line must stay after the top_up_value lookup.
        target.top_up_value.setOnClickListener(listener);
    }

    public void onClick(T target,View view) {
        switch(view.getId()) {
            case  R.id.share:
                target.button();
                break;
            case  R.id.top_up_value:
                target.upClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void stash(T host, boolean isRestore, Map<String, Object>map) {
    }

    @Override
    public void onRestoreDialogShowing(T host, String tag) {
    }
}
