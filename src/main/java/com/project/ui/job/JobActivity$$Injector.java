/*
 * Binds JobActivity's two tab RadioButtons by id and routes clicks on the close view through one
 * listener to onClick, which calls the activity's close(). The stash and dialog-restore hooks do
 * nothing.
 */
package com.project.ui.job;

import android.view.View;
import android.widget.RadioButton;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class JobActivity$$Injector<T extends JobActivity> implements IInjector<T> {
    @Override
    public void inject(final T target, IInjector.ViewFinder<T> finder) {
        target.tab_daily = (RadioButton) finder.findViewById(target, R.id.tab_daily);
        target.tab_achieve = (RadioButton) finder.findViewById(target, R.id.tab_achieve);

        {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delegates to the outer injector so that all click dispatch stays in the
                    // single switch below.
                    JobActivity$$Injector.this.onClick(target, v);
                }
            };
            
            ((View) finder.findViewById(target, R.id.close)).setOnClickListener(listener);
        }
    }

    @Override
    public void stash(T target, boolean saveOrRestore, Map<String, Object> savedMap) {
    }

    @Override
    public void onRestoreDialogShowing(T target, String name) {
    }

    public void onClick(T target, View v) {
        switch (v.getId()){
        case R.id.close: target.close(); break;
        }
    }
}
