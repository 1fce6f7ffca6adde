/*
 * Plays the bomb tool. The thrown card flies to the first living member of the target side. From
 * that point, copies of the bomb spread to every living member's avatar, where each one wobbles
 * and sets off a Lottie explosion over the avatar. The player's card and a teammate's popped-up
 * card both hit the enemy side. An enemy's card hits the player's side only when fragment.ImDead()
 * returns true; otherwise it grows at screen center and explodes full screen. set must be called
 * before init, because init builds one explosion layout and one card for each avatar of both
 * groups, matched by the avatar index kept in each card's tag.
 */
package com.project.ui.home.game.tool;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.project.app.util.MyNotificationManager;
import com.project.app.util.MySoundPlayer;
import com.project.ui.home.game.GameFragment;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;

import java.util.ArrayList;
import java.util.List;

public class ZhadanAnimationHandler extends ToolAnimationHandler {
    /**
     * Player's own side; it is the target when an enemy bomb splashes.
     */
    private ViewGroup team;
    private ViewGroup enemy;
    private LottieAnimationView boom;
    private ImageView teamCard;
    private ImageView enemyCard;
    /**
     * One explosion layout and one card for each team avatar, both in avatar order; each card's
     * tag holds that index.
     */
    private List<JavaBeanAdapter.ViewHolder> boomListForTeam;
    private List<ImageView> cardListForTeam;
    /**
     * The same pair of lists for the enemy group's avatars.
     */
    private List<JavaBeanAdapter.ViewHolder> boomList;
    private List<ImageView> cardList;
    /**
     * Asked through ImDead() to choose how an enemy bomb plays.
     */
    private GameFragment fragment;

    public ZhadanAnimationHandler(View tool) {
        super(tool);
    }

    @Override
    protected int getCardIcon() {
        return R.drawable.tool_zhadan_layer;
    }

    private JavaBeanAdapter.ViewHolder createLayout(boolean addView) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.game_tool_zhadan, this, false);
        if (addView) {
            addView(view, new FrameLayout.LayoutParams(avatarSize.width, avatarSize.height));
        }
        return new JavaBeanAdapter.ViewHolder(view);
    }

    @Override
    public void init(ViewGroup enemy) {
        super.init(enemy);
        // team must already be set by set, since its child count is read here. The enemy lists are
        // built from the argument passed to init.
        setupList(team, boomListForTeam = new ArrayList<>(), cardListForTeam = new ArrayList<>());
        setupList(enemy, boomList = new ArrayList<>(), cardList = new ArrayList<>());
        teamCard = addCard(true);
        enemyCard = addCard(true);

        // One layout is inflated only to take out its boom view. removeAllViews detaches the view
        // from its inflated parent, which addView requires, so it can be attached directly to this
        // handler for the full-screen blast.
        JavaBeanAdapter.ViewHolder holder = createLayout(false);
        boom = holder.getView(R.id.boom);
        ((ViewGroup) holder.getConvertView()).removeAllViews();
        addView(boom);
    }

    /**
     * Returns this so the call can be chained before init.
     */
    public ToolAnimationHandler set(ViewGroup team, ViewGroup enemy, GameFragment fragment) {
        this.team = team;
        this.enemy = enemy;
        this.fragment = fragment;
        return this;
    }

    /**
     * For each avatar i, places an explosion layout over the avatar and a card at the avatar's
     * card spot, tagging the card with i so later steps can find the avatar and its layout.
     */
    private void setupList(ViewGroup enemy, List<JavaBeanAdapter.ViewHolder> boomList, List<ImageView> cardList) {
        int count = enemy.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = enemy.getChildAt(i);

            JavaBeanAdapter.ViewHolder holder = createLayout(true);
            View view = holder.getConvertView();
            locationAvatar(child);
            view.setTranslationX(location[0]);
            view.setTranslationY(location[1]);
            boomList.add(holder);

            ImageView card = addCard(true);
            locationCardRelative(child);
            card.setTranslationX(location[0]);
            card.setTranslationY(location[1]);
            card.setTag(i);
            cardList.add(card);
        }
    }

    private void animateFire(ImageView card) {
        // Starts the fire frames only when the drawable is a layer list whose fire layer is a
        // frame animation; any other drawable is left as it is.
        Drawable d = card.getDrawable();
        if (d instanceof LayerDrawable) {
            d = ((LayerDrawable) d).findDrawableByLayerId(R.id.fire);
            if (d instanceof AnimationDrawable) {
                ((AnimationDrawable) d).start();
            }
        }
    }

    @Override
    public void handle() {
        // Fills location with the card spot of the first living enemy. The throw ends there, and
        // shareHandle then uses the same values as the start of the splash.
        locationCardRelative(findTarget(enemy));

        card.setVisibility(VISIBLE);
        animateFire(card);
        ObjectAnimator anim = new AnimatorBuilder(card)
                .translate(cardFromX, location[0], cardFromY, location[1])
                .rotate(0, 2 * 360)
                .build();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                card.setVisibility(GONE);
                shareHandle(card);
            }
        });
        anim.start();
    }

    @Override
    public void handleTeam(View source) {
        teamCard.setVisibility(VISIBLE);
        animateFire(teamCard);
        locationCardRelative(source);
        teamCard.setTranslationX(location[0]);
        teamCard.setTranslationY(location[1]);
        ObjectAnimator anim = AnimatorBuilder.popup(teamCard);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                handleTeam1();
            }
        });
        anim.start();
    }

    void handleTeam1() {
        // The same target search as handle, run only after the pop-up ends so the flight starts
        // from where the card popped up.
        locationCardRelative(findTarget(enemy));

        ObjectAnimator anim = new AnimatorBuilder(teamCard)
                .translate(teamCard.getTranslationX(), location[0], teamCard.getTranslationY(), location[1])
                .rotate(0, 2 * 360)
                .build();
        anim.setStartDelay(200);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                teamCard.setVisibility(GONE);
                shareHandle(teamCard);
            }
        });
        anim.start();
    }

    void shareHandle(final ImageView iv) {
        // The enemy's card splashes the player's side; the player's and the teammate's cards
        // splash the enemy side.
        final List<ImageView> cardList = iv == enemyCard ? cardListForTeam : this.cardList;
        final ViewGroup enemy = iv == enemyCard ? this.team : this.enemy;
        // Each living avatar gets its own splash, so the explosion and the completion callback run
        // once per living avatar.
        for (final ImageView card : cardList) {
            View view = enemy.getChildAt((Integer) card.getTag());
            if (isDead(view)) continue;

            card.setVisibility(VISIBLE);
            animateFire(card);
            // Moves each card from the impact point still held in location to its own avatar spot,
            // in 200 ms.
            ObjectAnimator anim = new AnimatorBuilder(card, 200)
                    .translate(location[0], card.getTranslationX(), location[1], card.getTranslationY())
                    .build();
            // When this animator starts, setAutoCancel cancels any running animator on the same
            // card for the same properties.
            anim.setAutoCancel(true);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    shareHandle1(iv, card);
                }
            });
            anim.start();
        }
    }

    void shareHandle1(final ImageView iv, final ImageView card) {
        // The card's tag is its avatar index, which picks the matching explosion layout from that
        // side's list.
        List<JavaBeanAdapter.ViewHolder> boomList = iv == enemyCard ? this.boomListForTeam : this.boomList;

        final JavaBeanAdapter.ViewHolder holder = boomList.get((Integer) card.getTag());
        holder.getConvertView().setVisibility(VISIBLE);
        holder.getConvertView().setSelected(true);
        ObjectAnimator anim = toBoom(card);
        anim.setStartDelay(200);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shareHandle2(iv, holder);
            }
        });
        anim.start();
    }

    void shareHandle2(final ImageView iv, final JavaBeanAdapter.ViewHolder holder) {
        LottieAnimationView boom = holder.getView(R.id.boom);
        // The same layout is reused by later bombs, so old listeners are cleared first; otherwise
        // they would fire again with earlier holders and callbacks.
        boom.removeAllAnimatorListeners();
        boom.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                holder.getConvertView().setSelected(false);
                holder.getConvertView().setVisibility(GONE);
                // Dispatch by which card started the run: the inherited card ends the player's
                // run, enemyCard ends the enemy's run, and any other card ends the teammate's run.
                if (iv == card) {
                    handleOver();
                } else if (iv == enemyCard) {
                    handleEnemyOver();
                } else {
                    handleTeamOver();
                }
            }
        });
        boom.playAnimation();
        MySoundPlayer.getInstance().play(R.raw.zhadan_boom);
    }

    @Override
    public void handleEnemy(View source) {
        enemyCard.setVisibility(VISIBLE);
        animateFire(enemyCard);
        locationCardRelative(source);
        enemyCard.setTranslationX(location[0]);
        enemyCard.setTranslationY(location[1]);
        ObjectAnimator anim = AnimatorBuilder.popup(enemyCard);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Decided when the pop-up ends: if ImDead() returns true, the bomb takes the
                // splash path against the player's side; otherwise it plays the centered blast.
                if (fragment.ImDead()) {
                    handleEnemy_dead();
                } else {
                    handleEnemy1();
                }
            }
        });
        anim.start();
    }

    void handleEnemy_dead() {
        // Targets the first living member of the player's side, so shareHandle then splashes the
        // team lists.
        locationCardRelative(findTarget(team));

        ObjectAnimator anim = new AnimatorBuilder(enemyCard)
                .translate(enemyCard.getTranslationX(), location[0], enemyCard.getTranslationY(), location[1])
                .rotate(0, 2 * 360)
                .build();
        anim.setStartDelay(200);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                enemyCard.setVisibility(GONE);
                shareHandle(enemyCard);
            }
        });
        anim.start();
    }

    void handleEnemy1() {
        // Flies to screen center, turning twice and growing to four times its size, with the
        // background darkened from the start of the animation.
        int toX = (screenSize.width - cardSize.width) / 2;
        int toY = (screenSize.height - cardSize.height) / 2;
        ObjectAnimator anim = new AnimatorBuilder(enemyCard)
                .translate(enemyCard.getTranslationX(), toX, enemyCard.getTranslationY(), toY)
                .rotate(0, 2 * 360)
                .scale(1, 4)
                .build();
        anim.setStartDelay(200);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                darkBackground(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                handleEnemy2();
            }
        });
        anim.start();
    }

    void handleEnemy2() {
        // toBoom captures the card's current scale, which is 4 after the previous step, and puts
        // it back on every repeat.
        ObjectAnimator anim = toBoom(enemyCard);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                handleEnemy3();
            }
        });
        anim.start();
    }

    void handleEnemy3() {
        // Uses the standalone boom view attached in init, not a per-avatar layout.
        boom.setVisibility(VISIBLE);
        boom.removeAllAnimatorListeners();
        boom.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                boom.setVisibility(GONE);
                // The darkening begun in handleEnemy1 is undone only once the full-screen boom
                // ends.
                darkBackground(false);
                handleEnemyOver();
            }
        });
        boom.playAnimation();
        MySoundPlayer.getInstance().play(R.raw.zhadan_boom);
        MyNotificationManager.getInstance().vibrate(500);
    }

    private View findTarget(ViewGroup enemy) {
        // Returns the first child whose PersonHolder marks it as a valid bomb target; when there
        // is none, it falls back to the first child. Every child's tag must be a
        // GameFragment.PersonHolder, or the cast in isDead fails.
        int size = enemy.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = enemy.getChildAt(i);
            if (!isDead(view)) return view;
        }

        return enemy.getChildAt(0);
    }

    private boolean isDead(View view) {
        return !((GameFragment.PersonHolder) view.getTag()).zhadanValid;
    }

    private static ObjectAnimator toBoom(final ImageView card) {
        // A 150 ms swing from 0 to 10 degrees, reversed, with 5 repeats: six swings over 900 ms,
        // ending back at 0 degrees.
        ObjectAnimator anim = new AnimatorBuilder(card, 150)
                .rotate(0, 10)
                .build();
        anim.setRepeatMode(ObjectAnimator.REVERSE);
        anim.setRepeatCount(5);
        anim.addListener(new AnimatorListenerAdapter() {
            // The scale is read when toBoom is called, not when the animator starts, and is
            // restored at each repeat.
            float scale = card.getScaleX();

            @Override
            public void onAnimationRepeat(Animator animation) {
                card.setScaleX(scale);
                card.setScaleY(scale);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The card hides when the wobble ends, just before the explosion plays.
                card.setVisibility(GONE);
            }
        });
        return anim;
    }
}
