/*
 * Shows the sign-in calendar as a non-cancelable dialog. Each entry in the list is drawn into a
 * flow child or into day7, and the first unsigned entry becomes signIn. Clicking sign disables the
 * button and sends a SignIn request. The "sign_in" handler either marks the day signed, redraws it
 * and starts SignAnimation, or shows the error and closes the dialog. The caller's init must
 * supply gold_icon and mall before a sign-in succeeds, because the animation flies rewards to
 * them.
 */
package com.project.ui.home.sign;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.project.app.MyApp;
import com.project.network.action.http.SignIn;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.SignInfoData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseDialog;
import engine.android.framework.ui.dialog.MessageDialog;

import java.util.List;

public class SignDialog extends BaseDialog {

    @InjectView(R.id.flow)
    ViewGroup flow;
    @InjectView(R.id.day7)
    View day7;

    @InjectView(R.id.sign)
    ImageView sign;

    List<SignInfoData> list;
    /**
     * The first entry whose signed is false; it stays null when every entry is signed or the list
     * is null.
     */
    SignInfoData signIn;

    ImageView gold_icon, mall;

    public SignDialog(Context context, List<SignInfoData> list) {
        super(context);

        setCancelable(false);
        setupData(list);
        // setupView must follow setContentView because it reads flow and day7 from the inflated
        // layout.
        setContentView(R.layout.sign_dialog);
        setupView();
    }

    @Override
    protected void setupParams(WindowManager.LayoutParams params) {
        params.windowAnimations = R.style.Animation_Dialog_Popup;
    }

    public void init(ImageView gold_icon, ImageView mall) {
        this.gold_icon = gold_icon;
        this.mall = mall;
    }

    private void setupData(List<SignInfoData> list) {
        this.list = list;
        if (null == list) return;
        for (SignInfoData item : list) {
            if (!item.signed) {
                signIn = item;
                break;
            }
        }
    }

    private void setupView() {
        // For example, with 6 flow children and 8 entries, entries 0 to 5 fill the flow, entry 6
        // fills day7, and entry 7 is not shown.
        int count = flow.getChildCount(), size = list.size();

        // The flow holds the first days; the one after them goes into day7
        for (int i = 0; i < size; ++i) {
            SignInfoData item = list.get(i);
            if (i < count) {
                setupItem(flow.getChildAt(i), item);
            } else if (i == count) {
                setupItem(day7, item);
            } else {
                break;
            }
        }
    }

    private void setupItem(View view, SignInfoData data) {
        JavaBeanAdapter.ViewHolder holder = new JavaBeanAdapter.ViewHolder(view);
        holder.setTextView(R.id.day, String.format("Day %d", data.day));
        // The day label is enabled only when signed, while the icon below is enabled only when
        // unsigned.
        holder.getView(R.id.day).setEnabled(data.signed);

        setupIcon(holder, data);

        holder.setVisible(R.id.check, data.signed);
        holder.setTextView(R.id.gold, String.format("x%d", data.gold));
    }

    private void setupIcon(JavaBeanAdapter.ViewHolder holder, SignInfoData data) {
        ImageView icon = holder.getView(R.id.icon);
        // A day with at least one gift shows the gift icon; otherwise it shows the gold icon.
        icon.setImageResource(data.gift != null && !data.gift.isEmpty()
                ? R.drawable.sign_gift : R.drawable.main_gold);
        icon.setEnabled(!data.signed);
        AppUtil.setupAlpha(icon);
    }

    @OnClick(R.id.sign)
    void sign() {
        // Disabling the button blocks repeat requests while one is in flight; after a failure the
        // dialog is closed once OK is pressed.
        sign.setEnabled(false);
        MyApp.global().getHttpManager().sendHttpRequest(new SignIn(signIn));
    }

    @Override
    protected BaseActivity.EventHandler registerEventHandler() {
        return new BaseActivity.EventHandler("sign_in") {
            @Override
            protected void onReceiveSuccess(String action, Object param) {
                handleSign();
            }

            @Override
            protected void onReceiveFailure(String action, int status, Object param) {
                new MessageDialog(SignDialog.this.getContext())
                        .setMessage(String.valueOf(param))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SignDialog.this.dismiss();
                            }
                        })
                        .show();
            }
        };
    }

    void handleSign() {
        // Marking the entry signed before redrawing makes its check show and its icon disable.
        signIn.signed = true;
        setupView();
        sign.setSelected(true);

        // 动画
        new SignAnimation(this).start();
    }
}
