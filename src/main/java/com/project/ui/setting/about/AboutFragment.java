/*
 * Shows the about screen with a transparent title bar and the installed version name. Its click
 * handlers are connected through annotations. Tapping the version uploads logs, but only in a
 * debuggable build and only when the click counter allows it. Upgrade opens this app's store page
 * through a market link, and protocol pushes the privacy page onto the single pane host.
 */
package com.project.ui.setting.about;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.util.LogUploader;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.activity.SinglePaneActivity;
import engine.android.util.AndroidUtil;
import engine.android.util.ui.FastClickUtil;
import engine.android.widget.component.TitleBar;

public class AboutFragment extends BaseFragment {

    @InjectView(R.id.version)
    TextView version;

    /**
     * Built with 7 and checked on each version tap. Only a true result from count() starts the log
     * upload.
     */
    FastClickUtil.FastClickCounter counter = new FastClickUtil.FastClickCounter(7);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apply沉浸式状态栏(true);

        // Sets the About theme on the host activity during onCreate, before this fragment's view
        // is inflated.
        getBaseActivity().setTheme(R.style.Theme_About);
    }

    @Override
    protected void setupTitleBar(TitleBar bar) {
        bar.setBackgroundColor(Color.TRANSPARENT);
        bar.getTitle().setTextColor(Color.parseColor("#333333"));
        bar.setUpIndicator(engine.android.widget.R.drawable.navigation_up)
                .setDisplayUpEnabled(true)
                .setTitle("关于")
                .show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.about_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // By this point the injector has set version, because this line runs after
        // super.onViewCreated.
        version.setText(AndroidUtil.getVersionName(getContext()));
    }

    @OnClick(R.id.version)
    void version() {
        if (MyApp.getApp().isDebuggable()) {
            if (counter.count()) {
                //上传log
                LogUploader.upload(getContext(), null);
            }
        }
    }

    @OnClick(R.id.score)
    void score() {
        MyApp.showMessage("正在开发中...");
    }

    @OnClick(R.id.upgrade)
    void upgrade() {
        // An empty market package leaves the intent without a target package, so any app that
        // handles market links may open it.
        launchAppDetail("com.lorlenia.tongxue", "");
    }

    @OnClick(R.id.protocol)
    void protocol() {
        ((SinglePaneActivity) getBaseActivity()).addFragment(new PrivacyProtocolFragment());
    }

    public void launchAppDetail(String appPkg, String marketPkg) {
        try {
            // An empty package id returns without doing anything.
            if (TextUtils.isEmpty(appPkg)) return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // With no app that can open the market link, startActivity throws, and the catch only
            // prints the stack trace, so the tap does nothing.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
