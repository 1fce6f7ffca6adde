/*
 * Screen offering a bonus behind an animated GIF button. Tapping the button asks a
 * GainBonusPresenter to gain bonus 2, and the presenter's callback closes the screen. The
 * presenter is added in onCreate, before any click can reach gain, which looks it up by class.
 */
package com.project.ui.home.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.project.logic.GainBonusPresenter;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.ui.BaseFragment;
import engine.android.widget.common.image.GIFView;

public class CallupFragment extends BaseFragment {
	@InjectView(R.id.gain) GIFView gain;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPresenter(GainBonusPresenter.class).setCallback(new GainBonusPresenter.Callback() {
			@Override
			public void callback() {
				CallupFragment.this.finish();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.callup_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		gain.setImageResource(R.drawable.callup_gain);
	}

	@OnClick(R.id.navigation_up) void navigation_up() {
		finish();
	}
	
	@OnClick(R.id.gain) void gain() {
		// Relies on the presenter registered in onCreate; the argument 2 is passed as is.
		getPresenter(GainBonusPresenter.class).gainBonus(2);
	}
}
