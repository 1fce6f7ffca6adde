/*
 * Fills each view field of a RankFragment by looking up the view with the matching resource ID
 * through the supplied ViewFinder and casting it to that field's type. inject must run before the
 * fragment reads any of these fields, because they stay null until it does. The click, stash and
 * dialog-restore hooks hold no fragment logic.
 */
package com.project.ui.home.rank;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.core.annotation.IInjector;
import engine.android.framework.ui.widget.AvatarImageView;

import java.util.Map;

public class RankFragment$$Injector<T extends RankFragment> implements IInjector<T> {

	@Override
	public void inject(T that, ViewFinder<T> finder) {
		// Each cast must match the widget type declared in the fragment's layout; any other type
		// there throws ClassCastException during injection.
		that.scroll = ((ScrollView) finder.findViewById(that, R.id.scroll));
		that.frame = ((FrameLayout) finder.findViewById(that, R.id.frame));
		// The layout must declare the custom RankLinearLayout for this ID, because the fragment
		// hands its scaled background bitmap to that class for tiling.
		that.content = ((RankLinearLayout) finder.findViewById(that, R.id.content));

		that.tabs = ((RadioGroup) finder.findViewById(that, R.id.tabs));
		that.tab_school = ((RadioButton) finder.findViewById(that, R.id.tab_school));
		that.tab_city = ((RadioButton) finder.findViewById(that, R.id.tab_city));
		that.tab_country = ((RadioButton) finder.findViewById(that, R.id.tab_country));

		that.info = ((FrameLayout) finder.findViewById(that, R.id.info));
		that.name = ((TextView) finder.findViewById(that, R.id.name));
		that.level = ((TextView) finder.findViewById(that, R.id.level));
		that.city = ((TextView) finder.findViewById(that, R.id.city));
		that.school = ((TextView) finder.findViewById(that, R.id.school));
		that.grade = ((TextView) finder.findViewById(that, R.id.grade));
		that.score = ((TextView) finder.findViewById(that, R.id.score));
		that.rank = ((TextView) finder.findViewById(that, R.id.rank));
		that.avatar = ((AvatarImageView) finder.findViewById(that, R.id.avatar));
		that.lock = ((LinearLayout) finder.findViewById(that, R.id.lock));
		that.lock_text = ((TextView) finder.findViewById(that, R.id.lock_text));
		that.avatar_lock = ((ImageView) finder.findViewById(that, R.id.avatar_lock));
	}

	public void onClick(T that, View view) {
		view.getId();
	}

	@Override
	public void stash(T that, boolean store, Map<String, Object> data) {}

	@Override
	public void onRestoreDialogShowing(T that, String tag) {}
}
