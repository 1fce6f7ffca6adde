/*
 * Two preset animators for the tool effects, built on the engine's animator builder, whose default
 * length here is one second.
 */
package com.project.ui.home.game.tool;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

class AnimatorBuilder extends engine.android.util.anim.AnimatorBuilder {
    public AnimatorBuilder(View target) {
        super(target, 1000);
    }

    public AnimatorBuilder(View target, long duration) {
        super(target, duration);
    }

    public static ObjectAnimator shake(View target, float startDegree, float rotation) {
        ObjectAnimator anim = new AnimatorBuilder(target, 150)
                .rotate(startDegree, rotation)
                .build();
        // With REVERSE and three repeats the rotation runs four 150 ms passes, 600 ms in all,
        // ending back at startDegree.
        anim.setRepeatMode(ObjectAnimator.REVERSE);
        anim.setRepeatCount(3);
        return anim;
    }

    public static ObjectAnimator popup(View target) {
        ObjectAnimator anim = new AnimatorBuilder(target, 400)
                .scale(0, 1)
                .build();
        // The overshoot interpolator lets the scale pass 1 briefly before settling, so the view
        // appears to pop out.
        anim.setInterpolator(new OvershootInterpolator());
        return anim;
    }
}
