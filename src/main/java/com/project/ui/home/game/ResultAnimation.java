/*
 * Plays one result row's animation steps in a fixed chain, then starts the next ResultAnimation,
 * so rows linked through nextAnim animate one after another. Each step starts the following one
 * from its end callback: arrow, then progress, then the change label. Two flags set at
 * construction decide which steps are skipped. The holder must contain an arrow view, a change
 * view, and an android.R.id.progress bar whose tag is an Integer target value.
 */
package com.project.ui.home.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ProgressBar;

import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.socket.GameOverData;
import engine.android.util.anim.AnimatorBuilder;

class ResultAnimation {


    public final JavaBeanAdapter.ViewHolder holder;
    public final GameOverData.Result result;

    public ResultAnimation nextAnim;

    private boolean hasProgress;
    private boolean hasChange;

    public ResultAnimation(JavaBeanAdapter.ViewHolder holder, GameOverData.Result result) {
        this.holder = holder;
        this.result = result;

        init();
    }

    /**
     * hasChange ends up true for any non-zero change, and hasProgress is true when the progress
     * bar's tag is non-zero.
     */
    private void init() {
        if (result.change > 0) {
            hasChange = true;
        } else if (result.change < 0) {
            hasChange = true;
        }

        ProgressBar pb = (ProgressBar) holder.getView(android.R.id.progress);
        hasProgress = ((Integer) pb.getTag()) != 0;
    }

    /**
     * Without a change, the arrow and change label are skipped and the progress step runs
     * regardless of its tag. With a change, the order is arrow, then progress if its tag is
     * non-zero, then the change label.
     */
    public void start() {

        if (hasChange) {
            animateArrow(result.change > 0);
        } else {
            animateProgress();
        }
    }

    private void animateArrow(boolean forward) {

        ScaleAnimation anim;

        // The arrow grows vertically from nothing over 200 ms. It is anchored at its bottom edge
        // when the change is positive and at its top edge otherwise, and fill-after keeps it at
        // full size.
        if (forward) {
            anim = new ScaleAnimation(1, 1, 0, 1, ScaleAnimation.ABSOLUTE, 0, ScaleAnimation.RELATIVE_TO_SELF, 1);
        } else {
            anim = new ScaleAnimation(1, 1, 0, 1, ScaleAnimation.ABSOLUTE, 0, ScaleAnimation.RELATIVE_TO_SELF, 0);
        }

        anim.setDuration(200);
        anim.setFillAfter(true);
        anim.setAnimationListener(new AnimatorBuilder.AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (hasProgress) {
                    animateProgress();
                } else {
                    animateChange();
                }
            }
        });

        View ic = holder.getView(R.id.arrow);
        ic.startAnimation(anim);
    }

    private void animateProgress() {

        ProgressBar pb = (ProgressBar) holder.getView(android.R.id.progress);

        // Fills the bar from 0 to the target held in its tag over 400 ms.
        ObjectAnimator anim = ObjectAnimator.ofInt(pb, "progress", 0, (int) pb.getTag()).setDuration(400);

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (hasChange) {
                    animateChange();
                } else {
                    animateNext();
                }
            }
        });

        anim.start();
    }

    private void animateChange() {

        // The change label shrinks from 2.5 times its size to normal while fading in over 400 ms.
        ObjectAnimator anim = new AnimatorBuilder(holder.getView(R.id.change), 400).scale(2.5f, 1).alpha(0, 1).build();

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animateNext();
            }
        });

        anim.start();
    }

    /**
     * A null nextAnim ends the chain.
     */
    private void animateNext() {
        if(nextAnim != null) {
            nextAnim.start();
        }
    }
}
