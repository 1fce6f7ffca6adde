/*
 * Builds a non-cancelable end-of-game dialog that shows the player's own result and two team
 * lists, then animates every player row in a chain. The constructor sets the content view, injects
 * the views and fills them through setupView. It then starts the chain over animateMap, which
 * setupView filled in display order. A button tap plays a click sound and is passed to the
 * listener with the button's view id as which. The dialog never dismisses itself.
 */
package com.project.ui.home.game;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.app.util.MySoundPlayer;
import com.lorlenia.tongxue.R;

import engine.android.core.Injector;
import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.socket.GameOverData;
import engine.android.framework.protocol.socket.QuestionData;
import engine.android.framework.ui.widget.AvatarImageView;
import engine.android.util.AndroidUtil;
import engine.android.util.image.AsyncImageLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameResultDialog extends Dialog {

    @InjectView(R.id.frame)
    LinearLayout frame;

    @InjectView(R.id.gold)
    TextView gold;
    @InjectView(R.id.result)
    RelativeLayout result;
    @InjectView(R.id.exp)
    TextView exp;
    @InjectView(R.id.icon)
    ImageView icon;
    @InjectView(R.id.role)
    ImageView role;

    /**
     * Declared as HashMap but built as LinkedHashMap, so iteration follows insertion order: team1
     * rows first, then team2, the same order they appear on screen.
     */
    HashMap<JavaBeanAdapter.ViewHolder, GameOverData.Result> animateMap = new LinkedHashMap<>();

    QuestionData question;

    GameOverData data;

    public GameResultDialog(Context context, QuestionData question, GameOverData data) {
        super(context, R.style.Theme_Dialog);
        // Back presses and outside taps cannot close the dialog, so the host must dismiss it from
        // its listener.
        setCancelable(false);

        setContentView(R.layout.game_result_dialog);
        Injector.inject(this);

        this.question = question;
        this.data = data;

        setupView();

        animate(animateMap.entrySet().iterator());
    }

    DialogInterface.OnClickListener listener;

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    private void setupView() {
        // The icon is removed and added back after team1. The order in frame becomes the existing
        // views, team1 title, divider and rows, the icon, then team2.
        frame.removeView(icon);
        setupResult(data.result);
        setupTeam(data.detail.team1);
        frame.addView(icon);
        setupTeam(data.detail.team2);
    }

    private void setupResult(GameOverData.Result result) {
        int level = 1;
        // A win value of 2 hides the gold and exp panel, swaps the icon drawable and raises the
        // role image level from 1 to 3. Any other value fills in the gold and exp numbers.
        if (result.win == 2) {
            level += 2;
            this.result.setVisibility(View.GONE);
            icon.setImageResource(R.drawable.game_result_win);
        } else {
            gold.setText(String.valueOf(result.gold));
            exp.setText(String.valueOf(result.exp));
        }
        role.setImageLevel(level);
    }

    private void setupTeam(List<GameOverData.Result> team) {
        // The title is read from the team's first member, so that member's grade, edition and
        // subject stand for the whole team.
        addTitle(team.get(0));
        addDivider(AndroidUtil.dp2px(getContext(), 6));
        for (GameOverData.Result result : team) {
            animateMap.put(addItem(result), result);
        }
    }

    private void addTitle(GameOverData.Result result) {
        View view = getLayoutInflater().inflate(R.layout.game_result_title, frame, false);
        frame.addView(view);

        JavaBeanAdapter.ViewHolder holder = new JavaBeanAdapter.ViewHolder(view);
        holder.setTextView(R.id.grade, result.gradeName);
        holder.setTextView(R.id.material, result.editionName);
        holder.setTextView(R.id.subject, result.subjectName);

        holder.setTextView(R.id.right_number, result.rightNum + "题");
    }

    private void addDivider(int height) {
        View divider = new View(getContext());
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        frame.addView(divider);
    }

    private JavaBeanAdapter.ViewHolder addItem(GameOverData.Result result) {
        View view = getLayoutInflater().inflate(R.layout.game_result_item, frame, false);
        frame.addView(view);

        JavaBeanAdapter.ViewHolder holder = new JavaBeanAdapter.ViewHolder(view);
        AvatarImageView.display(holder, R.id.avatar, new AsyncImageLoader.ImageUrl(1, result.headUrl, null));
        holder.setTextView(R.id.nickname, result.nickName);
        float score = result.score;
        holder.setTextView(R.id.score, String.valueOf(score));
        // The clamp runs after the text is set. A score of 99.5 still reads 99.5, but its bar
        // target becomes 99, so only a score of at least 100 fills the bar.
        if (score > 99 && score < 100)
            score = 99;
        ProgressBar progress = (ProgressBar) holder.getView(android.R.id.progress);
        progress.setMax(10000);
        // Progress itself is not set here. The target, scaled by 100 against a max of 10000, is
        // stored as the view's tag; for example, 85.25 becomes 8525.
        progress.setTag((int) (score * 100));
        float change = result.change;
        // A positive change shows with a plus sign and the up arrow. A negative one keeps its own
        // minus sign and gets the down arrow. Zero leaves the change text and arrow as inflated.
        if (change > 0) {
            ((TextView) holder.getView(R.id.change)).setTextColor(Color.parseColor("#F04844"));
            holder.setTextView(R.id.change, "+" + change);
            holder.setImageView(R.id.arrow, R.drawable.game_result_arrow_up);
        } else if (change < 0) {
            ((TextView) holder.getView(R.id.change)).setTextColor(Color.parseColor("#3498DB"));
            holder.setTextView(R.id.change, "" + change);
            holder.setImageView(R.id.arrow, R.drawable.game_result_arrow_down);
        }
        return holder;
    }

    private void animate(Iterator<Map.Entry<JavaBeanAdapter.ViewHolder, GameOverData.Result>> iter) {
        // Links one ResultAnimation per row through nextAnim in map order, then starts only the
        // head of the chain.
        Map.Entry<JavaBeanAdapter.ViewHolder, GameOverData.Result> entry = iter.next();
        ResultAnimation anim = new ResultAnimation(entry.getKey(), entry.getValue());
        ResultAnimation firstAnim = anim;
        while (iter.hasNext()) {
            entry = iter.next();
            anim = anim.nextAnim = new ResultAnimation(entry.getKey(), entry.getValue());
        }
        firstAnim.start();
    }

    @OnClick(R.id.again)
    void again() {
        onClick(R.id.again);
    }

    @OnClick(R.id.share)
    void share() {
        onClick(R.id.share);
    }

    private void onClick(int which) {
        MySoundPlayer.getInstance().soundClick();
        if (listener != null)
            listener.onClick(this, which);
    }
}
