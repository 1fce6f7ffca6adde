/*
 * Binds MainFragment's views and click handlers to its inflated layout. inject looks up each view
 * by resource id through the supplied finder, casts it and stores it in the matching
 * package-visible field of the fragment. It then attaches one shared click listener to twelve
 * views. That listener forwards every click to onClick, which switches on the clicked view's id
 * and calls the fragment method of the same name. The dialog-restore and stash hooks have empty
 * bodies.
 */
package com.project.ui.home.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.project.widget.LevelStar;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.framework.ui.widget.AvatarImageView;

import java.util.Map;

/**
 * Generic over MainFragment and its subclasses; because fields are assigned directly, the target
 * fields and click methods must stay non-private.
 */
public class MainFragment$$Injector<T extends MainFragment> implements IInjector<T> {
    @Override
    public void inject(final T target, IInjector.ViewFinder<T> finder) {

        // Each cast must match the view class the layout declares for that id; a mismatch throws
        // ClassCastException here, before any listener is attached.
        target.avatar = (AvatarImageView) finder.findViewById(target, R.id.avatar);
        target.name = (TextView) finder.findViewById(target, R.id.name);
        target.level_title = (ImageView) finder.findViewById(target, R.id.level_title);
        target.level_star = (LevelStar) finder.findViewById(target, R.id.level_star);
        target.school = (TextView) finder.findViewById(target, R.id.school);
        target.grade = (TextView) finder.findViewById(target, R.id.grade);
        target.gold_icon = (ImageView) finder.findViewById(target, R.id.gold_icon);
        target.gold = (TextView) finder.findViewById(target, R.id.gold);
        target.mall = (ImageView) finder.findViewById(target, R.id.mall);
        target.bonus = (ImageView) finder.findViewById(target, R.id.bonus);
        target.task = (ImageView) finder.findViewById(target, R.id.task);
        target.job = (ImageView) finder.findViewById(target, R.id.job);
        target.job_tip = (View) finder.findViewById(target, R.id.job_tip);
        target.role_name = (TextView) finder.findViewById(target, R.id.role_name);
        target.role_exp = (ProgressBar) finder.findViewById(target, R.id.role_exp);
        target.role_level = (TextView) finder.findViewById(target, R.id.role_level);
        target.role_icon = (ImageView) finder.findViewById(target, R.id.role_icon);
        target.role_small_icon_left = (ImageView) finder.findViewById(target, R.id.role_small_icon_left);
        target.role_small_icon_right = (ImageView) finder.findViewById(target, R.id.role_small_icon_right);
        target.conversation = (View) finder.findViewById(target, R.id.conversation);

        // A single listener instance serves every clickable view, and the view handed to onClick
        // is what tells the clicks apart.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                MainFragment$$Injector.this.onClick((T) target, view);
            }
        };

        ((View) finder.findViewById(target, R.id.user_info)).setOnClickListener(listener);
        ((View) finder.findViewById(target, R.id.gold_container)).setOnClickListener(listener);
        // These calls reuse fields assigned above, so the assignments must run first or the calls
        // would dereference null; views used only for clicks are looked up inline instead of being
        // stored.
        target.bonus.setOnClickListener(listener);
        target.mall.setOnClickListener(listener);
        ((View) finder.findViewById(target, R.id.ranking)).setOnClickListener(listener);
        target.task.setOnClickListener(listener);
        target.job.setOnClickListener(listener);
        target.role_icon.setOnClickListener(listener);
        target.conversation.setOnClickListener(listener);
        ((View) finder.findViewById(target, R.id.start)).setOnClickListener(listener);
        ((View) finder.findViewById(target, R.id.world)).setOnClickListener(listener);
        ((View) finder.findViewById(target, R.id.notice_btn)).setOnClickListener(listener);
    }

    @Override
    public void onRestoreDialogShowing(T target, String name) {
    }

    /**
     * The case labels require the R.id values to be compile-time constants; a click from any id
     * not listed falls through the switch and does nothing. For example, a tap on R.id.mall ends
     * in target.mall(), which plays the click sound and opens the mall screen.
     */
    public void onClick(T target, android.view.View view) {
        switch (view.getId()) {
            case R.id.user_info:
                target.user_info();
                break;
            case R.id.gold_container:
                target.gold_container();
                break;
            case R.id.bonus:
                target.bonus();
                break;
            case R.id.mall:
                target.mall();
                break;
            case R.id.ranking:
                target.ranking();
                break;
            case R.id.task:
                target.task();
                break;
            case R.id.job:
                target.job();
                break;
            case R.id.role_icon:
                target.role_icon();
                break;
            case R.id.conversation:
                target.conversation();
                break;
            case R.id.start:
                target.start();
                break;
            case R.id.world:
                target.world();
                break;
            case R.id.notice_btn:
                target.notice_btn();
                break;

        }
    }

    @Override
    public void stash(T target, boolean saveOrRestore, Map<String, Object> map) {
    }
}
