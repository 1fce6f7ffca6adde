/*
 * Passes R.raw.mall_bg to AudioPresenter and, while it lives, calls play(false) on the session's
 * GameService, then play(true) on destroy; either call is skipped if the binder or the service is
 * null.
 */
package com.project.ui.home.mall;

import android.content.Context;

import com.project.app.MySession;
import com.project.app.service.GameService;
import com.lorlenia.tongxue.R;

import engine.android.framework.ui.presenter.AudioPresenter;
import engine.android.util.service.LocalServiceBinder;

class MallPresenter extends AudioPresenter {
	private GameService service;

	public MallPresenter() {
		super(R.raw.mall_bg);
	}

	@Override
	protected void onCreate(Context context) {
		super.onCreate(context);

		LocalServiceBinder<GameService> binder = MySession.getService();
		if (binder != null) {
			service = binder.getService();
			if (service != null)
				service.play(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (service != null)
			service.play(true);
	}
}
