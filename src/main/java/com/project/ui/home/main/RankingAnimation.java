/*
 * Loops a ranking label without end. It rises 20 units over 400 ms, bounces back down over 600 ms,
 * waits one second, swaps its text between the rank and a fixed label, and starts again. Each
 * animator's end listener starts the next step, and run() calls anim1 to close the loop, so a
 * single start() keeps it going; no method stops it.
 */
package com.project.ui.home.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import engine.android.util.anim.AnimatorBuilder;

class RankingAnimation implements Runnable {
    private final TextView ranking_text;
    private ObjectAnimator anim_up;
    private ObjectAnimator anim_down;
    /**
     * Starts false, so the first run shows the rank; rank should be set before that first swap,
     * about two seconds after start().
     */
    private boolean showRank;

    public int rank;
    public RankingAnimation(TextView ranking_text) {
        this.ranking_text = ranking_text;
        this.init();
    }

    private void init() {
        this.anim_up = new AnimatorBuilder(this.ranking_text, 400)
                .translate(0, 0, 0, -20).build();
        this.anim_up.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                anim2();
            }
        });

        this.anim_down = new AnimatorBuilder(this.ranking_text, 600)
                .translate(0, 0, -20, 0).build();
        this.anim_down.setInterpolator(new BounceInterpolator());
        this.anim_down.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                anim3();
            }
        });
    }

    public void start() {
        this.anim1();
    }

    void anim1() {
        this.anim_up.start();
    }

    void anim2() {
        this.anim_down.start();
    }

    void anim3() {
        // Passes this object as the Runnable, so run() fires on the label's thread after the
        // one-second pause.
        this.ranking_text.postDelayed(this, 1000);
    }

    @Override
    public void run() {
        this.showRank = !this.showRank;
        if (this.showRank) {
            this.ranking_text.setText(String.format("第%d名", this.rank));
        } else {
            this.ranking_text.setText("我的排名");
        }
        this.anim1();
    }
}
