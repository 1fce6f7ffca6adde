/*
 * Plays a fly-to-target effect: five copies of an image travel along a curved path from an item's
 * icon to a target image. The copies are drawn in a full-screen floating window laid over the
 * activity. The constructor only stores the activity, the item's view holder and its share data.
 * start builds the window, the copies and one animator per copy, and runs the callback once the
 * last copy lands.
 */
package com.project.ui.home.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.BonusData;
import engine.android.util.os.WindowUtil;
import engine.android.util.ui.FloatingWindow;

class BonusAnimation {
	public final Activity activity;
	public final JavaBeanAdapter.ViewHolder holder;
	public final BonusData.ShareData data;
	
	public BonusAnimation(Activity activity, JavaBeanAdapter.ViewHolder holder, BonusData.ShareData data) {
		this.activity = activity;
		this.holder = holder;
		this.data = data;
	}
	
	/**
	 * The copies always move from the holder's icon view to transform. endAnimation runs only
	 * after the last animator ends and the window is hidden.
	 */
	public void start(final ImageView transform, final boolean shareItem, final Runnable endAnimation) {
		final ImageView icon = (ImageView) holder.getView(R.id.icon);
		
		// Screen positions below are shifted up by this height to place the copies in the floating
		// window's frame.
		int statusHeight = WindowUtil.getStatusBarHeight(activity.getWindow());
		
		FrameLayout layout = new FrameLayout(activity);
		final FloatingWindow window = new FloatingWindow(layout);
		window.getLayoutParams().flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		window.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		window.show();
		
		Drawable drawable;
		FrameLayout.LayoutParams layoutParams;
		// With shareItem set, the copies take transform's image and size; otherwise they take the
		// icon's. All copies share this one Drawable and one LayoutParams.
		if (shareItem) {
			drawable = transform.getDrawable();
			layoutParams = new FrameLayout.LayoutParams(transform.getLayoutParams());
		} else {
			drawable = icon.getDrawable();
			layoutParams = new FrameLayout.LayoutParams(icon.getLayoutParams());
		}
		
		// Copies start 25 ms apart, so the fifth starts at 100 ms. With 800 ms each it is the last
		// to end, at 900 ms, which is why only index count - 1 closes the window.
		int count = 5;
		for (int i = 0; i < count; ++i) {
			final int index = i;
			final ImageView view = new ImageView(activity);
			view.setLayoutParams(layoutParams);
			view.setImageDrawable(drawable);
			
			int pos[] = new int[2];
			icon.getLocationOnScreen(pos);
			int startX = pos[0];
			int startY = pos[1] - statusHeight;
			
			transform.getLocationOnScreen(pos);
			int endX = pos[0];
			int endY = pos[1] - statusHeight;
			
			// Centres the copy on whichever view it does not match in size. For example, with an
			// icon 100 px wide and transform 60 px wide, startX moves right by (100 - 60) / 2 =
			// 20.
			if (shareItem) {
				startX += (icon.getWidth() - transform.getWidth()) / 2;
				startY += (icon.getHeight() - transform.getHeight()) / 2;
			} else {
				endX += (transform.getWidth() - icon.getWidth()) / 2;
				endY += (transform.getHeight() - icon.getHeight()) / 2; 
			}
			// The control point sits a quarter of the way across, at the end's height, so the path
			// curves rather than running straight.
			float controlX = startX + (endX - startX) * 0.25f;
			int controlY = endY;
			
			Path path = new Path();
			path.moveTo(startX, startY);
			path.quadTo(controlX, controlY, endX, endY);
			
			// Animates View.X and View.Y together along the path.
			ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.X, View.Y, path);
			anim.setDuration(800);
			anim.setStartDelay(index * 25);
			anim.addListener(new AnimatorListenerAdapter() {
				// Each copy is added to the window only when its own delay ends, so waiting copies
				// stay hidden.
				public void onAnimationStart(Animator animation) {
					layout.addView(view);
				}
				public void onAnimationEnd(Animator animation) {
					// Only the last-started copy hides the window and calls back; earlier copies
					// stay in the layout until then.
					if (index == count - 1) {
						window.hide();
						
						endAnimation.run();
					}
				}
			});
			anim.start();
		}
	}
}
