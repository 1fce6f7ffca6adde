/*
 * Wires the protocol screen's back view. inject looks it up by id and attaches a listener that
 * forwards clicks to onClick, which calls the target's back(). Dialog restore and state stash do
 * nothing.
 */
package com.project.ui.login.register;

import android.view.View;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class ProtocolFragment$$Injector<T extends ProtocolFragment> implements IInjector<T> {
    @Override
    public void inject(T target, ViewFinder<T> finder) {

        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Calls onClick through the injector instance, so an override of onClick in a
                // subclass would receive the click.
                ProtocolFragment$$Injector.this.onClick(target, v);
            }
        };

        ((View)finder.findViewById(target, R.id.back)).setOnClickListener(onClickListener);;
    }

    @Override
    public void onRestoreDialogShowing(T target, String name) {


    }

    @Override
    public void stash(T target, boolean saveOrRestore, Map<String, Object> savedMap) {


    }

    public void onClick(T target, View v)
    {
        int id = v.getId();

        // Any id other than back is ignored.
        switch (id)
        {
            case R.id.back:
                target.back();
                break;
            default:
                break;
        }
    }
}
