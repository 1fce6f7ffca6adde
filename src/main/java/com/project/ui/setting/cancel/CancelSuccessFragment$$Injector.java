/*
 * Binds the success fragment's web view by id. It sets no click listeners, so onClick's empty
 * switch and the restore and stash hooks do nothing for this screen.
 */
package com.project.ui.setting.cancel;

import android.view.View;
import android.webkit.WebView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class CancelSuccessFragment$$Injector<T extends CancelSuccessFragment> implements IInjector<T> {
    @Override public void inject(final T target, ViewFinder<T> finder) {
        target.webView = (WebView) finder.findViewById(target, R.id.webView);
    }

    @Override public void onRestoreDialogShowing(T target, String name) {

    }

    @Override public void stash(T target, boolean saveOrRestore, Map<String, Object> savedMap) {

    }

    public void onClick(final T target,View view) {
        switch (view.getId()) {
        }
    }
}
