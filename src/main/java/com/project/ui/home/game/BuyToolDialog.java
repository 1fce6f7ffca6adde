/*
 * Shows a bottom sheet for buying a quantity of one mall tool. The constructor fills the name,
 * description, icon, price and the player's gold from the session. A NumericInputBox holds the
 * count, and onChanged accepts it only from 1 to data.balance. checkMoney then compares price
 * times count with the parsed gold text and turns the buy button and the no_money warning on or
 * off. Buying hands the chosen count to the caller's listener; the dialog stays open.
 */
package com.project.ui.home.game;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.app.util.MySoundPlayer;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.Injector;
import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.protocol.http.MallData;
import engine.android.util.Util;
import engine.android.widget.component.NumericInputBox;

public class BuyToolDialog extends Dialog implements NumericInputBox.OnChangeListener, View.OnClickListener {

    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.desc)
    TextView desc;
    @InjectView(com.airbnb.lottie.R.id.icon)
    ImageView icon;
    @InjectView(com.jaygoo.widget.R.id.number)
    NumericInputBox number;
    @InjectView(R.id.price)
    TextView price;
    @InjectView(R.id.gold)
    TextView gold;
    @InjectView(R.id.no_money)
    TextView no_money;
    @InjectView(R.id.button)
    Button button;

    MallData.ToolData data;
    private final DialogInterface.OnClickListener listener;

    public BuyToolDialog(Context context, MallData.ToolData data, DialogInterface.OnClickListener listener) {
        super(context, R.style.Theme_Dialog);
        setContentView(R.layout.game_buy_tool_dialog);
        // Order matters: views must be injected before setupView reads them, and data must be set
        // before setupView uses it.
        Injector.inject(this);
        this.data = data;
        this.listener = listener;
        setupView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window fills the screen width, wraps its content height, sits at the bottom and does
        // not dim what is behind it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0;
        getWindow().setAttributes(params);
    }

    private void setupView() {
        name.setText(data.toolName);
        desc.setText(data.comment);
        icon.setImageResource(getToolIcon(data.toolId));
        price.setText(String.valueOf(data.price));
        // checkMoney later parses this text with the ",##0" pattern. If the gold text does not
        // parse, money checks are skipped.
        gold.setText(MySession.getGameData().gold);

        number.setListener(this);
        // Typing is disabled, so the count changes only through the decrement and increment views,
        // which are routed through onClick below.
        number.input().setEnabled(false);
        // Sets the button and warning state for the starting count before the user changes
        // anything.
        checkMoney(number.getNumber());
        number.findViewById(R.id.decrement).setOnClickListener(this);
        number.findViewById(R.id.increment).setOnClickListener(this);
    }

    private int getToolIcon(int toolId) {
        AppUtil.ToolType type = AppUtil.ToolType.findByToolId(toolId);
        if (type != null) {
            switch (type) {
                case Heiping:
                    return R.drawable.mall_tool_list_item_heiping;
                case Zhadan:
                    return R.drawable.mall_tool_list_item_zhadan;
                case Dangao:
                    return R.drawable.mall_tool_list_item_dangao;
                case Xiaochu:
                    return R.drawable.mall_tool_list_item_xiaochu;
            }
        }
        // A tool ID with no known ToolType, or a type not listed above, gives 0, so no icon
        // resource is set.
        return 0;
    }

    @Override
    public void onClick(View v) {
        MySoundPlayer.getInstance().soundClick();
        // Plays the click sound, then lets NumericInputBox handle its own decrement or increment
        // view, which in turn leads to onChanged.
        number.onClick(v);
    }

    @OnClick(R.id.button)
    void button() {
        MySoundPlayer.getInstance().soundClick();
        if (listener != null) {
            // The count travels as the second argument of DialogInterface.OnClickListener. With no
            // listener, the button only plays its sound.
            listener.onClick(BuyToolDialog.this, number.getNumber());
        }
    }

    @OnClick(R.id.close)
    void close() {
        MySoundPlayer.getInstance().soundClick();
        dismiss();
    }

    @Override
    public boolean onChanged(int previous, int current) {
        // Returns true only for a count from 1 to data.balance, after rechecking money. For
        // example, with balance 5, moving from 5 to 6 shows the limit message and returns false,
        // as does reaching 0.
        if (current == 0) {
            MyApp.showMessage("最少买一个哦");
        } else if (current > data.balance) {
            MyApp.showMessage("超出最大可买数量");
        } else {
            checkMoney(current);
            return true;
        }
        return false;
    }

    private void checkMoney(int current) {
        Number has = Util.parseNumber(gold.getText().toString(), ",##0");
        if (has == null) {
            return;
        }
        // For example, price 300 and count 4 need 1200. With gold text "1,000", which parses to
        // 1000, the warning shows and the button is disabled.
        int need = data.price * current;
        if (need > has.intValue()) {
            no_money.setVisibility(View.VISIBLE);
            button.setEnabled(false);
        } else {
            no_money.setVisibility(View.GONE);
            button.setEnabled(true);
        }
    }
}
