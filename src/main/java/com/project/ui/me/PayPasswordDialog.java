/*
 * Collects a six-digit pay password in a bottom dialog and passes it to an OnFinishListener. The
 * constructor inflates the layout, injects the password box, sets window attributes, stores the
 * listener and registers the dialog as the box's input listener. The box then calls input as the
 * user types. The dialog closes itself once six characters arrive, or when the user taps close or
 * chooses to reset the password.
 */
package com.project.ui.me;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.project.ui.setting.EditPayPasswordFragment;
import com.lorlenia.tongxue.R;

import engine.android.core.Injector;
import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.ui.activity.SinglePaneActivity;
import engine.android.widget.component.PasswordInputBox;

public class PayPasswordDialog extends Dialog implements PasswordInputBox.OnInputListener {
    @InjectView(R.id.password)
    PasswordInputBox password;

    OnFinishListener listener;

    public PayPasswordDialog(Context context, OnFinishListener listener) {
        super(context, R.style.Theme_Dialog);
        setContentView(R.layout.pay_password_dialog);
        // Injection must run after setContentView so that the password view can be found, and
        // before setupView, which uses it.
        Injector.inject(this);
        init();
        this.listener = listener;
        setupView();
    }

    /**
     * Sets the window attributes to full width, wrapped height, bottom gravity and keyboard shown.
     */
    private void init() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
    }

    private void setupView() {
        password.setBackgroundResource(R.drawable.pay_password_bg);
        password.setListener(this);
    }

    @OnClick(R.id.close)
    void close() {
        this.dismiss();
    }

    /**
     * Opens the pay-password reset screen in its own activity and dismisses the dialog without
     * calling the listener.
     */
    @OnClick(R.id.find_password)
    void find_password() {
        getContext().startActivity(
                SinglePaneActivity.buildIntent(getContext(), EditPayPasswordFragment.class, null));
        this.dismiss();
    }

    /**
     * Inputs shorter than six characters are ignored; at six, the listener gets the password
     * before the dialog is dismissed, and a null listener still dismisses it.
     */
    public void input(String password) {
        if (password.length() == 6) {
            if (listener != null) listener.onFinish(password);
            dismiss();
        }
    }

    public interface OnFinishListener {
        void onFinish(String password);
    }
}
