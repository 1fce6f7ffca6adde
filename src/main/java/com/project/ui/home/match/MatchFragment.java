/*
 * Runs the waiting screen shown while a match is being found. onCreate reads MatchParams from the
 * arguments and fills each TeamItem's avatar. onViewCreated lists the own team, spins the progress
 * image and fills the ability list. Socket events then drive the rest through EventHandler: a
 * cancel reply closes the screen, match_success stores the MatchData, redraws both teams, plays
 * the animations and schedules the game, and a question event starts the game at once. The data
 * field is the shared state that lets a question event act only after a match has succeeded.
 */
package com.project.ui.home.match;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.app.bean.GameData;
import com.project.app.util.MySoundPlayer;
import com.project.network.action.socket.req.CancelMatch;
import com.project.ui.home.game.GameActivity;
import com.project.ui.home.main.MainFragment;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.socket.MatchData;
import engine.android.framework.protocol.socket.QuestionData;
import engine.android.framework.protocol.socket.RoomMember;
import engine.android.framework.protocol.socket.TeamItem;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.activity.SinglePaneActivity;
import engine.android.framework.ui.widget.AvatarImageView;
import engine.android.util.image.AsyncImageLoader;
import engine.android.widget.common.chart.HistogramChartView;
import engine.android.widget.component.HistogramChartLayer;

import java.util.List;

public class MatchFragment extends BaseFragment implements SinglePaneActivity.OnBackListener {
    @InjectView(R.id.team1)
    LinearLayout team1;
    @InjectView(R.id.left)
    ImageView left;
    @InjectView(R.id.right)
    ImageView right;
    @InjectView(R.id.progress)
    ImageView progress;
    @InjectView(R.id.progress_text)
    TextView progress_text;
    @InjectView(R.id.vs)
    ImageView vs;
    @InjectView(R.id.ability_container)
    RelativeLayout ability_container;
    @InjectView(R.id.ability_list)
    ListView ability_list;
    @InjectView(R.id.chart_layer)
    HistogramChartLayer chart_layer;
    @InjectView(R.id.chart_container)
    LinearLayout chart_container;
    @InjectView(R.id.team2)
    LinearLayout team2;

    /**
     * Set in onCreate and read by every later step. init has already run by the time the views are
     * built, so avatar_url is filled for the ability list.
     */
    MatchParams params;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = ParamsBuilder.parse(getArguments(), MatchParams.class);
        // init iterates memberList without a null check, so memberList must be present whenever
        // teamList is.
        params.init();
    }

    /**
     * Null until match_success arrives. The question handler uses it as a gate, and toGame passes
     * it to GameActivity.
     */
    MatchData data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.match_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setKeepScreenOn(true);
        super.onViewCreated(view, savedInstanceState);
        // Before a match only the own team is drawn; team2 is filled later in matchSuccess.
        setupTeam(team1, params.memberList);
        setupProgress(progress);
        setupAbilityList(ability_list);
    }

    private void setupTeam(LinearLayout team, List<RoomMember> list) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Appends one inflated row per member to the container without clearing it first, so any
        // caller that redraws must remove the old rows itself.
        for (RoomMember dto : list) {
            View view = inflater.inflate(R.layout.match_item, team, false);
            team.addView(view);

            JavaBeanAdapter.ViewHolder holder = new JavaBeanAdapter.ViewHolder(view);
            AvatarImageView.display(holder, R.id.avatar, new AsyncImageLoader.ImageUrl(1, dto.imgPath, null));
            holder.setTextView(R.id.name, dto.nickName);
            holder.setTextView(R.id.rank, dto.title);
            holder.setImageView(R.id.role, GameData.getRoleResId(dto.petId));

            // Only a member whose isOwer equals 1 gets the owner badge and the selected background
            // state.
            if (dto.isOwer == 1) {
                holder.setVisible(R.id.owner, true);
                holder.getView(R.id.bg).setSelected(true);
                holder.getView(R.id.avatar_bg).setSelected(true);
            }
        }
    }

    private void setupProgress(ImageView progress) {
        progress.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
    }

    private void setupAbilityList(ListView list) {
        AbilityListAdapter adapter = new AbilityListAdapter(getContext());
        adapter.update(params.teamList);
        list.setAdapter(adapter);
    }

    private void setupChart() {
        List<TeamItem> list = params.teamList;
        if (list == null) {
            return;
        }
        chart_layer.setCount(list.size()).setFormat("%d%%");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        for (TeamItem data : list) {
            chart_container.addView(createChart(data), params);
        }
    }

    private View createChart(TeamItem data) {
        return new HistogramChartView(getContext(), R.style.match_chart)
                .setUnit(data.nickName)
                .setSize(Math.round(data.score));
    }

    @OnClick(R.id.cancel)
    void cancel() {
        // Only sends the cancel request. The screen closes when the cancel_match reply reaches
        // EventHandler, not here.
        MySoundPlayer.getInstance().soundClick();
        getBaseActivity().sendSocketRequest(new CancelMatch(params.teamId));
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new EventHandler();
    }

    private class EventHandler extends BaseActivity.EventHandler {
        public EventHandler() {
            // onReceiveSuccess matches these four action names by string, so a name changed here
            // must also be changed there.
            super("cancel_match", "match_success", "question", "SOCKET");
        }

        @Override
        protected final void onReceiveSuccess(String action, Object param) {
            if ("cancel_match".equals(action)) {
                MatchFragment.this.finish();
            } else if ("match_success".equals(action)) {
                data = (MatchData) param;
                matchSuccess(data.team1, data.team2);
                // Fallback start: if no question arrives within 6000 ms, the game opens with a
                // null question.
                getBaseActivity().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toGame(null);
                    }
                }, 6000);
            } else if ("question".equals(action)) {
                // A question that arrives before any match_success is dropped, because there is no
                // MatchData to start the game with.
                if (data == null) {
                    return;
                }
                // Clears every pending callback and message on the activity handler, including the
                // six-second fallback, so the game is not started a second time.
                getBaseActivity().getHandler().removeCallbacksAndMessages(null);
                toGame((QuestionData) param);
            } else if ("SOCKET".equals(action) && MySession.noHeartbeat()) {
                MyApp.getApp().getActivityStack().popupActivitiesUntil(MainFragment.TITLE);
            }
        }

    }

    void matchSuccess(List<RoomMember> team1, List<RoomMember> team2) {
        // Swaps the ability list for the second team and rebuilds team1 from the server's list.
        // team1's pre-match rows are removed first so they are not duplicated.
        ability_container.setVisibility(View.GONE);
        this.team2.setVisibility(View.VISIBLE);

        this.team1.removeAllViews();
        setupTeam(this.team1, team1);
        setupTeam(this.team2, team2);

        progress.clearAnimation();
        progress.setVisibility(View.GONE);
        progress_text.setVisibility(View.GONE);

        // animate1 chains into animate2, so the vs badge appears only after the left image has
        // finished sliding in, about one second later.
        animate1();
    }

    private void animate1() {
        Animation slideLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in);
        slideLeft.setDuration(1000);
        slideLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animate2();
            }
        });
        // Only the left slide carries the listener. The right slide runs for the same 1000 ms but
        // triggers nothing.
        left.startAnimation(slideLeft);

        Animation slideRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_in);
        slideRight.setDuration(1000);
        right.startAnimation(slideRight);
    }

    private void animate2() {
        // Scales from 0 to full size around the view's centre, so the badge grows outward from its
        // middle over one second.
        Animation scale = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(1000);
        vs.startAnimation(scale);
        vs.setVisibility(View.VISIBLE);
    }

    /**
     * question is null when reached from the six-second fallback, and holds the received question
     * when reached from a question event.
     */
    void toGame(QuestionData question) {
        MyApp.getApp().getActivityStack().popupActivitiesUntil(MainFragment.TITLE);
        GameActivity.GameParams params = new GameActivity.GameParams();
        params.data = data;
        params.question = question;
        params.teamId = this.params.teamId;
        startActivity(GameActivity.buildIntent(getContext(), params));
    }

    public static class MatchParams {
        public List<RoomMember> memberList;
        public List<TeamItem> teamList;
        public String teamId;

        /**
         * Copies each member's imgPath onto the TeamItem with the same userId. For example, a
         * member with userId 7 and imgPath p gives team item 7 the avatar_url p, and a team item
         * with no matching member gets null.
         */
        void init() {
            if (teamList == null) {
                return;
            }
            // The keys are int userIds; a repeated userId keeps the imgPath of the later member.
            SparseArray<String> map = new SparseArray<String>();
            for (RoomMember inviteData : memberList) {
                map.append(inviteData.userId, inviteData.imgPath);
            }
            for (TeamItem data : teamList) {
                data.avatar_url = map.get(data.userId);
            }
        }
    }

}
