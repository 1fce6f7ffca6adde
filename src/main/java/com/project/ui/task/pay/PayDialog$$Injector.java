/*
 * Binds PayDialog's title, pay, money and password views by id. Clicks on the close view go
 * through onClick to the dialog's close method. The stash and dialog-restore hooks are empty.
 */
package com.project.ui.task.pay;

import android.view.View;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.widget.component.PasswordInputBox;

import java.util.Map;

public class PayDialog$$Injector<T extends PayDialog> implements IInjector<T> {

    @Override
    public void inject(final T t, ViewFinder<T> viewFinder) {

        t.title = (TextView) viewFinder.findViewById(t, R.id.title);
        t.pay = (TextView) viewFinder.findViewById(t, R.id.pay);
        t.money = (TextView) viewFinder.findViewById(t, R.id.money);
        t.password = (PasswordInputBox) viewFinder.findViewById(t, R.id.password);
        ((View) viewFinder.findViewById(t, R.id.close)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PayDialog$$Injector.this.onClick(t, v);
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
     * Only the close id is handled; any other view id falls through with no effect.
     */
    public void onClick(T t, View view) {

        if (view.getId() == R.id.close) {
            t.close();
        }
    }
}
