/*
 * Builds the player row for the 1v1 game from game_person_item_1v1. For an enemy it mirrors the
 * row: the avatar moves to the right of the progress view, the margins are swapped and the name is
 * right-aligned. The player's own row keeps the layout as inflated.
 */
package com.project.ui.home.game;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenia.tongxue.R;

/**
 * 1v1
 */
public class Game1V1Fragment extends GameFragment {

    @Override
    protected View createPersonItem(boolean enemy) {
        View view = inflater.inflate(R.layout.game_person_item_1v1, team, false);
        if (enemy) {
            View progress = view.findViewById(android.R.id.progress);
            ((RelativeLayout.LayoutParams) progress.getLayoutParams()).removeRule(RelativeLayout.RIGHT_OF);
            View avatar_bg = view.findViewById(R.id.avatar_bg);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatar_bg.getLayoutParams();
            params.addRule(RelativeLayout.RIGHT_OF, android.R.id.progress);
            // The avatar's right margin becomes its left margin, keeping the same gap on the
            // mirrored side.
            params.leftMargin = params.rightMargin;
            params.rightMargin = 0;

            ((TextView) view.findViewById(R.id.name)).setGravity(Gravity.RIGHT);
        }
        return view;
    }
}
