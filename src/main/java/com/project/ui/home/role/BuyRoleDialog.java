/*
 * Shows a modal dialog for one role: one text row per entry of the role's params map, then the
 * role's price. Pressing the button reports a positive click to the caller's listener and then
 * closes the dialog. The constructor sets the content view and injects the views before setupView
 * runs, because setupView writes into the injected fields. Without that order, skill_list and gold
 * would still be null.
 */
package com.project.ui.home.role;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.Injector;
import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.protocol.http.RoleListData;

import java.util.Map;

class BuyRoleDialog extends Dialog {
    @InjectView(R.id.skill_list)
    LinearLayout skill_list;
    @InjectView(R.id.gold)
    TextView gold;
    @InjectView(R.id.button)
    Button button;

    private final LayoutInflater inflater;
    RoleListData.RoleData data;
    private final DialogInterface.OnClickListener listener;

    public BuyRoleDialog(Context context, RoleListData.RoleData data, DialogInterface.OnClickListener listener) {
        super(context, R.style.Theme_Dialog);
        this.inflater = LayoutInflater.from(context);
        setContentView(R.layout.buy_role_dialog);
        Injector.inject(this);

        this.data = data;
        this.listener = listener;
        setupView();
    }

    private void setupView() {
        // The list is cleared first so it holds only this role's rows.
        skill_list.removeAllViews();
        Map<String, String> params = data.params;
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The parent is passed only for layout params; attachToRoot is false, so addView
                // below does the attaching.
                TextView tv = (TextView) inflater.inflate(R.layout.role_skill_item, skill_list, false);
                tv.setTextColor(getContext().getResources().getColor(R.color.textColorPrimary));
                skill_list.addView(tv);

                // Key and value are joined with no separator; for example, key "atk" and value
                // "+5" show as "atk+5".
                tv.setText(entry.getKey() + entry.getValue());
            }
        }

        gold.setText(String.valueOf(data.price));
    }

    @OnClick(R.id.button)
    void button() {
        // The listener is optional; with null, the button only dismisses the dialog.
        if (listener != null) {
            listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
        dismiss();
    }
}
