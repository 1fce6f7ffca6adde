/*
 * Binds the registration form's seven views to the target fragment's fields by id. It sends clicks
 * on back and confirm through one shared listener to the target's back() and confirm().
 * FindPasswordFragment$$Injector extends this class and calls its inject first, so these fields
 * and listeners exist before the subclass fields are bound. stash and onRestoreDialogShowing are
 * empty here.
 */
package com.project.ui.login.register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.widget.component.InputBox;

import java.util.Map;

public class RegisterFragment$$Injector<T extends RegisterFragment> implements IInjector<T> {
    @Override
    public void inject(T target, ViewFinder<T> finder) {
        target.back = (LottieAnimationView)finder.findViewById(target, R.id.back);

        target.username = (InputBox)finder.findViewById(target, R.id.username);

        target.passcode = (InputBox)finder.findViewById(target, R.id.passcode);

        target.password = (InputBox)finder.findViewById(target, R.id.password);

        target.protocol_check = (CheckBox)finder.findViewById(target, R.id.protocol_check);

        target.protocol_text = (TextView)finder.findViewById(target, R.id.protocol_text);

        target.confirm = (View)finder.findViewById(target, R.id.confirm);


        // A single listener serves both views; onClick tells them apart by view id.
        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Dispatches through the injector instance, so FindPasswordFragment$$Injector's
                // onClick override, which calls super, is the one that runs for that screen.
                RegisterFragment$$Injector.this.onClick(target, v);
            }
        };

        // The listeners are attached after the lookups because they are set through the
        // target.back and target.confirm fields assigned above.
        target.back.setOnClickListener(onClickListener);;
        target.confirm.setOnClickListener(onClickListener);;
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

        // Only back and confirm have listeners, so the default branch does nothing.
        switch (id)
        {
            case R.id.back:
                target.back();
                break;
            case R.id.confirm:
                target.confirm();
                break;
            default:
                break;
        }
    }
}
