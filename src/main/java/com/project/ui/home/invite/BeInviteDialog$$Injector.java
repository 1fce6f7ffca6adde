/*
 * Binds the views and click handling for BeInviteDialog and its subclasses. inject first lets the
 * GameDialog injector bind its part, then looks up each field by its id, casts it, and attaches
 * one shared listener to both buttons. Clicks go to onClick, which runs the parent handler and
 * then calls cancel() or ok() on the target, so subclass overrides of those two methods take
 * effect.
 */
package com.project.ui.home.invite;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.widget.GameDialog$$Injector;
import com.project.widget.LevelStar;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class BeInviteDialog$$Injector<T extends BeInviteDialog> extends GameDialog$$Injector<T> {
    @Override
    public void inject(final T target, IInjector.ViewFinder<T> finder) {
        // Parent binding first, so GameDialog's own views are set before this class's.
        super.inject(target, finder);
        target.avatar = (ImageView) finder.findViewById(target, R.id.avatar);
        target.gender = (ImageView) finder.findViewById(target, R.id.gender);
        target.name = (TextView) finder.findViewById(target, R.id.name);
        target.level_title = (ImageView) finder.findViewById(target, R.id.level_title);
        target.level_star = (LevelStar) finder.findViewById(target, R.id.level_star);
        target.tip = (TextView) finder.findViewById(target, R.id.tip);
        target.cancel = (Button) finder.findViewById(target, R.id.cancel);
        target.ok = (Button) finder.findViewById(target, R.id.ok);

        // One listener serves both buttons; onClick tells them apart by view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeInviteDialog$$Injector.this.onClick((T) target, v);
            }
        };
        target.cancel.setOnClickListener(listener);
        target.ok.setOnClickListener(listener);
    }

    @Override
    public void onRestoreDialogShowing(T target, String tag) {
        super.onRestoreDialogShowing(target, tag);
    }

    @Override
    public void stash(T target, boolean save, Map<String, Object> map) {
        super.stash(target, save, map);
    }

    @Override
    public void onClick(T target, View v) {
        super.onClick(target, v);
        // Ids other than cancel and ok get only the parent handler.
        switch (v.getId()) {
            case R.id.cancel:
                target.cancel();
                break;
            case R.id.ok:
                target.ok();
                break;
        }
    }
}
