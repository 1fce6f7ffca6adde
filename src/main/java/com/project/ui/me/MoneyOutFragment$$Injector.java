/*
 * Binds MoneyOutFragment's views by resource id and routes clicks on its payment rows, "all" label
 * and confirm button to the fragment's handler methods. inject fills the target's fields first and
 * then attaches a single shared listener, so the fields it reads (weixin, qq, all, ok) must
 * already be set when it does. That listener forwards every click to onClick, which chooses the
 * handler by the clicked view's id. The stash and dialog-restore hooks do nothing here, so no
 * state is saved or restored for this fragment.
 */
package com.project.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class MoneyOutFragment$$Injector<T extends MoneyOutFragment> implements IInjector<T> {
    /**
     * Each lookup is cast to the field's declared widget type, so the layout must use a matching
     * widget under each id.
     */
    public void inject(final T target, IInjector.ViewFinder<T> finder) {
        target.pay_container = (LinearLayout) finder.findViewById(target, R.id.pay_container);
        target.weixin = (RelativeLayout) finder.findViewById(target, R.id.weixin);
        target.weixin_check = (CheckBox) finder.findViewById(target, R.id.weixin_check);
        target.pay_divider = (View) finder.findViewById(target, R.id.pay_divider);
        target.qq = (RelativeLayout) finder.findViewById(target, R.id.qq);
        target.qq_check = (CheckBox) finder.findViewById(target, R.id.qq_check);
        target.money = (EditText) finder.findViewById(target, R.id.money);
        target.my_money = (TextView) finder.findViewById(target, R.id.my_money);
        target.tip = (TextView) finder.findViewById(target, R.id.tip);
        target.all = (TextView) finder.findViewById(target, R.id.all);
        target.ok = (Button) finder.findViewById(target, R.id.ok);

        // One listener instance serves all four clickable views; the view's id, not the listener,
        // tells them apart.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                MoneyOutFragment$$Injector.this.onClick((T) target, v);
            }
        };
        // Listeners are attached only after every field is assigned, because these calls read
        // those fields.
        target.weixin.setOnClickListener(onClickListener);
        target.qq.setOnClickListener(onClickListener);
        target.all.setOnClickListener(onClickListener);
        target.ok.setOnClickListener(onClickListener);
    }

    /**
     * A click on any id other than the four wired above falls to the default branch and does
     * nothing.
     */
    public void onClick(T target, View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.ok:
                target.ok();
                break;
            case R.id.weixin:
                target.weixin();
                break;
            case R.id.all:
                target.all();
                break;
            case R.id.qq:
                target.qq();
                break;
            default:
                break;
        }
    }

    public void stash(T target, boolean stash, Map<String, Object> map) {

    }

    public void onRestoreDialogShowing(T target, String tag) {
    }

}
