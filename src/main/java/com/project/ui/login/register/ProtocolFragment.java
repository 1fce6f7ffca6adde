/*
 * Shows the user-service agreement layout; tapping its back view closes the fragment through the
 * generated injector's click dispatch.
 */
package com.project.ui.login.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.OnClick;
import engine.android.framework.ui.BaseFragment;

public class ProtocolFragment extends BaseFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Passes false for attachToRoot because the fragment host attaches the returned view to
		// the container.
		return inflater.inflate(R.layout.protocol_fragment, container, false);
	}
	
	@OnClick(R.id.back)
	void back()
	{
		finish();
	}
}
