/*
 * Binds each subject row to a subject name, a progress bar and percent text for the average score,
 * and the best scorer's avatar. The avatar is shifted along the bar in proportion to the best
 * score. That shift is posted to run after layout because it needs the measured widths of the bar
 * and the avatar.
 */
package com.project.ui.home.subject;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.project.app.config.ImageTransformer;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.SubjectListData;
import engine.android.framework.ui.widget.AvatarImageView;
import engine.android.util.AndroidUtil;

class SubjectAdapter extends JavaBeanAdapter<SubjectListData> {
	public SubjectAdapter(Context context) {
		super(context, R.layout.subject_list_item);
	}

	@Override
	protected void bindView(int position, final ViewHolder holder, final SubjectListData info) {
		holder.setTextView(R.id.subject, info.subjectName);
		bindProgress(holder, info.averageScore);
		bindAvatar(holder, info);
		holder.setTextView(R.id.percent, AppUtil.formatPercent(info.averageScore));
	}

	/**
	 * Scores are on a 0 to 100 scale. Values strictly between 0 and 1 are raised to 1, and values
	 * strictly between 99 and 100 are lowered to 99. So 0.4 draws as 100 of 10000, and 99.5 stops
	 * at 9900 instead of filling the bar.
	 */
	private void bindProgress(ViewHolder holder, float averageScore) {
		if (averageScore > 0f && averageScore < 1f) 
			averageScore = 1f;
		else if (averageScore > 99f && averageScore < 100f)
			averageScore = 99f;
		ProgressBar progress = (ProgressBar) holder.getView(android.R.id.progress);
		// A max of 10000 with score*100 keeps two decimals, so 56.78 becomes 5678.
		progress.setMax(10000);
		progress.setProgress((int) (averageScore * 100));
	}

	private void bindAvatar(final ViewHolder holder, final SubjectListData info) {
		final AvatarImageView avatar = (AvatarImageView) holder.getView(R.id.avatar);
		avatar.display(ImageTransformer.getAvatarUrl(info.bestUserImgPath));
		// Posting defers the measurement until the views are laid out. Before that, getWidth
		// returns 0.
		avatar.post(new Runnable() {
			@Override
			public void run() {
				View progress = holder.getView(android.R.id.progress);
				int progressWidth = progress.getWidth();
				int avatarWidth = avatar.getWidth();
				// The travel range is the bar width minus the avatar width plus 4dp of slack.
				int totalWidth = progressWidth - avatarWidth + AndroidUtil.dp2px(getContext(), 4);
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) avatar.getLayoutParams();
				// Example: bar 300px, avatar 40px and 4dp = 8px give 268, so a bestScore of 50
				// gives a leftMargin of 134.
				lp.leftMargin = (int) (totalWidth * info.bestScore / 100f);
				avatar.setLayoutParams(lp);
			}
		});
	}
}
