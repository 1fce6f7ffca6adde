/*
 * Displays the account-cancel protocol as a bundled HTML page in a web view, under a transparent
 * title bar with a dark title and an up arrow. The web view field is bound by the matching
 * injector and is first used in onViewCreated, when the page is loaded.
 */
package com.project.ui.setting.cancel;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.framework.ui.BaseFragment;
import engine.android.widget.component.TitleBar;

public class CancelProtocolFragment extends BaseFragment {

    @InjectView(R.id.webView) WebView webView;
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apply沉浸式状态栏(true);
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        titleBar.getTitle().setTextColor(Color.parseColor("#333333"));
        titleBar.setUpIndicator(engine.android.widget.R.drawable.navigation_up)
                .setDisplayUpEnabled(true)
                .setTitle(R.string.cancel_account_protocol_title).show();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // This layout is shared with the privacy protocol page, and the injector looks up
        // R.id.webView in it, so the layout must keep a view with that id.
        return inflater.inflate(R.layout.privacy_protocol_fragment, viewGroup, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads after super.onViewCreated, so the page is requested only once the view exists.
        webView.loadUrl("file:///android_asset/text/cancel_protocol.htm");
    }

}
