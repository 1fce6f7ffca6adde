/*
 * Wires a BuyToolDialog to its layout. inject casts each view found by id into the dialog's
 * fields, then gives the close, buy and share views one shared click listener. That listener
 * routes every click through onClick, which picks the dialog method by the view's id. stash and
 * onRestoreDialogShowing do nothing for this dialog.
 */
package com.project.ui.home.mall;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.widget.component.NumericInputBox;

import java.util.Map;

public class BuyToolDialog$$Injector<T extends BuyToolDialog> implements IInjector<T> {

    public void onClick(T target, View $view) {
        // Ids other than buy, close and share fall through with no call.
        int id = $view.getId();
        if (id == R.id.buy) {
            target.buy();
        } else if (id == R.id.close) {
            target.close();
        } else if (id == R.id.share) {
            target.share();
        }
    }

    public void inject(final T target, ViewFinder<T> finder) {
        target.name = (TextView) finder.findViewById(target, R.id.name);
        target.desc = (TextView) finder.findViewById(target, R.id.desc);
        target.icon = (ImageView) finder.findViewById(target, com.airbnb.lottie.R.id.icon);
        target.number = (NumericInputBox) finder.findViewById(target, com.jaygoo.widget.R.id.number);
        target.price = (TextView) finder.findViewById(target, R.id.price);
        target.no_money = (TextView) finder.findViewById(target, R.id.no_money);
        target.buy = (Button) finder.findViewById(target, R.id.buy);

        {
            View $view;
            View.OnClickListener listener = new View.OnClickListener() {
                public void onClick(View $view) {
                    BuyToolDialog$$Injector.this.onClick(target, $view);
                }
            };
            $view = finder.findViewById(target, R.id.close);
            $view.setOnClickListener(listener);
            // Reuses the buy field assigned above instead of a new lookup, so that assignment must
            // run first.
            target.buy.setOnClickListener(listener);
            $view = finder.findViewById(target, R.id.share);
            $view.setOnClickListener(listener);
        }
    }

    public void stash(T target, boolean save, Map<String, Object> stash) {
    }

    public void onRestoreDialogShowing(T target, String tag) {
    }
}
