/*
 * Shows the privacy agreement as a local HTML page inside a WebView. It uses a transparent title
 * bar with dark title text and an up arrow. The WebView field is set by annotation injection and
 * filled in onViewCreated.
 */
package com.project.ui.setting.about;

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

public class PrivacyProtocolFragment extends BaseFragment {

    @InjectView(R.id.webView)
    WebView webView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apply沉浸式状态栏(true);
    }

    @Override
    protected void setupTitleBar(TitleBar bar) {
        // The styling matches the about screen, so moving from one page to the other keeps the
        // same transparent bar look.
        bar.setBackgroundColor(Color.TRANSPARENT);
        bar.getTitle().setTextColor(Color.parseColor("#333333"));
        bar.setUpIndicator(engine.android.widget.R.drawable.navigation_up)
                .setDisplayUpEnabled(true)
                .setTitle("同学战隐私保护协议")
                .show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.privacy_protocol_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loads a page bundled in the app's assets rather than one from the network. It runs after
        // super.onViewCreated, once webView has been set.
        webView.loadUrl("file:///android_asset/text/privacy_protocol.html");
    }

}
