/*
 * Shows a game result as a full-screen dialog that cannot be cancelled. It fills in the win or
 * loss background, gold reward, rank-change row, title text and icon, and stars, then runs an
 * entrance animation on rl_content. Construction order matters: the layout is set, then views are
 * injected, then setupResult reads the injected fields. The share button does nothing until the
 * animation's completion callback sets animalEnd. After that it dismisses the dialog and forwards
 * R.id.share to the optional listener.
 */
package com.project.ui.home.game;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.app.util.MySoundPlayer;
import com.project.ui.home.rank.RankFragment;
import com.lorlenia.tongxue.R;

import engine.android.core.Injector;
import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.protocol.socket.GameOverData;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.activity.SinglePaneActivity;

public class GameResultTopChangeDialog extends Dialog {

    @InjectView(R.id.frame_container)
    LinearLayout frame_container;
    @InjectView(R.id.rl_content)
    RelativeLayout rl_content;
    @InjectView(R.id.start1)
    ImageView start1;
    @InjectView(R.id.start2)
    ImageView start2;
    @InjectView(R.id.start3)
    ImageView start3;
    @InjectView(R.id.top_arrow)
    ImageView top_arrow;
    @InjectView(R.id.iv_level_ic)
    ImageView iv_level_ic;
    @InjectView(R.id.light)
    ImageView light;
    @InjectView(R.id.rl_result)
    LinearLayout rl_result;
    @InjectView(R.id.top_change)
    TextView top_change;
    @InjectView(R.id.ll_top_change)
    LinearLayout ll_top_change;
    @InjectView(R.id.gold)
    TextView gold;
    @InjectView(R.id.level_value)
    TextView level_value;

    /**
     * Receives R.id.share as the "which" argument after the share button dismisses the dialog; it
     * may stay null.
     */
    DialogInterface.OnClickListener listener;
    GameOverData data;
    /**
     * Rank-change strings: index 0 is the text shown, and an empty value hides the row. Index 2 is
     * parsed as the rank tag passed to RankFragment.
     */
    String[] topChange;
    /**
     * Set only by the entrance animation's completion callback; until then the share button does
     * nothing.
     */
    boolean animalEnd = false;

    public GameResultTopChangeDialog(Context context, GameOverData data, String[] change) {
        super(context, R.style.Theme_Dialog);

        setCancelable(false);

        this.data = data;
        this.topChange = change;
        // The layout must be set before Injector.inject, which looks views up in it. Injection
        // must come before setupResult, which uses the injected fields.
        setContentView(R.layout.game_result_top_change_dialog);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        Injector.inject(this);

        setupResult(data.result);

        animate();
    }

    /**
     * Maps a title name to an image level for the title icon by matching it, case-insensitively,
     * against six fixed names. The names give 1 to 6 in the order tested, and any other name falls
     * back to 1. The name must not be null, since equalsIgnoreCase is called on it.
     */
    public static int getLevelIcValue(String name) {
        int num = 1;
        if (name.equalsIgnoreCase("青铜")) {
            num = 1;
        } else if (name.equalsIgnoreCase("白银")) {
            num = 2;
        } else if (name.equalsIgnoreCase("黄金")) {
            num = 3;
        } else if (name.equalsIgnoreCase("钻石")) {
            num = 4;
        } else if (name.equalsIgnoreCase("星耀")) {
            num = 5;
        } else if (name.equalsIgnoreCase("王者")) {
            num = 6;
        }
        return num;
    }

    private void setupResult(GameOverData.Result result) {
        int isWind = result.win;
        final String[] ischange = topChange;
        // A win value of 2 shows the level-down background and hides the reward and light; any
        // other value shows levelUPMoney as the gold reward.
        if (isWind == 2) {
            rl_result.setVisibility(View.GONE);
            light.setVisibility(View.GONE);
            frame_container.setBackgroundResource(R.drawable.level_down_bg);
        } else {
            gold.setText(String.valueOf(result.levelUPMoney));
            frame_container.setBackgroundResource(R.drawable.level_up_bg);
        }
        // The rank-change row appears only when win is 1 and the change text at index 0 is
        // non-empty.
        if (ischange[0].isEmpty() || !(isWind == 1)) {
            ll_top_change.setVisibility(View.GONE);
        } else {
            if (isWind == 1) {
                top_arrow.setImageLevel(1);
            } else {
                top_arrow.setImageLevel(2);
            }
            top_change.setText(ischange[0]);
            top_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If index 2 is missing or not an integer, the tag stays -1 and the rank
                    // screen still opens with it.
                    int topTag = -1;
                    try {
                        topTag = Integer.valueOf(ischange[2]);
                    } catch (Exception e) {
                    }
                    getContext().startActivity(SinglePaneActivity.buildIntent(getContext(), RankFragment.class, BaseFragment.ParamsBuilder.build(new RankFragment.RankParams(topTag))));
                }
            });
        }
        // frontTitle is shown as text and also mapped to the title icon's image level.
        level_value.setText(String.valueOf(result.frontTitle));
        iv_level_ic.setImageLevel(getLevelIcValue(result.frontTitle));

        setLevelStar(result);
    }


    /**
     * Lights the first frontLevel stars by switching them to image level 2 at full opacity. A
     * non-numeric frontLevel leaves level at 0, so no star is lit. For example, frontLevel "2"
     * lights start1 and start2.
     */
    private void setLevelStar(GameOverData.Result result) {
        int level = 0;
        try {
            level = Integer.valueOf(result.frontLevel);
        } catch (Exception e) {
        }

        ImageView[] starts = {start1, start2, start3};
        for (int i = 0; i < level; i++) {
            starts[i].setImageLevel(2);
            starts[i].setAlpha(1.0f);
        }
    }


    private void animate() {
        ResultTopChangeAnimation animation = new ResultTopChangeAnimation(rl_content, data.result, new TopChangeAnimationListener() {
            @Override
            public void complete(GameOverData.Result result) {
                animalEnd = true;
            }
        });
        animation.start();
    }

    /**
     * Bound to the share view by the generated injector; it dismisses the dialog first, then
     * notifies the listener with R.id.share.
     */
    @OnClick(R.id.share)
    void button() {
        if (!animalEnd)
            return;
        MySoundPlayer.getInstance().soundClick();

        dismiss();
        if (listener != null)
            listener.onClick(this, R.id.share);
    }


    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }
}
