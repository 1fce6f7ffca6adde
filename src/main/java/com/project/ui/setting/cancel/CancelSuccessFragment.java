/*
 * Shows the screen reached after the user confirms account cancellation. It reuses the cancel
 * title and the transparent title bar style of the cancel page. The injector binds a web view
 * field, but onViewCreated loads nothing into it, so the page shows only what its layout defines.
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

public class CancelSuccessFragment extends BaseFragment {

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
                .setTitle(R.string.setting_cancel).show();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // The injector looks up R.id.webView, so this layout must contain a view with that id.
        return inflater.inflate(R.layout.cancel_success_fragment, viewGroup, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
