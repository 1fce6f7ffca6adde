/*
 * Binds the flow, day7 and sign views of a SignDialog by resource id. It also wires a click
 * listener on sign that routes through onClick to the dialog's sign method; stash and the restore
 * hook do nothing.
 */
package com.project.ui.home.sign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class SignDialog$$Injector<T extends SignDialog>
        implements IInjector<T> {
    public void inject(final T t, IInjector.ViewFinder<T>
            finder) {
        t.flow =
                (ViewGroup) finder.findViewById(t,
                        R.id.flow);
        t.day7 =
                (View) finder.findViewById(t,
                        R.id.day7);
        t.sign =
                (ImageView) finder.findViewById(t,
                        R.id.sign);
        View view = t.sign;
        // The listener captures t, so each click is dispatched back to the same dialog instance.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SignDialog$$Injector.this.onClick(t, view);
            }
        });
    }

    public void stash(T t, boolean b, Map<String, Object>
            map) {
    }

    public void onClick(T t, View view) {
        // Only the sign id is handled; any other id falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.sign: {
                t.sign();
                break;
            }
        }
    }

    public void onRestoreDialogShowing(T t, String key) {
    }
}
