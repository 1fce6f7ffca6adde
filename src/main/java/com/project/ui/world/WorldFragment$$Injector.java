/*
 * Binds WorldFragment's views and click handlers: inject() looks up fourteen views by resource id
 * and assigns them to the fragment's fields. It then attaches one shared click listener to six
 * views. That listener forwards each click to onClick(), which picks the fragment method to call
 * from the clicked view's id. The stash and dialog-restore hooks do nothing for this fragment.
 */
package com.project.ui.world;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

import master.flame.danmaku.controller.IDanmakuView;

public class WorldFragment$$Injector<T extends WorldFragment> implements IInjector<T> {
    @Override
    public void inject(final T target, IInjector.ViewFinder<T> finder) {
        // Each lookup is cast to the field's declared type, so a layout whose view with that id
        // has a different class fails here with a ClassCastException.
        target.avatar = (ImageView) finder.findViewById(target, R.id.avatar);
        target.mDanmakuView = (IDanmakuView) finder.findViewById(target, R.id.sv_danmaku);
        target.name = (TextView) finder.findViewById(target, R.id.name);
        target.with_name = (TextView) finder.findViewById(target, R.id.with_name);
        target.time = (TextView) finder.findViewById(target, R.id.time);
        target.blackboard = (ViewGroup) finder.findViewById(target, R.id.blackboard);
        target.title_tip = (TextView) finder.findViewById(target, R.id.title_tip);
        target.title = (TextView) finder.findViewById(target, R.id.title);
        target.member_list = (LinearLayout) finder.findViewById(target, R.id.member_list);
        target.tip = (TextView) finder.findViewById(target, R.id.tip);
        target.chat_list = (ListView) finder.findViewById(target, R.id.chat_list);
        target.message_tip = (TextView) finder.findViewById(target, R.id.message_tip);
        target.input = (EditText) finder.findViewById(target, R.id.input);
        target.grid = (GridView) finder.findViewById(target, R.id.grid);
        // One listener instance serves every clickable view; it carries no per-view state and
        // relies on the view id to route the click.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorldFragment$$Injector.this.onClick(target, v);
            }
        };
        ((View) finder.findViewById(target, R.id.content)).setOnClickListener(onClickListener);
        ((View) finder.findViewById(target, R.id.back)).setOnClickListener(onClickListener);
        ((View) finder.findViewById(target, R.id.share)).setOnClickListener(onClickListener);
        // Reuses the member_list field assigned above rather than looking the view up again, so
        // this line must stay after that assignment.
        target.member_list.setOnClickListener(onClickListener);
        ((View) finder.findViewById(target, R.id.emotion)).setOnClickListener(onClickListener);
        ((View) finder.findViewById(target, R.id.more)).setOnClickListener(onClickListener);
    }

    /**
     * Maps a clicked view's id to the fragment method with the matching name; an id with no case
     * falls through the switch and nothing happens.
     */
    public void onClick(T target, View v) {
        switch (v.getId()) {
            case R.id.content:
                target.content();
                break;
            case R.id.back:
                target.back();
                break;
            case R.id.share:
                target.share();
                break;
            case R.id.member_list:
                target.member_list();
                break;
            case R.id.emotion:
                target.emotion();
                break;
            case R.id.more:
                target.more();
                break;
        }
    }

    @Override
    public void stash(T target, boolean unstash, Map<String, Object> stash) {
    }

    @Override
    public void onRestoreDialogShowing(T target, String tag) {
    }
}
