/*
 * Drives two parts of MainFragment's screen: the role images and the looping task tip. setRoleIcon
 * picks a large icon and two small neighbours by number through drawable names. showTaskTip shows
 * or hides the tip and owns the loop in anim_job_tip, which is created once per show and cancelled
 * on hide.
 */
package com.project.ui.home.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.project.app.MyContext;

import engine.android.core.BaseFragment;
import engine.android.util.anim.AnimatorBuilder;

class MainPresenter extends BaseFragment.Presenter<MainFragment> {
	/**
	 * Non-null exactly while the tip is shown with its loop running.
	 */
	Animator anim_job_tip;
	
	public void setRoleIcon(int targetId) {
		getCallbacks().role_icon.setImageResource(getRoleResId(targetId));
		// Neighbours wrap at 10: targetId 8 gives 8 for the main icon, 9 on the right and 0 on the
		// left.
		getCallbacks().role_small_icon_right.setImageResource(getRoleResId((targetId + 1) % 10));
		getCallbacks().role_small_icon_left.setImageResource(getRoleResId((targetId + 2) % 10));
	}
	
	private static int getRoleResId(int targetId) {
		// Looks the drawable up by name, so each number used needs a drawable named main_role_N.
		return MyContext.getResourceIdentifier("main_role_" + targetId, "drawable");
	}
	
	public void showTaskTip(boolean is_show) {
		View job_tip = getCallbacks().job_tip;
		if (is_show) {
			job_tip.setVisibility(View.VISIBLE);
			// Showing twice keeps the running loop instead of starting a second one.
			if (anim_job_tip == null) {
				anim_job_tip = animTaskTip(job_tip);
			}
		} else {
			job_tip.setVisibility(View.GONE);
			if (anim_job_tip != null) {
				anim_job_tip.cancel();
				anim_job_tip = null;
			}
		}
	}
	
	/**
	 * Loops three stages chained by end listeners: a 350 ms overshoot scale-in, a 10 px bob, then
	 * a 175 ms fade-out. The third stage's end restarts the first.
	 */
	private static Animator animTaskTip(final View job_tip) {
		ObjectAnimator A1 = new AnimatorBuilder(job_tip, 350L).scale(0f, 1f).build();
		A1.setInterpolator(new OvershootInterpolator());

		float startX = job_tip.getTranslationX();
		float startY = job_tip.getTranslationY();
		ObjectAnimator A2 = new AnimatorBuilder(job_tip, 140L).translate(
				startX, startX, startY, startY + 10
		).build();
		A2.setRepeatMode(ObjectAnimator.REVERSE);
		// REVERSE with 3 repeats gives four 140 ms legs (down, up, down, up), ending where it
		// started.
		A2.setRepeatCount(3);
		
		ObjectAnimator A3 = new AnimatorBuilder(job_tip, 175L).alpha(1f, 0f).build();

		final AnimatorSet set1 = new AnimatorBuilder.AnimatorSetBuilder().play(A1).before(1400 + 350).build();
		final AnimatorSet set2 = new AnimatorBuilder.AnimatorSetBuilder().play(A2).before(500).build();
		final AnimatorSet set3 = new AnimatorBuilder.AnimatorSetBuilder().play(A3).before(1200).build();
		// A one-element array lets the listeners and the returned canceller share one mutable
		// flag.
		final boolean[] cancelled = new boolean[1];

		set1.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled[0]) set2.start();
			}
		});

		set2.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled[0]) set3.start();
			}
		});

		set3.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				job_tip.setAlpha(1f);
				// Alpha is restored before the next scale-in, since the fade left it at 0.
				if (!cancelled[0]) set1.start();
			}
		});
		set1.start();
		
		// The caller cancels the returned animator, which stops whichever stage is running and
		// ends the loop.
		return new ValueAnimator() {
			@Override
			public void cancel() {
				// The flag is set first because cancelling an AnimatorSet also delivers
				// onAnimationEnd; without it, those listeners would start the next stage.
				cancelled[0] = true;
				set1.cancel();
				set2.cancel();
				set3.cancel();
				job_tip.setAlpha(1f);
			}
		};
	}
}
