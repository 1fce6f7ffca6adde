/*
 * Walks the user through creating a pay account. If the session user has no mobile number, phone
 * binding comes first, then the pay-password screen, each in a SinglePaneActivity started for
 * result. onActivityResult chains the steps and finally calls the optional callback. onCreate must
 * run first, since hasAccount and createAccount read the user it caches.
 */
package com.project.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.project.app.MySession;
import com.project.storage.db.User;
import com.project.ui.setting.BindPhoneFragment;
import com.project.ui.setting.SetPayPasswordFragment;

import engine.android.core.BaseFragment;
import engine.android.framework.ui.activity.SinglePaneActivity;

/**
 * 支付账号
 * 
 */
public class PayAccountPresenter extends BaseFragment.Presenter<engine.android.framework.ui.BaseFragment> {

	private static final int REQUEST_BIND_PHONE;
	private static final int REQUEST_SET_PASSWORD;

	/**
	 * Request codes are the class hash code and the next value, so the two differ by one.
	 */
	private static int REQUEST_CODE = PayAccountPresenter.class.hashCode();
	static {
		REQUEST_BIND_PHONE = REQUEST_CODE++;
		REQUEST_SET_PASSWORD = REQUEST_CODE++;
	}

	User user;
	private Callback callback;

	public interface Callback {
		void onCreateAccount();
	}

	@Override protected void onCreate(Context context) {
		user = MySession.getUser();
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public boolean hasAccount() {
		return user.hasPayAccount;
	}

	public void createAccount() {
		if (TextUtils.isEmpty(user.mobile)) {
			toBindPhone();
		} else {
			toSetPayPassword(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or failed screen ends the flow silently; a successful bind leads straight to
		// setting the password.
		if (resultCode != Activity.RESULT_OK) return;
		if (requestCode == REQUEST_BIND_PHONE) {
			toSetPayPassword(true);
		} else if (requestCode == REQUEST_SET_PASSWORD) {
			if (callback != null) callback.onCreateAccount();
		}
	}

	private void toBindPhone() {
		Intent intent = SinglePaneActivity.buildIntent(getCallbacks().getContext(), BindPhoneFragment.class, null);
		getCallbacks().startActivityForResult(intent, REQUEST_BIND_PHONE);
	}

	private void toSetPayPassword(boolean from_bind_phone) {
		Bundle args = null;
		// Only the path coming from a fresh bind passes params to the password screen; the direct
		// path passes null args.
		if (from_bind_phone) {
			SetPayPasswordFragment.SetPayPasswordParams params = new SetPayPasswordFragment.SetPayPasswordParams();
			args = engine.android.framework.ui.BaseFragment.ParamsBuilder.build(params);
		}
		Intent intent = SinglePaneActivity.buildIntent(getCallbacks().getContext(), SetPayPasswordFragment.class, args);
		getCallbacks().startActivityForResult(intent, REQUEST_SET_PASSWORD);
	}
}
