/*
 * Assigns PaySuccessFragment's belt image and item_container layout by id, and routes clicks on
 * the finish view through onClick to the fragment's done method. The stash and dialog-restore
 * hooks are empty.
 */
package com.project.ui.task.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class PaySuccessFragment$$Injector<T extends PaySuccessFragment> implements IInjector<T> {

    @Override
    public void inject(final T t, ViewFinder<T> viewFinder) {
        t.belt = (ImageView) viewFinder.findViewById(t, R.id.belt);
        t.item_container = (LinearLayout) viewFinder.findViewById(t, R.id.item_container);
        ((View) viewFinder.findViewById(t, R.id.finish)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PaySuccessFragment$$Injector.this.onClick(t, v);
                    }
                });
    }

    @Override
    public void onRestoreDialogShowing(T t, String id) {
    }

    @Override
    public void stash(T t, boolean stash, Map<String, Object> map) {
    }

    /**
     * Checks the id, so only the finish view calls done.
     */
    public void onClick(T t, View view) {
        if (view.getId() == R.id.finish) t.done();
    }
}
