/*
 * Binds the protocol fragment's single web view by id. It registers no click listeners, so the
 * onClick switch and the restore and stash hooks have nothing to handle.
 */
package com.project.ui.setting.cancel;

import android.view.View;
import android.webkit.WebView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class CancelProtocolFragment$$Injector<T extends CancelProtocolFragment> implements IInjector<T> {
    @Override public void inject(final T target, ViewFinder<T> finder) {
        target.webView = (WebView) finder.findViewById(target, R.id.webView);
    }

    @Override public void onRestoreDialogShowing(T target, String s) {

    }

    @Override public void stash(T target, boolean b, Map<String, Object> map) {

    }

    public void onClick(final T target,View view) {
        switch (view.getId()) {
        }
    }
}
