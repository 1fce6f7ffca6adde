/*
 * Binds the prepare screen's views into a PrepareFragment and routes their clicks. inject looks up
 * each view through the ViewFinder, stores it in the matching field and attaches one shared click
 * listener to six views. That listener forwards to onClick, which picks the fragment method by
 * view id. stash and onRestoreDialogShowing do nothing, so no state is saved or restored here.
 */
package com.project.ui.home.prepare;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.widget.common.layout.FlowLayout;

import java.util.Map;

public class PrepareFragment$$Injector<T extends PrepareFragment> implements IInjector<T> {

    @Override
    public void stash(T target, boolean save, Map<String, Object> data) {
    }

    @Override
    public void onRestoreDialogShowing(T target, String tag) {
    }

    @Override
    public void inject(final T target, ViewFinder<T> v) {
        target.focus = (Button) v.findViewById(target, R.id.focus);
        target.title = (TextView) v.findViewById(target, R.id.title);
        target.flow = (FlowLayout) v.findViewById(target, R.id.flow);
        target.match = (View) v.findViewById(target, R.id.match);
        target.tip = (TextView) v.findViewById(target, R.id.tip);
        target.chat_list = (ListView) v.findViewById(target, R.id.chat_list);
        target.message = (ImageView) v.findViewById(target, R.id.message);
        target.input = (EditText) v.findViewById(target, R.id.input);
        target.send = (Button) v.findViewById(target, R.id.send);
        target.grid = (GridView) v.findViewById(target, R.id.grid);
        View content = (View) v.findViewById(target, R.id.content);
        // One listener instance serves all six clickable views, so the view id, not the listener,
        // decides the action.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrepareFragment$$Injector.this.onClick(target, v);
            }
        };
        content.setOnClickListener(listener);
        ((View) v.findViewById(target, R.id.back)).setOnClickListener(listener);
        // match and send are wired through the fields assigned above, so those assignments must
        // come first or these calls would dereference null.
        target.match.setOnClickListener(listener);
        target.send.setOnClickListener(listener);
        ((View) v.findViewById(target, R.id.emotion)).setOnClickListener(listener);
        ((View) v.findViewById(target, R.id.more)).setOnClickListener(listener);
    }

    public void onClick(T target, View v) {
        // An id with no case here falls through, and the click does nothing.
        switch (v.getId()) {
            case R.id.content:
                target.content();
                break;
            case R.id.back:
                target.back();
                break;
            case R.id.match:
                target.match();
                break;
            case R.id.send:
                target.send();
                break;
            case R.id.emotion:
                target.emotion();
                break;
            case R.id.more:
                target.more();
                break;
        }
    }
}
