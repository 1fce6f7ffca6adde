/*
 * Shows a rank value and its change in a full-screen dialog that cannot be cancelled, and plays an
 * entrance animation on rl_top_content. Both clickable views are ignored until that animation
 * reports completion. The share view dismisses the dialog and forwards R.id.share to the optional
 * listener, while the change value opens the rank screen.
 */
package com.project.ui.home.game;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup.LayoutParams;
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

public class GameResultTopDetailDialog extends Dialog {

    @InjectView(R.id.rl_top_content)
    RelativeLayout rl_top_content;
    @InjectView(R.id.top_value)
    TextView top_value;
    @InjectView(R.id.top_up_value)
    TextView top_up_value;

    DialogInterface.OnClickListener listener;
    GameOverData data;
    /**
     * Expected layout: index 0 is the rank text, index 1 the change text, and index 2 an integer
     * rank tag. The constructor needs at least two entries.
     */
    String[] topChange;

    boolean animalEnd = false;

    public GameResultTopDetailDialog(Context context, GameOverData data, String[] change) {
        super(context, R.style.Theme_Dialog);

        setCancelable(false);

        this.data = data;
        this.topChange = change;
        setContentView(R.layout.game_result_top_change_detail);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        Injector.inject(this);

        // Runs after Injector.inject, because setupResult writes into the injected text views.
        setupResult(change[0], change[1]);

        animate();
    }

    private void setupResult(String top, String up) {

        top_value.setText(top);
        top_up_value.setText(up);
    }

    private void animate() {
        ResultTopDetailAnimation animation = new ResultTopDetailAnimation(rl_top_content, data.result, new TopDetailAnimationListener() {
            @Override
            public void complete(GameOverData.Result result) {
                // Unlocks both click handlers, which return early while this flag is false.
                animalEnd = true;
            }
        });
        animation.start();
    }

    @OnClick(R.id.share)
    void button() {
        if (!animalEnd)
            return;
        MySoundPlayer.getInstance().soundClick();
        dismiss();
        if (listener != null)
            listener.onClick(this, R.id.share);
    }

    /**
     * Opens RankFragment in a SinglePaneActivity with the tag parsed from index 2, or -1 when that
     * entry is missing or not a number; the dialog stays open.
     */
    @OnClick(R.id.top_up_value)
    void upClick() {
        if (!animalEnd)
            return;
        int topTag = -1;
        try {
            topTag = Integer.valueOf(topChange[2]);
        } catch (Exception e) {
        }
        getContext().startActivity(SinglePaneActivity.buildIntent(getContext(), RankFragment.class, BaseFragment.ParamsBuilder.build(new RankFragment.RankParams(topTag))));
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }
}
