/*
 * Binds MoneyOutSuccessFragment's two text views and sends clicks on its finish view to the
 * fragment's done method. The finish view gets no field; its listener is attached directly to the
 * view returned by the lookup.
 */
package com.project.ui.me;

import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class MoneyOutSuccessFragment$$Injector<T extends MoneyOutSuccessFragment> implements IInjector<T> {
    public void inject(final T target, IInjector.ViewFinder<T> finder) {
        target.time = (TextView) finder.findViewById(target, R.id.time);
        target.daozhang = (TextView) finder.findViewById(target, com.lorlenia.tongxue.R.id.daozhang);

        // A click on any id other than finish is ignored by onClick.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                MoneyOutSuccessFragment$$Injector.this.onClick((T) target, v);
            }
        };
        finder.findViewById(target, com.lorlenia.tongxue.R.id.finish).setOnClickListener(onClickListener);
    }

    public void onClick(T target, View v) {
        int viewId = v.getId();
        switch (viewId) {
            case com.lorlenia.tongxue.R.id.finish:
                target.done();
                break;
            default:
                break;
        }
    }

    /**
     * Empty, so nothing is stashed or restored for this fragment.
     */
    public void stash(T target, boolean stash, Map<String, Object> map) {

    }

    public void onRestoreDialogShowing(T target, String tag) {
    }

}
