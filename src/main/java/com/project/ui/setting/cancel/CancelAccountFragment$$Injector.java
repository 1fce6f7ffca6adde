/*
 * Binds the account-cancel fragment's tip web view, protocol checkbox and cancel button by
 * resource id. It sends clicks on the protocol text and the cancel button through one shared
 * listener to onClick, which switches on the view id and calls the matching fragment method. The
 * dialog-restore and stash hooks do nothing.
 */
package com.project.ui.setting.cancel;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;

import java.util.Map;

public class CancelAccountFragment$$Injector<T extends CancelAccountFragment>
        implements IInjector<T> {
    @Override
    public void inject(final T target, ViewFinder<T> finder) {
        target.cancelTips = (WebView) finder.findViewById(target, R.id.webview_cancel_tips);
        target.checkBoxCancelProtocol = (CheckBox) finder.findViewById(target, R.id.checkbox_cancel_protocol);
        target.btnCancel = (Button) finder.findViewById(target, R.id.btn_cancel);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View view) {
                CancelAccountFragment$$Injector.this.onClick(target, view);
            }
        };
        ((View) finder.findViewById(target, R.id.text_cancel_account_protocol)).setOnClickListener(listener);
        // btnCancel was assigned above, so its lookup must stay before this line or the call has
        // no button to attach to.
        target.btnCancel.setOnClickListener(listener);
    }

    @Override
    public void onRestoreDialogShowing(T target, String tag) {
    }

    @Override
    public void stash(T target, boolean flag, Map<String, Object> data) {
    }

    /**
     * Ids other than these two fall through the switch with no effect.
     */
    public void onClick(final T target, View view) {
        switch (view.getId()) {
        case R.id.btn_cancel:
            target.btnClick();
            break;
        case R.id.text_cancel_account_protocol:
            target.protocol();
            break;
        }
    }
}
