/*
 * Connects the WebView of a PrivacyProtocolFragment by storing the found view in its field. The
 * page has no click handlers, so onClick, stash and onRestoreDialogShowing are all empty.
 */
package com.project.ui.setting.about;

import android.view.View;
import android.webkit.WebView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class PrivacyProtocolFragment$$Injector<T extends PrivacyProtocolFragment> implements IInjector<T> {

    @Override
    public void inject(final T target, ViewFinder<T> finder) {
        target.webView = (WebView) finder.findViewById(target, R.id.webView);
    }

    @Override
    public void stash(T target, boolean save, Map<String, Object> map) { }
    @Override
    public void onRestoreDialogShowing(T target, String tag) { }

    public void onClick(T target, View view) {

    }

}
