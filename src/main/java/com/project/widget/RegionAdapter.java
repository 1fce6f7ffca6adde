/*
 * Adapts a list of areas to a wheel, showing each entry's areaName.
 */
package com.project.widget;

import com.project.ui.home.userinfo.region.Area;

import engine.android.widget.common.wheel.WheelAdapter;

import java.util.List;

class RegionAdapter<T extends Area> implements WheelAdapter {
		private final List<T> list;

		public RegionAdapter(List<T> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return list == null ? 0 : list.size();
		}

		@Override
		public int getMaximumLength() {
			return Integer.MAX_VALUE;
		}

		@Override
		public String getItem(int index) {
			// index must be within 0 to getCount() - 1.
			return list.get(index).areaName;
		}
	}
