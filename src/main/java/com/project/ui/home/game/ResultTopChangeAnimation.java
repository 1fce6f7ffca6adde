/*
 * Plays the rank-change reveal on a game result view: the constructor looks up the view's parts
 * once, then start() builds and runs one combined animator set. A container pop-in, a light sweep
 * and rotation, and a star-row entrance run together with a star or level change. That change is
 * chosen from result.win and from whether frontTitle differs from curFrontTitle. When the title
 * changes, an end listener builds a second phase that shows curLevel stars and the new title. The
 * listener's complete(result) fires when the main set ends, while an arrow animator repeats for as
 * long as holder stays attached to a window.
 */
package com.project.ui.home.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

import engine.android.framework.protocol.socket.GameOverData;
import engine.android.util.anim.AnimatorBuilder;

import java.util.ArrayList;

/**
 * 上限相关动画
 */
class ResultTopChangeAnimation {
  /**
   * Filled by init() from holder; a field stays null if its id is absent from holder's layout.
   */
  ImageView light, top_arrow, iv_level_ic;


  public final View holder;

  public final GameOverData.Result result;
  LinearLayout ll_star,frame_container;
  TextView level_value;


  TopChangeAnimationListener mListener;


  /**
   * Views are resolved here, so holder must already contain the result layout; nothing animates
   * until start() is called.
   */
  public ResultTopChangeAnimation(View holder, GameOverData.Result result, TopChangeAnimationListener listener) {
    this.holder = holder;
    this.result = result;
    this.mListener = listener;
    init();

  }

  private void init() {
    light = (ImageView) holder.findViewById(R.id.light);
    frame_container = (LinearLayout) holder.findViewById(R.id.frame_container);
    ll_star = (LinearLayout) holder.findViewById(R.id.ll_star);
    top_arrow = (ImageView) holder.findViewById(R.id.top_arrow);
    level_value = (TextView) holder.findViewById(R.id.level_value);
    iv_level_ic = (ImageView) holder.findViewById(R.id.iv_level_ic);
  }


  public void start() {
    animateRole();
  }

  private void animateRole() {
    final long firstTime = 300;
    long secondTime = 1000;

    // The 300 ms container pop-in runs in parallel with the rest, not before it.
    ObjectAnimator anim = new AnimatorBuilder(frame_container, firstTime).scale(0, 1).alpha(0.5f, 1).build();

    ObjectAnimator animLight = new AnimatorBuilder(light, secondTime).alpha(0f, 1).translate(1, 1, 0, 100).scale(0, 1).build();
    ObjectAnimator animStar = new AnimatorBuilder(ll_star, secondTime).alpha(0f, 1).translate(1, 1, 200, 0).scale(0, 1).build();

    // The arrow's direction follows win: a win passes 5 then -20, and any other value passes -5
    // then 20, so a gain and a loss move it opposite ways.
    final ObjectAnimator animArrow = new AnimatorBuilder(top_arrow, secondTime).alpha(1f, 0).translate(1, 1,
        this.result.win == 1 ? 5 : -5, this.result.win == 1 ? -20 : 20).build();
    animArrow.setRepeatCount(ObjectAnimator.INFINITE);
    // The arrow repeats forever, so it is cancelled when holder leaves the window and restarted on
    // reattach; the isStarted check keeps a running animator from being restarted.
    holder.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        if (!animArrow.isStarted()) animArrow.start();
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
        animArrow.cancel();
      }
    });


    ObjectAnimator animLightRotate = new AnimatorBuilder(light, secondTime * 3).rotate(0, 120).build();
    // Rotation starts 150 ms in (half of firstTime) and runs 3000 ms. Every star branch ends by
    // about 1950 ms, so this is the longest child and complete() fires about 3150 ms after
    // start().
    animLightRotate.setStartDelay((long) (firstTime * 0.5f));

    // The levels arrive as strings, and Integer.valueOf throws on non-numeric text. They index the
    // three star ids, so a count above 3, or 0 where index level-1 is used, goes out of bounds.
    final int frontLevel = Integer.valueOf(result.frontLevel);
    final int curLevel = Integer.valueOf(result.curFrontLevel);
    final int[] stars = {R.id.start1, R.id.start2, R.id.start3};
    AnimatorSet animalStar = new AnimatorSet();
    if (this.result.win == 1) {
      if (result.frontTitle.equals(result.curFrontTitle)){
        // On a win with the same title, only the newly earned star changes: for example curLevel 2
        // gives stars[1], which switches to image level 2 and pops in after 1500 ms.
        final ImageView add = (ImageView) holder.findViewById(stars[curLevel - 1]);
        add.setImageLevel(2);
        ObjectAnimator animAdd = new AnimatorBuilder(add, 300).alpha(0f, 1).scale(3, 1).build();
        animAdd.setStartDelay(1500);
        animalStar.playTogether(animAdd);
      }else {
        // On a win with a new title, all frontLevel stars held before fade out together with the
        // level text and icon, and the end listener then rebuilds the row.
        final ArrayList<Animator> allAnimal = new ArrayList<>();
         for (int i = 0; i < frontLevel; i++) {
          ObjectAnimator anim1 = new AnimatorBuilder(holder.findViewById(stars[i]), 300).alpha(1, 0).scale(1, 3).build();
          allAnimal.add(anim1);
        }

        ObjectAnimator animVal = new AnimatorBuilder(level_value, 150).alpha(1, 0).scale(1, 2).build();
        allAnimal.add(animVal);
        ObjectAnimator animVal2 = new AnimatorBuilder(iv_level_ic, 150).alpha(1, 0).scale(1, 2).build();
        allAnimal.add(animVal2);
        animalStar.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // Runs after the fade-out. It fills the first curLevel stars, shows curFrontTitle with
            // its icon level, and fades them in 300 ms later. This set is started on its own, so
            // the outer completion callback does not wait for it.
            ArrayList<Animator> allAnimal = new ArrayList<>();

            for (int i = 0; i < curLevel; i++) {
              ((ImageView) holder.findViewById(stars[i])).setImageLevel(2);
              ObjectAnimator tmpAnimal = new AnimatorBuilder(holder.findViewById(stars[i]), 300).alpha(0f, 1).scale(3, 1).build();
              allAnimal.add(tmpAnimal);
            }

            level_value.setText(String.valueOf(result.curFrontTitle));
            iv_level_ic.setImageLevel(GameResultTopChangeDialog.getLevelIcValue(result.curFrontTitle));
            ObjectAnimator animVal = new AnimatorBuilder(level_value, 150).alpha(0, 1).scale(2, 1).build();
            allAnimal.add(animVal);
            ObjectAnimator animVal2 = new AnimatorBuilder(iv_level_ic, 150).alpha(0, 1).scale(2, 1).build();
            allAnimal.add(animVal2);

            AnimatorSet animalStar2 = new AnimatorSet();
            animalStar2.playTogether(allAnimal);
            animalStar2.setStartDelay(300);
            animalStar2.start();

          }
        });
        animalStar.playTogether(allAnimal);
        animalStar.setStartDelay(1500);
      }

    } else {

      final ArrayList<Animator> allAnimal = new ArrayList<>();

      // Any non-win result removes the star at frontLevel; for example frontLevel 3 fades out
      // stars[2].
      final ImageView del = (ImageView) holder.findViewById(stars[frontLevel - 1]);
      del.setImageLevel(2);
      ObjectAnimator animAdd = new AnimatorBuilder(del, 300).alpha(1, 0).scale(1, 3).build();
      allAnimal.add(animAdd);


      if (!result.frontTitle.equals(result.curFrontTitle)) {

        // Only when the title changed: the text and icon start at 300 ms, after the 300 ms star
        // fade-out has ended.
        ObjectAnimator animVal = new AnimatorBuilder(level_value, 150).alpha(1, 0).scale(1, 2).build();
        animVal.setStartDelay(300);
        allAnimal.add(animVal);
        ObjectAnimator animVal2 = new AnimatorBuilder(iv_level_ic, 150).alpha(1, 0).scale(1, 2).build();
        animVal2.setStartDelay(300);
        allAnimal.add(animVal2);
        animalStar.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // Same rebuild as the win branch, except that the stars fade in over 500 ms.
            ArrayList<Animator> allAnimal = new ArrayList<>();
            for (int i = 0; i < curLevel; i++) {
              ImageView tmp = (ImageView) holder.findViewById(stars[i]);
              tmp.setImageLevel(2);
              ObjectAnimator anim1 = new AnimatorBuilder(tmp, 500).alpha(0, 1).scale(3, 1).build();
              allAnimal.add(anim1);
            }

            level_value.setText(String.valueOf(result.curFrontTitle));
            iv_level_ic.setImageLevel(GameResultTopChangeDialog.getLevelIcValue(result.curFrontTitle));
            ObjectAnimator animVal = new AnimatorBuilder(level_value, 150).alpha(0, 1).scale(2, 1)
                .build();
            allAnimal.add(animVal);
            ObjectAnimator animVal2 = new AnimatorBuilder(iv_level_ic, 150).alpha(0, 1).scale(2, 1)
                .build();
            allAnimal.add(animVal2);
            AnimatorSet animalStar = new AnimatorSet();
            animalStar.playTogether(allAnimal);
            animalStar.setStartDelay(300);
            animalStar.start();
          }
        });

      }


      animalStar.playTogether(allAnimal);
      animalStar.setStartDelay(1500);
    }

    AnimatorSet animatorSet = new AnimatorSet();

    // Fires when the star and light set ends; the null check lets callers pass no listener.
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        if (mListener != null)
          mListener.complete(result);
      }
    });
    animatorSet.playTogether(animLight, animStar, animLightRotate, animalStar);

    AnimatorSet animatorAll = new AnimatorSet();
    animatorAll.playTogether(anim, animatorSet);
    animatorAll.start();
    // Started directly as well as from the attach callback, because onViewAttachedToWindow does
    // not fire for a holder that is already attached.
    animArrow.start();
  }

}
