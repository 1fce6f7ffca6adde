/*
 * Binds the tip and ok views of a BasePasswordFragment and routes clicks on ok to the fragment's
 * ok method. Subclass injectors build on it by calling its inject and onClick first.
 */
package com.project.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class BasePasswordFragment$$Injector<T extends BasePasswordFragment> implements IInjector<T>{

    @Override
    public void inject(final T target, IInjector.ViewFinder<T> finder) {
        target.tip = (TextView) finder.findViewById(target, R.id.tip);
        target.ok = (Button) finder.findViewById(target, R.id.ok);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls onClick through this injector instance, so a subclass injector's override
                // also receives clicks on the ok button and chains back here via super.
                BasePasswordFragment$$Injector.this.onClick(target, v);
            }
        };
        target.ok.setOnClickListener(onClickListener);

    }

    @Override
    public void stash(T target, boolean save, Map<String, Object> data) {
    }

    public void onRestoreDialogShowing(T target, String tag) {
    }

    public void onClick(T target, View source) {
        switch (source.getId()) {
            case R.id.ok:
                target.ok();
                break;
        }
    }
}
