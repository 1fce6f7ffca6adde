/*
 * Wires a TaskBonusDialog to its layout. inject finds the content frame and stores it in the
 * dialog's field. It also gives the close view a listener that routes through onClick, which calls
 * the dialog's close method. The stash and dialog-restore hooks do nothing for this type.
 */
package com.project.ui.task.main;

import android.view.View;
import android.widget.FrameLayout;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class TaskBonusDialog$$Injector<T extends TaskBonusDialog> implements IInjector<T> {

        @Override
        public void inject(T target, ViewFinder<T> finder) {
            target.content = (FrameLayout) finder.findViewById(target, R.id.content);
            View view;
            view = (View) finder.findViewById(target, R.id.close);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskBonusDialog$$Injector.this.onClick(target, v);
                }
            });
        }

        @Override
        public void stash(T object, boolean stash, Map<String, Object> out) {

        }

        @Override
        public void onRestoreDialogShowing(T object, String restoreKey) {

        }

        /**
         * Ids other than close fall through the switch and are ignored.
         */
        public void onClick(T target, View view) {
        switch (view.getId()) {
            case R.id.close:
                target.close();
                break;
        }
    }
    }
