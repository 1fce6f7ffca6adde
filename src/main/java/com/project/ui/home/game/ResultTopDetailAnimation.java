/*
 * Plays the top-rank detail reveal on a result view: the constructor resolves the views once, and
 * start() runs two phases back to back. First the ghost image, top text, jiangtai row, both value
 * texts and the share button each scale and fade in for 300 ms, one after another, taking 1800 ms
 * in total. Then the light, caidai_light and the light's 2000 ms rotation run together. The
 * listener's complete(result) fires when that second phase ends, about 3800 ms after start().
 */
package com.project.ui.home.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.framework.protocol.socket.GameOverData;
import engine.android.util.anim.AnimatorBuilder;

class ResultTopDetailAnimation {
    ImageView light, ghost, top_text, caidai_light;
    Button share;
    public final View holder;
    public final GameOverData.Result result;
    LinearLayout jiangtai;
    TextView top_value,top_up_value;
    RelativeLayout rl_top_content;
    TopDetailAnimationListener mListener;


    /**
     * Every view is looked up here, so holder must already hold the layout; an id missing from it
     * leaves that field null.
     */
    public ResultTopDetailAnimation(View holder, GameOverData.Result result, TopDetailAnimationListener listener) {
        this.holder = holder;
        this.result = result;
        this.mListener = listener;
        init();

    }

    private void init() {
        top_text =  (ImageView) holder.findViewById(R.id.top_text);
        caidai_light=  (ImageView) holder.findViewById(R.id.caidai_light);
        light =  (ImageView) holder.findViewById(R.id.light);
        jiangtai =(LinearLayout) holder.findViewById(R.id.jiangtai);
        ghost = (ImageView) holder.findViewById(R.id.ghost);
        top_value = (TextView) holder.findViewById(R.id.top_value);
        top_up_value = (TextView) holder.findViewById(R.id.top_up_value);
        share = (Button) holder.findViewById(R.id.share);

        rl_top_content = (RelativeLayout) holder.findViewById(R.id.rl_top_content);
    }


    public void start() {
        animateRole();
    }

    private void animateRole() {
        final long firstTime = 300;
        long secondTime = 1000;
        ObjectAnimator anim;

        //ghost
          anim = new AnimatorBuilder(ghost, firstTime).scale(0, 1).alpha(0, 1).build();
        ObjectAnimator topTextAnim =new AnimatorBuilder(top_text, firstTime).scale(0, 1).alpha(0, 1).build();
        ObjectAnimator jiangtaiAnim =new AnimatorBuilder(jiangtai, firstTime).scale(0, 1).alpha(0, 1).build();
        ObjectAnimator topValueAnim =new AnimatorBuilder(top_value, firstTime).scale(0, 1).alpha(0, 1).build();
        ObjectAnimator topUpValueAnim =new AnimatorBuilder(top_up_value, firstTime).scale(0, 1).alpha(0, 1).build();
        ObjectAnimator shareAnim =new AnimatorBuilder(share, firstTime).scale(0, 1).alpha(0, 1).build();

        final ObjectAnimator animLight = new AnimatorBuilder(light, secondTime).alpha(0f, 1).translate(1, 1, 0, 0).scale(0, 1).build();
        final ObjectAnimator animStar = new AnimatorBuilder(caidai_light, secondTime).alpha(0f, 1).translate(1, 1, 0, 0).scale(0, 1).build();
        // light is driven by both animLight and this rotation at once. The rotation's 2000 ms is
        // the longest of the three, so it decides when the second phase ends.
        final ObjectAnimator animLightRotate = new AnimatorBuilder(light, 2000).rotate(0, 90).build();

        AnimatorSet animatorSet =new AnimatorSet();
        animatorSet.playSequentially(anim,topTextAnim,jiangtaiAnim,topValueAnim,topUpValueAnim,shareAnim);
        AnimatorSet animatorAll =new AnimatorSet();

        animatorAll.playTogether(animLight, animStar, animLightRotate);


        // The listener sits on the second phase only, so complete() waits for the whole sequence;
        // a null listener is allowed.
        animatorAll.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null)
                    mListener.complete(result);
            }
        });

        AnimatorSet animatorSeq =new AnimatorSet();
        // playSequentially starts the light phase only after the six-step intro set has finished.
        animatorSeq.playSequentially(animatorSet,animatorAll);
        animatorSeq.start();


    }

}
