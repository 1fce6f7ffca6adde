/*
 * Loader whose background load returns the province tree that RegionBox gets in onLoadComplete.
 */
package com.project.widget;

import android.content.Context;

import com.project.ui.home.userinfo.region.Area;

import engine.android.core.extra.JavaBeanLoader;

import java.util.Collection;

class RegionLoader extends JavaBeanLoader<Area.Province> {
	public RegionLoader(Context context) {
		super(context);
	}

	@Override
	public Collection<Area.Province> loadInBackground() {
		return Area.loadData();
	}
}
