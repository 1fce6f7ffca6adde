/*
 * Binds a TaskFragment's view fields and click handlers. inject looks up each id in the fragment's
 * layout, casts it to the field's declared type and assigns it. It then sets listeners on the
 * start button, the member panel and the bottom view. Each listener forwards to onClick, which
 * calls the matching fragment method by view id. The stash and dialog-restore hooks are empty, so
 * no state is saved or restored for this type.
 */
package com.project.ui.task.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

/**
 * The bound on T allows any TaskFragment subclass as the target, since every field and handler it
 * touches is declared in TaskFragment.
 */
public class TaskFragment$$Injector<T extends TaskFragment> implements IInjector<T> {

        @Override
        public void inject(T target, ViewFinder<T> finder) {
            // Each cast throws ClassCastException if the layout declares a different view class
            // for that id.
            target.number = (TextView) finder.findViewById(target, R.id.number);
            target.enroll_info = (LinearLayout) finder.findViewById(target, R.id.enroll_info);
            target.enroll_text = (TextView) finder.findViewById(target, R.id.enroll_text);
            target.enroll_money = (TextView) finder.findViewById(target, R.id.enroll_money);
            target.enroll_count = (TextView) finder.findViewById(target, R.id.enroll_count);
            target.belt = (ImageView) finder.findViewById(target, R.id.belt);
            target.enrolled_info = (RelativeLayout) finder.findViewById(target, R.id.enrolled_info);
            target.enrolled_title = (TextView) finder.findViewById(target, R.id.enrolled_title);
            target.enrolled_desc = (TextView) finder.findViewById(target, R.id.enrolled_desc);
            target.progress = (TaskProgress) finder.findViewById(target, R.id.progress);
            target.progress_start = (TextView) finder.findViewById(target, R.id.progress_start);
            target.progress_end = (TextView) finder.findViewById(target, R.id.progress_end);
            target.cover = (ImageView) finder.findViewById(target, R.id.cover);
            target.time_text = (TextView) finder.findViewById(target, R.id.time_text);
            target.time = (TextView) finder.findViewById(target, R.id.time);
            target.start = (Button) finder.findViewById(target, R.id.start);
            target.start_info = (LinearLayout) finder.findViewById(target, R.id.start_info);
            target.money = (TextView) finder.findViewById(target, R.id.money);
            target.count = (TextView) finder.findViewById(target, R.id.count);
            target.member_info = (RelativeLayout) finder.findViewById(target, R.id.member_info);
            target.avatar_container = (RelativeLayout) finder.findViewById(target, R.id.avatar_container);
            target.avatar_more = (TextView) finder.findViewById(target, R.id.avatar_more);
            target.step_1 = (TextView) finder.findViewById(target, R.id.step_1);
            target.step_2 = (TextView) finder.findViewById(target, R.id.step_2);
            // start and member_info are looked up again here instead of reusing the assigned
            // fields. bottom has no field and is found only to take a click.
            View view;
            view = (View) finder.findViewById(target, R.id.start);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskFragment$$Injector.this.onClick(target, v);
                }
            });
            view = (View) finder.findViewById(target, R.id.member_info);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskFragment$$Injector.this.onClick(target, v);
                }
            });
            // A click on bottom reaches detail, which opens the detail page for the fragment's
            // type.
            view = (View) finder.findViewById(target, R.id.bottom);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskFragment$$Injector.this.onClick(target, v);
                }
            });
        }

        /**
         * Empty: nothing from the fragment is written to out.
         */
        @Override
        public void stash(T object, boolean stash, Map<String, Object> out) {

        }

        @Override
        public void onRestoreDialogShowing(T object, String restoreKey) {

        }

        /**
         * Dispatches on the clicked view's id: start sends the prepare request, member_info opens
         * the member list and bottom opens the detail page. Any other id is ignored.
         */
        public void onClick(T target, View view) {
        switch (view.getId()) {
            case R.id.start:
                target.start();
                break;
            case R.id.member_info:
                target.member_info();
                break;
            case R.id.bottom:
                target.detail();
                break;
        }
    }
    }
