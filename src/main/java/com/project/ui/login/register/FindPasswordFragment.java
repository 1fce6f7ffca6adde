/*
 * Reuses the registration form to reset a password. After the inherited setup it sets the title
 * and hides the protocol view, and confirm sends ResetPassword instead of Register. The mobile
 * check is inverted, so an SMS code is requested only for a number that is already registered. Its
 * handler listens for check_mobile, get_sms_code and reset_password. A successful get_sms_code,
 * and every failure except reset_password, falls back to the register handler.
 */
package com.project.ui.login.register;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.network.action.http.GetSmsCode;
import com.project.network.action.http.ResetPassword;
import com.project.ui.home.main.MainFragment;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;

public class FindPasswordFragment extends RegisterFragment
{
	@InjectView(com.airbnb.lottie.R.id.title) TextView title;
	@InjectView(R.id.protocol) View protocol;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		title.setText("重置密码");
		// INVISIBLE keeps the view's layout space, unlike GONE.
		protocol.setVisibility(View.INVISIBLE);
	}
	
	@Override
	void sendConfirmAction()
	{
		// Reads the same three inputs the parent uses; confirm() has already shown the progress
		// dialog before this runs.
		ResetPassword action = new ResetPassword(username.input.getText().toString(), password.input.getText().toString());
		action.passcode = passcode.input.getText().toString();
		getBaseActivity().sendHttpRequest(action);
	}
	
	@Override
	protected EventHandler registerEventHandler()
	{
		return new EventHandler();
	}
	
	private class EventHandler extends RegisterFragment.EventHandler
	{
		public EventHandler()
		{
			super("check_mobile", "get_sms_code", "reset_password");
		}
		
		@Override
		protected void onReceiveSuccess(String action, Object param)
		{
			if("check_mobile".equals(action))
			{
				boolean isExist = (Boolean)param;
				// This is the reverse of registration: an unregistered number shows a message and
				// re-enables the SMS button that the click listener had disabled.
				if(!isExist)
				{
					MyApp.showMessage("手机号未注册");
					passcode.sms_code.setEnabled(true);
				}
				else
				{
					// Passes the purpose resPWD where the parent passes register.
					getBaseActivity().sendHttpRequest(new GetSmsCode(username.input.getText().toString(), "resPWD"));
				}
			}
			else if("reset_password".equals(action))
			{
				MyApp.showMessage("密码设置成功");
				startFragment(MainFragment.class);
				// Starts MainFragment first and then pops every activity on the app's stack.
				MyApp.getApp().getActivityStack().popupAllActivities();
			}
			else
				super.onReceiveSuccess(action, param);
		}
		
		@Override
		protected void onReceiveFailure(String action, int status, Object param)
		{
			// Only reset_password failures are handled here; the progress dialog from confirm() is
			// hidden and param is shown as the message.
			if(!"reset_password".equals(action))
				super.onReceiveFailure(action, status, param);
			else
			{
				hideProgress();
				MyApp.showMessage(param);
			}
		}
	}
}
