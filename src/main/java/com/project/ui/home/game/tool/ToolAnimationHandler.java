/*
 * Base overlay for the tool animations. The constructor takes the card size from the tool view's
 * current size and the screen size from display metrics. init adds the flying card and records
 * where it starts, just up-left of the tool, and where it lands, centred on the first enemy's
 * avatar. Subclasses run handle, handleTeam and handleEnemy and report through the optional
 * AnimationCallback. location is a shared scratch array that every locate call overwrites, so
 * callers read it right after each call.
 */
package com.project.ui.home.game.tool;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorlenia.tongxue.R;

import engine.android.util.AndroidUtil;
import engine.android.util.ui.ViewSize;

public abstract class ToolAnimationHandler extends FrameLayout {

    protected static final long DURATION_DEFAULT = 1000;
    protected final View tool;
    protected final ViewSize cardSize, screenSize;
    protected final int[] location = new int[2];
    protected ImageView card;
    protected int cardFromX, cardFromY;
    protected int cardToX, cardToY;
    protected ViewSize avatarSize;
    private AnimationCallback callback;

    public ToolAnimationHandler(View tool) {
        super(tool.getContext());
        this.tool = tool;
        // The tool must already be laid out, since getWidth and getHeight are zero before layout.
        cardSize = new ViewSize(tool.getWidth(), tool.getHeight());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenSize = new ViewSize(dm.widthPixels, dm.heightPixels);
    }

    public void setCallback(AnimationCallback callback) {
        this.callback = callback;
    }

    public void init(ViewGroup enemy) {
        card = addCard(true);
        tool.getLocationInWindow(location);
        // The start point is the tool's window position moved 4 dp left and up.
        cardFromX = location[0] - AndroidUtil.dp2px(getContext(), 4);
        cardFromY = location[1] - AndroidUtil.dp2px(getContext(), 4);
        // The target is always child 0 of the enemy group, and its avatar background also gives
        // avatarSize.
        View avatar_bg = locationCardRelative(findTarget(enemy));
        cardToX = location[0];
        cardToY = location[1];
        avatarSize = new ViewSize(avatar_bg.getWidth(), avatar_bg.getHeight());
    }

    private View findTarget(ViewGroup enemy) {
        return enemy.getChildAt(0);
    }

    protected void handleOver() {
        // Each report is skipped when no callback has been set.
        if (callback != null) {
            callback.handleOver(this);
        }
    }

    protected void handleTeamOver() {
        if (callback != null) {
            callback.handleTeamOver(this);
        }
    }

    protected void handleEnemyOver() {
        if (callback != null) {
            callback.handleEnemyOver(this);
        }
    }

    public abstract void handle();

    public abstract void handleTeam(View source);

    public abstract void handleEnemy(View source);

    public void clear() {}

    protected ImageView addCard() {
        ImageView image = new ImageView(getContext());
        addView(image, new FrameLayout.LayoutParams(cardSize.width, cardSize.height));
        // Cards start hidden, and each effect makes them visible when it uses them.
        image.setVisibility(GONE);
        return image;
    }

    protected ImageView addCard(boolean useToolIcon) {
        ImageView image = addCard();
        if (useToolIcon) {
            image.setImageResource(getCardIcon());
        }
        return image;
    }

    protected View locationAvatar(View game_person_item) {
        View avatar_bg = game_person_item.findViewById(R.id.avatar_bg);
        avatar_bg.getLocationInWindow(location);
        return avatar_bg;
    }

    protected View locationCardRelative(View game_person_item) {
        View avatar_bg = locationAvatar(game_person_item);
        // This centres the card on the avatar. For example, an avatar 200 wide at x 100 with a
        // card 120 wide gives x 140.
        location[0] += (avatar_bg.getWidth() - cardSize.width) / 2;
        location[1] += (avatar_bg.getHeight() - cardSize.height) / 2;
        return avatar_bg;
    }

    protected void darkBackground(boolean dark) {
        // Resource 0 clears the background.
        setBackgroundResource(dark ? R.color.game_tool_animation_bg_dark : 0);
    }

    protected abstract int getCardIcon();

    public interface AnimationCallback {

        public void handleOver(ToolAnimationHandler handler);

        public void handleTeamOver(ToolAnimationHandler handler);

        public void handleEnemyOver(ToolAnimationHandler handler);
    }
}
