/*
 * Plays the "heiping" lock effect. In the main and team effects a card flies to the first enemy's
 * avatar. Then one card per enemy slides from there to its own avatar, and each avatar gets a
 * pulsing lock overlay with a countdown. In the enemy effect the card grows at the screen centre,
 * shakes, and then a full-screen black floating window runs the same countdown. lock builds one
 * endlessly repeating pulse and uses its repeat count as a clock, cancelling itself after six
 * seconds. Of the per-enemy locks, only the one at index 0 reports completion.
 */
package com.project.ui.home.game.tool;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.app.util.MySoundPlayer;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter.ViewHolder;
import engine.android.util.ui.FloatingWindow;

import java.util.ArrayList;
import java.util.List;

public class HeipingAnimationHandler extends ToolAnimationHandler {

    /**
     * lockList and cardList are parallel, indexed by the enemy's child position, and each card's
     * tag holds that index.
     */
    private List<ViewHolder> lockList;
    private List<ImageView> cardList;
    private ImageView teamCard;
    private ImageView enemyCard;
    /**
     * Built lazily on the first enemy effect, reused afterwards and hidden by clear.
     */
    private FloatingWindow beLock;

    public HeipingAnimationHandler(View tool) {
        super(tool);
    }

    @Override
    protected int getCardIcon() {
        return R.drawable.tool_heiping;
    }

    private ViewHolder createLayout(boolean addView) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.game_tool_heiping, this, false);
        if (addView) {
            addView(view, new LayoutParams(avatarSize.width, avatarSize.height));
        }
        ViewHolder holder = new ViewHolder(view);
        TextView text = (TextView) holder.getView(R.id.text);
        // Each layout loads this typeface from assets again, and the full-screen window's layout
        // does the same.
        text.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/game_tool.ttc"));
        return holder;
    }

    @Override
    public void init(ViewGroup enemy) {
        super.init(enemy);

        View child;
        int count = enemy.getChildCount();
        lockList = new ArrayList<>(count);
        cardList = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            child = enemy.getChildAt(i);

            ViewHolder holder = createLayout(true);
            View view = holder.getConvertView();
            // The lock overlay covers the avatar background, while the card is centred inside it
            // by locationCardRelative.
            locationAvatar(child);
            view.setTranslationX(location[0]);
            view.setTranslationY(location[1]);
            lockList.add(holder);

            ImageView card = addCard(true);
            locationCardRelative(child);
            card.setTranslationX(location[0]);
            card.setTranslationY(location[1]);
            // The tag is unboxed in shareHandle to find this card's lock.
            card.setTag(i);
            cardList.add(card);
        }

        // The team and enemy effects use their own cards, so they can run without moving the main
        // card.
        teamCard = addCard(true);
        enemyCard = addCard(true);
    }

    @Override
    public void handle() {
        card.setVisibility(VISIBLE);
        // cardToX and cardToY lie over the first enemy's avatar, which is where the spread in
        // shareHandle starts.
        ObjectAnimator anim = new AnimatorBuilder(card)
                .translate(cardFromX, cardToX, cardFromY, cardToY)
                .rotate(0, 720)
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
        ObjectAnimator anim = new AnimatorBuilder(teamCard)
                .translate(teamCard.getTranslationX(), cardToX, teamCard.getTranslationY(), cardToY)
                .rotate(0, 720)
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
        for (final ImageView card : cardList) {
            card.setVisibility(VISIBLE);
            // Each card stores its final position in its translation, so it animates back out from
            // the first avatar. Card 0's slot equals cardToX and cardToY, so it moves no distance.
            ObjectAnimator anim = new AnimatorBuilder(card, 200)
                    .translate(cardToX, card.getTranslationX(), cardToY, card.getTranslationY())
                    .build();
            // Auto-cancel stops an earlier animator on the same card and properties if the spread
            // starts again.
            anim.setAutoCancel(true);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // 200 ms after a card lands, it hides and the lock on that enemy starts.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            card.setVisibility(GONE);
                            shareHandle1(iv, (int) card.getTag());
                        }
                    }, 200);
                }
            });
            anim.start();
        }
    }

    void shareHandle1(final ImageView iv, final int index) {
        ObjectAnimator anim = lock(lockList.get(index));
        anim.setAutoCancel(true);
        // Only index 0 gets an end listener, so one completion is reported, not one per enemy. Its
        // end arrives when lock cancels the repeating pulse.
        if (index == 0) {
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The main card means this run came from handle; any other card came from
                    // handleTeam.
                    if (iv == card) {
                        handleOver();
                    } else {
                        handleTeamOver();
                    }
                }
            });
        }
        anim.start();
    }

    @Override
    public void handleEnemy(View source) {
        enemyCard.setVisibility(VISIBLE);
        locationCardRelative(source);
        enemyCard.setTranslationX(location[0]);
        enemyCard.setTranslationY(location[1]);
        ObjectAnimator anim = AnimatorBuilder.popup(enemyCard);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                handleEnemy1();
            }
        });
        anim.start();
    }

    void handleEnemy1() {
        int toX = (screenSize.width - cardSize.width) / 2;
        int toY = (screenSize.height - cardSize.height) / 2;
        ObjectAnimator anim = new AnimatorBuilder(enemyCard)
                .translate(enemyCard.getTranslationX(), toX, enemyCard.getTranslationY(), toY)
                .rotate(0, 704.5f)
                .scale(1, 4)
                .build();
        anim.setStartDelay(200);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                handleEnemy2();
            }
        });
        anim.start();
    }

    void handleEnemy2() {
        // The shake starts from wherever the spin left the card, so there is no jump in rotation.
        ObjectAnimator anim = AnimatorBuilder.shake(enemyCard, enemyCard.getRotation(), 20);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enemyCard.setVisibility(GONE);
                        // Rotation and scale are reset so the next popup starts from a
                        // normal-sized, upright card.
                        enemyCard.setRotation(0);
                        enemyCard.setScaleX(1);
                        enemyCard.setScaleY(1);
                        handleEnemy3();
                    }
                }, 200);
            }
        });
        anim.start();
    }

    void handleEnemy3() {
        View view;
        if (beLock == null) {
            ViewHolder holder = createLayout(false);
            view = holder.getConvertView();
            // The black, full-screen view with text at size 135 turns the lock layout into a
            // screen-wide countdown.
            view.setBackgroundResource(android.R.color.black);
            TextView text = (TextView) holder.getView(R.id.text);
            text.setTextSize(135);
            beLock = new FloatingWindow(view);
            beLock.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            beLock.show();
        } else {
            view = beLock.getContentView();
            beLock.show();
        }
        // A fresh holder wraps the same content view each time, so lock gets a new counter.
        ObjectAnimator anim = lock(new ViewHolder(view));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                handleEnemyOver();
            }
        });
        anim.start();
    }

    private static ObjectAnimator lock(final ViewHolder lock) {
        // A 500 ms scale pulse with REVERSE and endless repeats means each repeat callback marks
        // half a second.
        ObjectAnimator anim = new AnimatorBuilder(lock.getView(R.id.lock), 500).scale(0, 1).build();
        anim.setRepeatMode(ObjectAnimator.REVERSE);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        final int TIME = 6;
        anim.addListener(new AnimatorListenerAdapter() {

            // This counter belongs to a single animator, because each call to lock creates a new
            // listener.
            int count;

            @Override
            public void onAnimationStart(Animator animation) {
                lock.getConvertView().setVisibility(VISIBLE);
                lock.getConvertView().setSelected(true);
                lock.setVisible(R.id.icon, true);
                lock.setVisible(R.id.text, false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // 每两次重复为一秒, 倒计时TIME秒后结束
                count++;
                // The loop runs like this: count 2 is second 1, which swaps the icon for text,
                // plays the sound and shows "5". Counts 4 to 10 show "4" to "1". Count 12 reaches
                // TIME, so the lock cancels after six seconds.
                if (count % 2 == 0) {
                    int time = count / 2;
                    if (time == TIME) {
                        // Cancelling also fires onAnimationEnd on this animator's listeners, which
                        // is how the completion listeners added by callers run.
                        animation.cancel();
                        lock.getConvertView().setVisibility(GONE);
                        lock.getConvertView().setSelected(false);
                    } else {
                        if (time == 1) {
                            lock.setVisible(R.id.icon, false);
                            lock.setVisible(R.id.text, true);
                            MySoundPlayer.getInstance().play(R.raw.heiping_lock);
                        }
                        lock.setTextView(R.id.text, String.valueOf(TIME - time));
                    }
                }
            }
        });
        return anim;
    }

    @Override
    public void clear() {
        if (beLock != null) {
            beLock.hide();
        }
    }
}
