/*
 * Runs the level-change result sequence on views found under holder, then reports the result to
 * the listener. init hides the frame, content, win badge, light and bling. start then chains the
 * stages: the role and win badge scale in, and the frame unfolds downward while the bling begins
 * pulsing. Finally, the light rotation plays together with the content fade-in and the experience
 * bar fill. Each stage starts from the previous stage's end callback, and mListener.complete fires
 * once the last set ends.
 */
package com.project.ui.home.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaygoo.widget.RangeSeekBar;
import com.lorlenia.tongxue.R;

import engine.android.framework.protocol.socket.GameOverData;
import engine.android.util.anim.AnimatorBuilder;

class ResultLevelChangeAnimation {
    public final View holder;
    public final GameOverData.Result result;
    LevelChangeAnimationListener mListener;

    ImageView light;
    ImageView bling;
    ImageView win;
    RangeSeekBar progress;
    LinearLayout frame;
    LinearLayout content;
    RelativeLayout role;

    public ResultLevelChangeAnimation(View holder, GameOverData.Result result,
                                      LevelChangeAnimationListener listener) {
        this.holder = holder;
        this.result = result;
        mListener = listener;

        init();
    }

    private void init() {

        light = (ImageView) holder.findViewById(R.id.light);
        bling = (ImageView) holder.findViewById(R.id.bling);
        win = (ImageView) holder.findViewById(R.id.win);
        role = (RelativeLayout) holder.findViewById(R.id.role);
        frame = (LinearLayout) holder.findViewById(R.id.frame_container);
        content = (LinearLayout) holder.findViewById(R.id.frame_content);

        // These views start transparent so nothing shows before its stage; the frame becomes
        // opaque only when the role stage ends.
        frame.setAlpha(0);
        content.setAlpha(0);
        win.setAlpha(0f);
        light.setAlpha(0f);
        bling.setAlpha(0f);

        progress = (RangeSeekBar) holder.findViewById(R.id.rsb_exp);
    }

    public void start() {
        animateRole();
    }


    /**
     * Restarts itself each time it ends, so the bling pulses for as long as these views stay
     * attached to a window.
     */
    private void infiniteSharp() {

        ObjectAnimator animBlingBright = new AnimatorBuilder(bling, 800).alpha(0, 1).build();
        ObjectAnimator animBlingDark = new AnimatorBuilder(bling, 800).alpha(1, 0).build();
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playSequentially(animBlingBright, animBlingDark);
        animatorSet2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (holder.getWindowToken() != null)
                    infiniteSharp();
            }
        });
        animatorSet2.start();
    }

    private void animateRole() {
        // The role animates for 400 ms, then the win badge scales in from zero for 100 ms, played
        // in sequence.
        ObjectAnimator anim = new AnimatorBuilder(role, 400).scale(0, 1).alpha(1, 1).translate(1, 1, 100, 0).build();
        ObjectAnimator animWin = new AnimatorBuilder(win, 100).alpha(1, 1).scale(0, 1).build();
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The pulsing bling, the opaque frame and the unfold all start together once the
                // badge is in.
                infiniteSharp();
                frame.setAlpha(1);
                animateBody();
            }
        });

        animatorSet.playSequentially(anim, animWin);
        animatorSet.start();
    }

    private void animateBody() {

        // Scales the height from 0 to full over 300 ms, pivoting at the horizontal centre and top
        // edge, so the frame unfolds downward.
        ScaleAnimation anim = new ScaleAnimation(1, 1, 0, 1,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0);
        anim.setDuration(300);
        anim.setAnimationListener(new AnimatorBuilder.AnimationListenerAdapter() {

            @Override
            public void onAnimationEnd(Animation animation) {

                animateProgress();
            }
        });

        frame.startAnimation(anim);
    }

    private void animateProgress() {

        ObjectAnimator animLightRotate = new AnimatorBuilder(light, 2000).rotate(0, 120).alpha(0, 1).build();
        ObjectAnimator contentAlpha = new AnimatorBuilder(content, 100).alpha(0, 1).build();

        float start = 0, end = 0;

        // With totalExp of zero or less, both positions stay 0, so the bar goes from 5 to 5.
        if (result.totalExp > 0) {
            end = ((result.curExp + result.obtainExp) / result.totalExp) * 100;
            start = (result.curExp / result.totalExp) * 100;
        }
        // Percentages are compressed to 90 percent and then shifted by 5, keeping the bar within 5
        // to 95 for inputs of 0 to 100. For example, 50 becomes 45 + 5 = 50, and 100 becomes 95.
        start = start > 0 ? start * 0.9f : 0;
        end = end > 0 ? end * 0.9f : 0;

        ObjectAnimator progressValue = ObjectAnimator.ofFloat(progress, "progress", start + 5, end + 5)
                .setDuration(800);
        // The fill waits 500 ms after the content fade-in before moving.
        progressValue.setStartDelay(500);

        ObjectAnimator waitAnim = new AnimatorBuilder(content, 100).build();

        AnimatorSet animatorFrame = new AnimatorSet();
        animatorFrame.playSequentially(contentAlpha, progressValue, waitAnim);

        AnimatorSet animatorAll = new AnimatorSet();
        // The 2000 ms light rotate-and-fade and the frame sequence run together after a 200 ms
        // delay, and the set ends only when both have finished.
        animatorAll.setStartDelay(200);

        animatorAll.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // The listener is optional; when it is null, no completion is reported.
                if (mListener != null)
                    mListener.complete(result);
            }
        });

        animatorAll.playTogether(animLightRotate, animatorFrame);
        animatorAll.start();
    }
}
