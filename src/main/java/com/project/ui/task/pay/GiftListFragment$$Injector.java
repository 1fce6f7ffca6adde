/*
 * Wires GiftListFragment's views. It assigns the no_gift_check check box and routes clicks on the
 * no_gift view through onClick to the fragment's no_gift method. The stash and dialog-restore
 * hooks do nothing.
 */
package com.project.ui.task.pay;

import android.view.View;
import android.widget.CheckBox;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class GiftListFragment$$Injector<T extends GiftListFragment> implements IInjector<T> {

    @Override
    public void inject(final T t, ViewFinder<T> viewFinder) {
        t.no_gift_check = (CheckBox) viewFinder.findViewById(t, R.id.no_gift_check);
        ((View) viewFinder.findViewById(t, R.id.no_gift)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GiftListFragment$$Injector.this.onClick(t, v);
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
     * Dispatches by view id; clicks from any other id are ignored.
     */
    public void onClick(T t, View view) {
        if (view.getId() == R.id.no_gift) t.no_gift();
    }
}
