/*
 * Dialog for buying some quantity of one mall tool. The constructor fills the views from the tool
 * data. Each quantity change goes to onChanged, which validates it and calls checkMoney to show
 * the total and enable buying only when the session's gold covers it. Buy and share play a click
 * sound, then hand the quantity or the request to the caller's OnClickListener.
 */
package com.project.ui.home.mall;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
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
	public interface OnClickListener {
		void buy(int num);
		void share();
	}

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
	@InjectView(R.id.no_money)
	TextView no_money;
	@InjectView(R.id.buy)
	Button buy;

	MallData.ToolData data;
	OnClickListener listener;

	public BuyToolDialog(Context context, MallData.ToolData data, OnClickListener listener) {
		super(context, R.style.Theme_Dialog);

		// The layout is set first so injection can find the views, and data is set before
		// setupView, which reads it.
		setContentView(R.layout.mall_buy_tool_dialog);
		Injector.inject(this);

		this.data = data;
		this.listener = listener;

		setupView();
	}

	private void setupView() {
		name.setText(data.toolName);
		desc.setText(data.comment);

		AppUtil.setToolIcon(icon, data.imgUrl);

		price.setText(String.valueOf(data.price));

		number.setListener(this);
		// With typing disabled, the quantity only changes through the decrement and increment
		// buttons wired below.
		number.input().setEnabled(false);
		checkMoney(number.getNumber());

		number.findViewById(R.id.decrement).setOnClickListener(this);
		number.findViewById(R.id.increment).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		MySoundPlayer.getInstance().soundClick();
		// This dialog is the listener of those two buttons, so after the sound the click is passed
		// on to the box to do its own step.
		number.onClick(v);
	}

	@OnClick(R.id.close)
	void close() {
		MySoundPlayer.getInstance().soundClick();
		cancel();
	}

	@OnClick(R.id.buy)
	void buy() {
		MySoundPlayer.getInstance().soundClick();
		if (listener != null)
			listener.buy(number.getNumber());
	}

	@OnClick(R.id.share)
	void share() {
		MySoundPlayer.getInstance().soundClick();
		if (listener != null)
			listener.share();
	}

	@Override
	public boolean onChanged(int oldValue, int newValue) {
		if (newValue == 0) {
			MyApp.showMessage("最少买一个哦");
		} else if (newValue > data.balance) {
			MyApp.showMessage("超出最大可买数量");
		} else {
			checkMoney(newValue);
			return true;
		}
		return false;
	}

	private void checkMoney(int number) {
		// Session gold is text such as "1,200", parsed with this pattern to 1200; a null result
		// returns before the price or the buy button is touched.
		Number gold = Util.parseNumber(MySession.getGameData().gold, ",##0");
		if (gold == null)
			return;

		// E.g. price 50 and quantity 3 give 150; with 120 gold the shortage text shows and buy is
		// disabled.
		int total = data.price * number;
		price.setText(String.valueOf(total));

		if (total > gold.intValue()) {
			no_money.setVisibility(View.VISIBLE);
			buy.setEnabled(false);
		} else {
			no_money.setVisibility(View.GONE);
			buy.setEnabled(true);
		}
	}
}
