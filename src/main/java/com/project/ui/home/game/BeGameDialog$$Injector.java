/*
 * Wires BeGameDialog's two buttons. It looks up cancel and ok by numeric ID and gives both the
 * same click listener. That listener passes each click to onClick, which picks the dialog method
 * by the clicked view's ID.
 */
package com.project.ui.home.game;

import android.view.View;
import android.widget.Button;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class BeGameDialog$$Injector<T extends BeGameDialog> implements IInjector<T> {
    @Override
    public void inject(final T target, ViewFinder<T> finder) {
        target.cancel = ((Button) finder.findViewById(target, 2131230821));
        target.ok = ((Button) finder.findViewById(target, 2131231066));
        // One shared invoker serves both buttons, so which action runs is decided only by the view
        // ID in onClick.
        View.OnClickListener invoker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeGameDialog$$Injector.this.onClick(target, v);
            }
        };
        target.cancel.setOnClickListener(invoker);
        target.ok.setOnClickListener(invoker);
    }

    @Override
    public void onRestoreDialogShowing(T target, String tag) {

    }

    @Override
    public void stash(T target, boolean save, Map<String, Object> outState) {
    }

    public void onClick(T target, View clickedView) {
        int id = clickedView.getId();
        // The first ID calls cancel_(), the second calls ok(), and any other ID does nothing.
        switch (id) {
            case 2131230821:
                target.cancel_();
                break;
            case 2131231066:
                target.ok();
                break;
        }
    }
}
