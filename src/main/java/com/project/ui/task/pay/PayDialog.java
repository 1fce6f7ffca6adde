/*
 * Bottom-anchored payment dialog that shows the competition title, the amount to pay and the
 * user's balance, then collects a password through a PasswordInputBox. Each input change arrives
 * in input. Once six characters are entered, the password goes to the OnFinishListener and the
 * dialog closes.
 */
package com.project.ui.task.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.project.ui.task.pay.PreparePayFragment.PreparePayParams;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.Injector;
import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.util.Util;
import engine.android.widget.component.PasswordInputBox;
import engine.android.widget.component.PasswordInputBox.OnInputListener;

public class PayDialog extends Dialog implements OnInputListener {

    PreparePayParams params;
    float pay_money;
    OnFinishListener listener;

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.pay)
    TextView pay;

    @InjectView(R.id.money)
    TextView money;

    @InjectView(R.id.password)
    PasswordInputBox password;

    public PayDialog(Context context, PreparePayParams params, float money, OnFinishListener listener) {
        super(context, R.style.Theme_Dialog);
        // The layout must be set before Injector.inject so the annotated views can be found.
        // setupView reads params and pay_money, so those fields are assigned before it runs.
        setContentView(R.layout.pay_dialog);
        Injector.inject(this);
        init();

        this.params = params;
        this.pay_money = money;
        this.listener = listener;
        setupView();
    }

    private void init() {

        // This local name shadows the params field. It edits the window's layout attributes so the
        // dialog spans the full width at the bottom with the soft keyboard shown.
        LayoutParams params = getWindow().getAttributes();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.softInputMode = LayoutParams.SOFT_INPUT_STATE_VISIBLE;
    }

    private void setupView() {

        // The first value is the number from getTypeNumber, the second the competition's
        // competitionNumFront.
        title.setText(String.format("%d局学霸赛 %s期", params.getTypeNumber(),
                params.data.taskData.thisCompetitionInfo.competitionNumFront));

        pay.setText(AppUtil.formatMoney(pay_money));
        money.setText(String.format("我的余额（¥%s）", Util.formatNumber(params.data.myMoney, "0.##")));

        password.setBackgroundResource(R.drawable.pay_password_bg);
        password.setListener(this);
    }

    @OnClick(R.id.close)
    void close() {
        dismiss();
    }

    @Override
    public void input(String password) {

        // Shorter inputs are ignored; the dialog is dismissed even when no listener is set.
        if (password.length() == 6) {
            if (listener != null)
                listener.onFinish(password);
            dismiss();
        }
    }

    public static interface OnFinishListener {
        void onFinish(String password);
    }
}
