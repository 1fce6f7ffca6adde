/*
 * Shows the account-cancel screen: tips loaded from a bundled HTML asset, a protocol checkbox that
 * gates the cancel button, and a link to the protocol page. onViewCreated uses the injected view
 * fields, so they must already be bound when it runs. Pressing the enabled cancel button asks for
 * confirmation in a tip dialog, and confirming opens the success page and closes this one.
 */
package com.project.ui.setting.cancel;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.project.app.util.MySoundPlayer;
import com.project.widget.TipsDialog;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.ui.BaseFragment;
import engine.android.widget.component.TitleBar;

public class CancelAccountFragment extends BaseFragment {

    @InjectView(R.id.webview_cancel_tips) WebView cancelTips;
    @InjectView(R.id.checkbox_cancel_protocol) CheckBox checkBoxCancelProtocol;
    @InjectView(R.id.btn_cancel) Button btnCancel;

    /**
     * Mirrors the checkbox state; checkedChangeListener writes it on every toggle.
     */
    private Boolean isCheckBoxChoosed = false;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apply沉浸式状态栏(true);
    }

    @Override protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        titleBar.getTitle().setTextColor(Color.parseColor("#333333"));
        titleBar.setUpIndicator(engine.android.widget.R.drawable.navigation_up)
                .setDisplayUpEnabled(true)
                .setTitle(R.string.setting_cancel).show();
    }

    @Override public View onCreateView(LayoutInflater layoutInflater,
            ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.cancel_account_fragment, viewGroup, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelTips.loadUrl("file:///android_asset/text/cancel_tips.htm");
        checkBoxCancelProtocol.setOnCheckedChangeListener(checkedChangeListener);
        // The button starts disabled, so cancelling is impossible until the protocol box is
        // ticked.
        btnCancel.setEnabled(false);
    }

    /**
     * Opens the protocol page; it is reached through the injector's onClick when the protocol text
     * is tapped.
     */
    @OnClick(R.id.text_cancel_account_protocol) void protocol() {
        startFragment(CancelProtocolFragment.class);
    }

    /**
     * This field is initialised when the fragment is constructed, so it already exists when
     * onViewCreated registers it. Unticking the box disables the button again.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener
            = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton checkBox, boolean bool) {
            btnCancel.setEnabled(bool);
            isCheckBoxChoosed = bool;
        }
    };

    /**
     * Plays the click sound and builds the confirmation dialog. Only the right (OK) button gets a
     * listener here; the left (cancel) button has none set in this method.
     */
    @OnClick(R.id.btn_cancel) void btnClick() {
        MySoundPlayer.getInstance().soundClick();
        TipsDialog dialog = new TipsDialog(getContext());
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.circle_corner_8dp_dialog_bg);
        dialog.setDialogBackgroud(drawable);
        dialog.setContent(R.string.cancel_or_not);
        dialog.setTitleVisibility(View.GONE);
        dialog.setRightBtn(android.R.string.ok);
        dialog.setLeftBtn(android.R.string.cancel);
        dialog.setRightBtnOnclikc(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The success page is started before this fragment finishes, so going back from
                // the success page does not return to the cancel form.
                startFragment(CancelSuccessFragment.class);
                finish();
            }
        });
        dialog.setContentTextColor(Color.parseColor("#333333"));
        dialog.setContentTextSize(16);
        dialog.setLeftBtnTextColor(Color.parseColor("#999999"));
        dialog.setLeftBtnTextSize(16);
        dialog.setRightBtnTextColor(Color.parseColor("#333333"));
        dialog.setRightBtnTextSize(16);
        // The dialog is shown through the hosting activity under the tag "cancel".
        getBaseActivity().showDialog("cancel", dialog);
    }
}
