/*
 * Plays the "dangao" tool effect. For the main effect the card flies from the tool to the screen
 * centre while spinning and growing, shakes, turns into an enlarged light on a dark background,
 * and then a blood Lottie plays before handleOver is reported. For the team and enemy effects, a
 * separate inflated layout pops up over the given avatar, shakes its small card, flashes a light
 * and plays its own blood animation. Then teamHolder or enemyHolder reports the matching callback.
 * init must run before any handle method, because it builds every view these steps animate.
 */
package com.project.ui.home.game.tool;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.project.app.util.MySoundPlayer;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter.ViewHolder;

public class DangaoAnimationHandler extends ToolAnimationHandler {

    /**
     * Taken out of an inflated template and re-parented into this container, together with blood.
     */
    private ImageView card_light;
    private LottieAnimationView blood;
    private ViewHolder teamHolder, enemyHolder;

    public DangaoAnimationHandler(View tool) {
        super(tool);
    }

    @Override
    protected int getCardIcon() {
        return R.drawable.tool_dangao;
    }

    private ViewHolder createLayout(boolean addView) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.game_tool_dangao, this, false);
        if (addView) {
            addView(view, new LayoutParams(avatarSize.width, avatarSize.height));
        }
        return new ViewHolder(view);
    }

    @Override
    public void init(ViewGroup enemy) {
        // The template is inflated unattached. Its children are then removed from it, because a
        // view that still has a parent cannot be passed to addView.
        ViewHolder holder = createLayout(false);
        card_light = (ImageView) holder.getView(R.id.light);
        blood = (LottieAnimationView) holder.getView(R.id.blood);
        ((ViewGroup) holder.getConvertView()).removeAllViews();
        addView(card_light, new LayoutParams(cardSize.width, cardSize.height));
        // Running super.init here puts card_light below the card and blood above it in drawing
        // order. It also sets avatarSize, which createLayout(true) needs for the two holders.
        super.init(enemy);
        addView(blood);
        teamHolder = createLayout(true);
        enemyHolder = createLayout(true);
    }

    @Override
    public void handle() {
        card.setVisibility(VISIBLE);

        // Translation acts as the position because children sit at the top-left of this
        // FrameLayout. For example, a screen 1080 wide and a card 120 wide give toX 480.
        int toX = (screenSize.width - cardSize.width) / 2;
        int toY = (screenSize.height - cardSize.height) / 2;
        ObjectAnimator anim = new AnimatorBuilder(card)
                .translate(cardFromX, toX, cardFromY, toY)
                .rotate(0, 720)
                .scale(1, 3)
                .build();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                handle1();
            }
        });
        anim.start();
    }

    void handle1() {
        ObjectAnimator anim = AnimatorBuilder.shake(card, 0, 20);
        anim.setStartDelay(200);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                handle2();
            }
        });
        anim.start();
    }

    void handle2() {
        darkBackground(true);
        card_light.setVisibility(VISIBLE);

        int toX = (screenSize.width - cardSize.width) / 2;
        int toY = (screenSize.height - cardSize.height) / 2;
        card_light.setTranslationX(toX);
        card_light.setTranslationY(toY);

        // The card ended its flight at scale 3, so the light starts at scale 3 over the same
        // centre point and grows to 4 over 1.8 s.
        ObjectAnimator anim = new AnimatorBuilder(card_light, 1800).rotate(0, 90).scale(3, 4).build();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                card_light.setVisibility(GONE);
                card.setVisibility(GONE);
                handle3();
            }
        });
        anim.start();
    }

    void handle3() {
        // Listeners are cleared first so a repeated run does not stack them and report handleOver
        // twice.
        blood.removeAllAnimatorListeners();
        blood.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                darkBackground(false);
                handleOver();
            }
        });
        blood.playAnimation();
        MySoundPlayer.getInstance().play(R.raw.dangao_blood);
    }

    @Override
    public void handleTeam(View source) {
        shareHandle(source, teamHolder);
    }

    @Override
    public void handleEnemy(View source) {
        shareHandle(source, enemyHolder);
    }

    void shareHandle(View source, final ViewHolder holder) {
        // A previous run leaves the card and light hidden and the layout gone, so they are reset
        // before each use.
        View view = holder.getConvertView();
        view.setVisibility(VISIBLE);
        holder.setVisible(R.id.light, false);
        holder.setVisible(R.id.card, true);
        locationAvatar(source);
        // The layout is sized to avatarSize and placed at the avatar background's window position,
        // so it covers that avatar.
        view.setTranslationX(location[0]);
        view.setTranslationY(location[1]);
        ObjectAnimator anim = AnimatorBuilder.popup(view);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareHandle1(holder);
                    }
                }, 200);
            }
        });
        anim.start();
    }

    void shareHandle1(final ViewHolder holder) {
        // The selected state is held through the shake, light and blood steps and cleared when the
        // blood ends.
        holder.getConvertView().setSelected(true);
        ObjectAnimator anim = AnimatorBuilder.shake(holder.getView(R.id.card), 0, 20);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shareHandle2(holder);
            }
        });
        anim.start();
    }

    void shareHandle2(final ViewHolder holder) {
        holder.setVisible(R.id.light, true);
        // This uses the default one-second duration: the light turns a quarter turn while growing
        // from nothing.
        ObjectAnimator anim = new AnimatorBuilder(holder.getView(R.id.light)).rotate(0, 90).scale(0, 1).build();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                holder.setVisible(R.id.light, false);
                holder.setVisible(R.id.card, false);
                shareHandle3(holder);
            }
        });
        anim.start();
    }

    void shareHandle3(final ViewHolder holder) {
        LottieAnimationView blood = (LottieAnimationView) holder.getView(R.id.blood);
        // The blood view belongs to this holder, so its listeners are reset here for the same
        // reason as in handle3.
        blood.removeAllAnimatorListeners();
        blood.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                holder.getConvertView().setSelected(false);
                holder.getConvertView().setVisibility(GONE);
                // Only teamHolder or enemyHolder are ever passed in, so an identity check picks
                // the callback.
                if (holder == teamHolder) {
                    handleTeamOver();
                } else {
                    handleEnemyOver();
                }
            }
        });
        blood.playAnimation();
        MySoundPlayer.getInstance().play(R.raw.dangao_blood);
    }
}
