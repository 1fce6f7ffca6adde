/*
 * Plays the elimination tool: a card flies to the screen center, spinning twice and growing, then
 * flies onto one wrong answer option, which is tinted red, slid out and removed from the adapter.
 * handle starts this from the player's own card after a 400 ms delay. handleTeam starts it from a
 * teammate's avatar using a separate card. handleEnemy reports the enemy run as finished at once.
 * setOptions must supply the list and adapter before any run, since shareHandle2 reads both. Both
 * paths end in handleOver or handleTeamOver, chosen by which card made the trip.
 */
package com.project.ui.home.game.tool;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.project.app.util.MySoundPlayer;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.socket.QuestionData;
import engine.android.util.AndroidUtil;

public class XiaochuAnimationHandler extends ToolAnimationHandler {
    /**
     * Second card, used only for teammate runs so the end of the run can tell it apart from the
     * inherited card.
     */
    private ImageView teamCard;
    private JavaBeanAdapter.ViewHolder enemyHolder;
    /**
     * List showing the question's options; it is set by setOptions and searched for the row of the
     * option to remove.
     */
    private ListView options;
    private JavaBeanAdapter<QuestionData.Question.Option> adapter;

    public XiaochuAnimationHandler(View tool) {
        super(tool);
    }

    @Override
    protected int getCardIcon() {
        return R.drawable.tool_xiaochu;
    }

    /**
     * Inflates the tool layout with this handler as layout parent but without attaching it; when
     * addView is true, it is attached at the size of one avatar.
     */
    private JavaBeanAdapter.ViewHolder createLayout(boolean addView) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.game_tool_xiaochu, this, false);
        if (addView) {
            addView(view, new FrameLayout.LayoutParams(avatarSize.width, avatarSize.height));
        }

        return new JavaBeanAdapter.ViewHolder(view);
    }

    @Override
    public void init(ViewGroup enemy) {
        super.init(enemy);
        teamCard = addCard(true);
        enemyHolder = createLayout(true);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public ToolAnimationHandler setOptions(ListView options, JavaBeanAdapter<QuestionData.Question.Option> adapter) {
        this.options = options;
        this.adapter = adapter;
        return this;
    }

    /**
     * Returns the second wrong option if there is one, otherwise the first, or -1 if none.
     */
    public static int findWrongOption(JavaBeanAdapter<QuestionData.Question.Option> adapter) {
        // For options right, wrong, wrong: at i=1 index becomes 1, and at i=2 a second wrong
        // option is found, so 2 is returned. For wrong, right the result is 0. With no wrong
        // option, or an empty adapter, it stays -1.
        int index = -1;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            QuestionData.Question.Option item = adapter.getItem(i);
            if (!item.right) {
                if (index != -1) {
                    return i;
                }
                index = i;
            }
        }
        return index;
    }

    @Override
    public void handle() {
        // The delay is posted on the card view, so the run starts on the UI thread. The card is
        // put back at its start point because an earlier run leaves its translation where it
        // landed.
        card.postDelayed(new Runnable() {
            @Override
            public void run() {
                card.setTranslationX(cardFromX);
                card.setTranslationY(cardFromY);
                shareHandle(card);
            }
        }, 400);
    }

    @Override
    public void handleTeam(View source) {
        teamCard.setVisibility(VISIBLE);
        // locationCardRelative fills the inherited location array with the card spot for source,
        // which is copied straight into teamCard's translation.
        locationCardRelative(source);
        teamCard.setTranslationX(location[0]);
        teamCard.setTranslationY(location[1]);
        ObjectAnimator anim = AnimatorBuilder.popup(teamCard);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shareHandle(teamCard);
            }
        });
        anim.start();
    }

    void shareHandle(final ImageView card) {
        card.setVisibility(VISIBLE);

        // Centers the card: with a 1080x1920 screen and a 100x140 card it lands at 490, 890,
        // turning twice and growing to three times its size over 600 ms.
        int toX = (screenSize.width - cardSize.width) / 2;
        int toY = (screenSize.height - cardSize.height) / 2;
        ObjectAnimator anim = new AnimatorBuilder(card, 600)
                .translate(card.getTranslationX(), toX, card.getTranslationY(), toY)
                .rotate(0, 2 * 360)
                .scale(1, 3)
                .build();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shareHandle2(card);
            }
        });
        anim.start();
    }

    void shareHandle1(final ImageView card) {
        ObjectAnimator anim = AnimatorBuilder.shake(card, 0, 20);
        anim.setStartDelay(200);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shareHandle2(card);
            }
        });
        anim.start();
    }

    void shareHandle2(final ImageView card) {
        // The header count is added because header views take the first child positions of the
        // ListView ahead of the option rows.
        final int index = findWrongOption(adapter);
        int position = options.getHeaderViewsCount() + index;
        final View child = options.getChildAt(position);
        // getChildAt gives null when no child view sits at that position. The card then flies to a
        // point below the list, and the option is removed without the red slide-out.
        if (child == null) {
            options.getLocationInWindow(location);
            // Target point: the list's left edge plus half of the list width plus card width, and
            // the list's bottom edge.
            location[0] += (options.getWidth() + cardSize.width) / 2;
            location[1] += options.getHeight();
            ObjectAnimator anim = new AnimatorBuilder(card, 500)
                    .translate(card.getTranslationX(), location[0], card.getTranslationY(), location[1])
                    .build();
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    card.setVisibility(GONE);
                    MySoundPlayer.getInstance()
                            .play(R.raw.xiaochu);
                    adapter.remove(index);

                    // Here card is the parameter, which hides the inherited field, so this tests
                    // which card made the trip.
                    if (card != teamCard) {
                        handleOver();
                    } else {
                        handleTeamOver();
                    }
                }
            });
            anim.start();
            return;
        }
        child.getLocationInWindow(location);
        // With a 600 px wide, 120 px high row and a 100x100 card, this adds 350 and 10 to the
        // row's window position, so the card sits vertically centered on the row.
        location[0] += (child.getWidth() + cardSize.width) / 2;
        location[1] += (child.getHeight() - cardSize.height) / 2;
        ObjectAnimator anim = new AnimatorBuilder(card, 500)
                .translate(card.getTranslationX(), location[0], card.getTranslationY(), location[1])
                .build();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                card.setVisibility(GONE);
                shareHandle3(index, child, card);
            }
        });
        anim.start();
    }

    void shareHandle3(final int index, final View child, final ImageView iv) {
        // Paints the chosen row red with 40 dp rounded corners before it slides out.
        PaintDrawable drawable = new PaintDrawable(Color.parseColor("#f04844"));
        drawable.setCornerRadius(AndroidUtil.dp2px(getContext(), 40));
        child.findViewById(R.id.option).setBackgroundDrawable(drawable);

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The option leaves the adapter only after the slide-out ends. Here card is the
                // inherited field, so iv == card means the player's own run.
                adapter.remove(index);

                if (iv == card) {
                    handleOver();
                } else {
                    handleTeamOver();
                }
            }
        });
        child.startAnimation(anim);
        MySoundPlayer.getInstance().play(R.raw.xiaochu);
    }

    @Override
    public void handleEnemy(View source) {
        handleEnemyOver();
    }

    void handleEnemy1(final JavaBeanAdapter.ViewHolder holder) {
        holder.getConvertView().setSelected(true);
        ObjectAnimator anim = AnimatorBuilder.shake(holder.getView(R.id.card), 0, 20);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                handleEnemy2(holder);
            }
        });
        anim.start();
    }

    void handleEnemy2(final JavaBeanAdapter.ViewHolder holder) {
        holder.setVisible(R.id.light, true);
        ObjectAnimator anim = new AnimatorBuilder(holder.getView(R.id.light))
                .rotate(0, 90)
                .scale(0, 1)
                .build();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                handleEnemy3(holder);
            }
        });
        anim.start();
    }

    void handleEnemy3(final JavaBeanAdapter.ViewHolder holder) {
        ObjectAnimator anim = new AnimatorBuilder(holder.getView(R.id.card))
                .rotate(0, 360)
                .build();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                holder.getConvertView().setSelected(false);
                holder.getConvertView().setVisibility(GONE);
                handleEnemyOver();
            }
        });
        anim.start();
    }
}
