/*
 * Binds the views of a GameResultTopChangeDialog to its fields and routes clicks on the share view
 * back to the dialog. inject looks up each ID through the supplied finder and casts the view to
 * the field's widget type. It can only run after the dialog's content view has been set, and a
 * layout whose view has a different type fails with ClassCastException. A share click passes
 * through onClick, which switches on the view ID and calls the dialog's button method. The
 * state-saving and dialog-restore hooks are left empty.
 */
package com.project.ui.home.game;

import android.view.View;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class GameResultTopChangeDialog$$Injector<T extends GameResultTopChangeDialog> implements IInjector<T> {
    @Override
    public void inject(final T target, ViewFinder<T>finder) {
        View view;
        view = finder.findViewById(target, R.id.frame_container);
        target.frame_container = (android.widget.LinearLayout) view;

        view = finder.findViewById(target, R.id.rl_content);
        target.rl_content = (android.widget.RelativeLayout) view;

        view = finder.findViewById(target, R.id.start1);
        target.start1 = (android.widget.ImageView) view;

        view = finder.findViewById(target, R.id.start2);
        target.start2 = (android.widget.ImageView) view;

        view = finder.findViewById(target, R.id.start3);
        target.start3 = (android.widget.ImageView) view;

        view = finder.findViewById(target, R.id.top_arrow);
        target.top_arrow = (android.widget.ImageView) view;

        view = finder.findViewById(target, R.id.iv_level_ic);
        target.iv_level_ic = (android.widget.ImageView) view;

        view = finder.findViewById(target, R.id.light);
        target.light = (android.widget.ImageView) view;

        view = finder.findViewById(target, R.id.rl_result);
        target.rl_result = (android.widget.LinearLayout) view;

        view = finder.findViewById(target, R.id.top_change);
        target.top_change = (android.widget.TextView) view;

        view = finder.findViewById(target, R.id.ll_top_change);
        target.ll_top_change = (android.widget.LinearLayout) view;

        view = finder.findViewById(target, R.id.gold);
        target.gold = (android.widget.TextView) view;

        view = finder.findViewById(target, R.id.level_value);
        target.level_value = (android.widget.TextView) view;

        // The share view is not kept in a field; it is looked up here only to attach the click
        // listener.
        finder.findViewById(target, R.id.share).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Forwards through the injector's own onClick so that every click goes through the
                // single ID switch below.
                GameResultTopChangeDialog$$Injector.this.onClick((T) target,view);
            }
        });
    }

    /**
     * Dispatches on the view ID; any ID other than share is ignored.
     */
    public void onClick(T target,View view) {
        switch(view.getId()) {
            case  R.id.share:
                target.button();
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
