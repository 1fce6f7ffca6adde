// Stand-in for com.airbnb.lottie.LottieAnimationView, the Lottie animation renderer (served only
// as an AAR that needs appcompat). It renders no Lottie file: it shows its image, and its
// "animation" is an internal ValueAnimator over the progress range, so Animator listeners get
// onAnimationStart and onAnimationEnd as with the real view.
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {

    /** Time of a whole animation (progress 0 to 1) */
    private static final long DURATION = 1000;

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float minProgress = 0f;
    private float maxProgress = 1f;

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMinAndMaxProgress(float minProgress, float maxProgress) {
        this.minProgress = minProgress;
        this.maxProgress = maxProgress;
    }

    public void playAnimation() {
        animator.cancel();
        animator.setFloatValues(minProgress, maxProgress);
        // Runs 1000 ms per full range (0.2 to 0.7 takes 500 ms), while Lottie takes the time from
        // its composition.
        animator.setDuration((long) (DURATION * Math.abs(maxProgress - minProgress)));
        animator.start();
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void removeAllAnimatorListeners() {
        animator.removeAllListeners();
    }
}
