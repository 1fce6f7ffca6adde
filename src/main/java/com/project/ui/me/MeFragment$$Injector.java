/*
 * Binds MeFragment's views to its fields by ID and sends clicks on the header view back to the
 * fragment. inject assigns each field from the finder, then attaches one shared listener that
 * forwards to onClick, which dispatches on view ID. The dialog and stash hooks do nothing.
 */
package com.project.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.widget.LevelStar;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.framework.ui.widget.AvatarImageView;
import engine.android.widget.common.chart.SpiderChartView;
import engine.android.widget.common.layout.ActionContainer;

import java.util.Map;

public class MeFragment$$Injector<T extends MeFragment> implements IInjector<T> {

	@Override
	public void inject(final T target, IInjector.ViewFinder<T> finder) {
	    target.avatar = (AvatarImageView) finder.findViewById(target, R.id.avatar);
	    target.name = (TextView) finder.findViewById(target, R.id.name);
	    target.level_title = (ImageView) finder.findViewById(target, R.id.level_title);
	    target.level_star = (LevelStar) finder.findViewById(target, R.id.level_star);
	    target.school = (TextView) finder.findViewById(target, R.id.school);
	    target.grade = (TextView) finder.findViewById(target, R.id.grade);
	    target.rank = (TextView) finder.findViewById(target, R.id.rank);
	    target.frame = (ActionContainer) finder.findViewById(target, R.id.frame);
	    target.spider = (SpiderChartView) finder.findViewById(target, R.id.spider);
	    // One listener serves every bound click target, and routing by ID happens in onClick, so
	    // another clickable view needs its listener set here and a case there.
	    View.OnClickListener onClickListener = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            MeFragment$$Injector.this.onClick(target, v);
	        }
	    };
	    ((View) finder.findViewById(target, R.id.header)).setOnClickListener(onClickListener);
	}

	@Override
	public void onRestoreDialogShowing(T target, String name) {}

	@Override
	public void stash(T target, boolean saveOrRestore, Map<String, Object> savedMap) {}

	public void onClick(T target, View v) {
	    // Only R.id.header is handled; any other ID is ignored.
	    if (v.getId() == R.id.header) {
	        target.header();
	    }
	}
}
