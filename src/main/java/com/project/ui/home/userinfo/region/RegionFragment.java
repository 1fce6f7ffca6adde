/*
 * Shows a wheel picker for regions and preselects the county whose code arrived in the arguments.
 * On ok it stores the current region as the activity result and finishes. On cancel it finishes
 * without setting a result. regionBox is assigned by the injector from the regionBox view id and
 * is used from onViewCreated on.
 */
package com.project.ui.home.userinfo.region;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.project.app.util.MySoundPlayer;
import com.project.widget.RegionBox;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.ui.BaseFragment;
import engine.android.widget.common.wheel.WheelView;

public class RegionFragment extends BaseFragment {
	RegionActivity.RegionParams params;

	@InjectView(R.id.regionBox)
	RegionBox regionBox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// params stays null when no arguments were supplied, which setupData checks.
		params = ParamsBuilder.parse(getArguments(), RegionActivity.RegionParams.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.region_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupRegionBox(regionBox);
		setupData();
	}

	private void setupRegionBox(RegionBox regionBox) {
		regionBox.setStyle(new RegionBox.WheelStyle() {
			@Override
			public void setStyle(WheelView wheel) {
				// Sets the wheel's value text colour, removes the item offset and sets the
				// selector drawable.
				wheel.VALUE_TEXT_COLOR = 0xff3498DB;
				wheel.ITEM_OFFSET = 0;
				wheel.WHEEL_SELECTOR = getResources().getDrawable(R.drawable.user_info_region_selector);
			}
		});
	}

	private void setupData() {
		// A region is preselected only when params exist, the code is non-empty and the code
		// matches a county. Otherwise the box keeps its own initial state.
		if (params != null) {
			String regionCode = params.regionCode;
			if (!TextUtils.isEmpty(regionCode)) {
				Area.Region region = Area.findRegionByCode(regionCode);
				if (region != null) {
					regionBox.setCurrentRegion(region);
				}
			}
		}
	}

	@OnClick(R.id.cancel)
	void cancel() {
		MySoundPlayer.getInstance().soundClick();
		finish();
	}

	@OnClick(R.id.ok)
	void ok() {
		MySoundPlayer.getInstance().soundClick();
		// The result is set before finishing so the caller receives it.
		setResult();
		finish();
	}

	private void setResult() {
		RegionActivity.RegionResult result = new RegionActivity.RegionResult(regionBox.getCurrentRegion());
		// The result is packed into intent extras with ParamsBuilder and returned as RESULT_OK on
		// the hosting activity.
		getBaseActivity().setResult(Activity.RESULT_OK, new Intent().putExtras(ParamsBuilder.build(result)));
	}
}
