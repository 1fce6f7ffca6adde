/*
 * Reuses the SMS-verified two-step flow of SetPayPasswordFragment to edit the pay password. It
 * retitles the screen and relabels both password boxes. It also sends EditPayPassword, carrying
 * the mobile and SMS code, in place of CreatePayAccount. Its handler extends the parent's, so SMS
 * events are still handled there.
 */
package com.project.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.network.action.http.EditPayPassword;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.framework.ui.BaseActivity;
import engine.android.widget.component.TitleBar;

public class EditPayPasswordFragment extends SetPayPasswordFragment {
	@InjectView(R.id.password_text)
	TextView password_text;
	@InjectView(R.id.copy_text)
	TextView copy_text;
	
	@Override
	protected void setupTitleBar(TitleBar titleBar) {
		super.setupTitleBar(titleBar);
		// Runs after the parent has set its own title, so this title replaces it.
		titleBar.setTitle("修改支付密码");
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		password_text.setText("请输入新支付密码");
		copy_text.setText("请再次输入，以确认密码");
	}
	
	@Override
	void sendAction(String password) {
		EditPayPassword action = new EditPayPassword(password);
		action.mobile = user.mobile;
		action.code = passcode.getText().toString();
		getBaseActivity().sendHttpRequest(action);
	}
	
	@Override
	protected BaseActivity.EventHandler registerEventHandler() {
		return new EventHandler();
	}
	
	class EventHandler extends SetPayPasswordFragment.EventHandler {
		@Override
		protected void onReceiveSuccess(String method, Object object) {
			if("create_pay_account".equals(method)) {
				MyApp.showMessage("密码设置成功");
				getBaseActivity().setResult(Activity.RESULT_OK);
				// Unlike the parent's handler, a success message is shown before the result is set
				// and the screen closes.
				finish();
			} else {
				super.onReceiveSuccess(method, object);
			}
		}
	}
}
