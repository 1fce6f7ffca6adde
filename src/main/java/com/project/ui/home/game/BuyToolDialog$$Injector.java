/*
 * Binds BuyToolDialog's eight view fields and routes two clicks. The buy button and a second view,
 * found only by its numeric ID, share one listener. Its onClick calls button() or close()
 * depending on the clicked ID. The decrement and increment controls are not wired here; the dialog
 * routes those itself.
 */
package com.project.ui.home.game;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.widget.component.NumericInputBox;

import java.util.Map;

public class BuyToolDialog$$Injector<T extends BuyToolDialog> implements IInjector<T> {
    @Override
    public void inject(final T target, ViewFinder<T> finder) {
        target.name = ((TextView) finder.findViewById(target, R.id.name));
        target.desc = ((TextView) finder.findViewById(target, R.id.desc));
        target.icon = ((ImageView) finder.findViewById(target, com.airbnb.lottie.R.id.icon));
        target.number = ((NumericInputBox) finder.findViewById(target, com.jaygoo.widget.R.id.number));
        target.price = ((TextView) finder.findViewById(target, R.id.price));
        target.gold = ((TextView) finder.findViewById(target, R.id.gold));
        target.no_money = ((TextView) finder.findViewById(target, R.id.no_money));
        target.button = ((Button) finder.findViewById(target, 2131230813));
        View.OnClickListener invoker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyToolDialog$$Injector.this.onClick(target, v);
            }
        };
        target.button.setOnClickListener(invoker);
        // This view is never stored in a field. It is only given the listener, so the dialog can
        // close through it.
        finder.findViewById(target, 2131230837).setOnClickListener(invoker);
    }

    @Override
    public void onRestoreDialogShowing(T target, String tag) {

    }

    @Override
    public void stash(T target, boolean save, Map<String, Object> outState) {
    }

    public void onClick(T target, View clickedView) {
        int id = clickedView.getId();
        // The first ID triggers button(), the second triggers close(), and any other ID is
        // ignored.
        switch (id) {
            case 2131230813:
                target.button();
                break;
            case 2131230837:
                target.close();
                break;
        }
    }
}
