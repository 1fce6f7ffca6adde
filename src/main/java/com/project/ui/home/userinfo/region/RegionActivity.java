/*
 * A full-width dialog anchored to the bottom of the screen that hosts the region picker fragment
 * and passes its intent extras on as arguments. RegionParams carries the code to preselect, and
 * RegionResult carries the chosen region back.
 */
package com.project.ui.home.userinfo.region;

import android.app.Fragment;
import android.view.Gravity;
import android.view.WindowManager;

import com.lorlenia.tongxue.R;

import engine.android.framework.ui.activity.DialogActivity;

public class RegionActivity extends DialogActivity {
	public static class RegionParams {
		public final String regionCode;

		public RegionParams(String regionCode) {
			this.regionCode = regionCode;
		}
	}

	public static class RegionResult {
		public final Area area;

		/**
		 * Only the id and name are copied into a plain Area, so the result carries no city or
		 * province links.
		 */
		public RegionResult(Area.Region region) {
			area = new Area();
			area.areaId = region.areaId;
			area.areaName = region.areaName;
		}
	}

	@Override
	protected void setupParams(WindowManager.LayoutParams wmlp) {
		// The dialog is full width and only as tall as its content, and it slides up from the
		// bottom.
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wmlp.gravity = Gravity.BOTTOM;
		setAnimation(R.anim.slide_up_in_self, R.anim.slide_down_out);
	}

	@Override
	protected Fragment onCreateFragment() {
		RegionFragment fragment = new RegionFragment();
		fragment.setArguments(getIntent().getExtras());
		return fragment;
	}
}
