/*
 * Drives one match of a team quiz game on screen. It builds a health row for each player of both
 * teams, shows each question with its options and a countdown of up to 30 seconds, and reacts to
 * socket and HTTP events routed through its EventHandler. An option tap sends a selection, the
 * server echoes it back, and submit then decides whether to send the answer; GamePresenter's
 * canSubmit, selectOption and gameOver flags gate each step. Answer results store the new health
 * at once, but the health bars are redrawn only after the hurt animations end. personMap, filled
 * in onViewCreated, is the lookup every handler uses to find a player by user id.
 */
package com.project.ui.home.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.project.app.MyApp;
import com.project.app.MyContext;
import com.project.app.MySession;
import com.project.app.bean.GameData;
import com.project.app.config.ImageTransformer;
import com.project.app.util.MyNotificationManager;
import com.project.app.util.MySoundPlayer;
import com.project.network.action.http.BuyTool;
import com.project.network.action.http.GetMallInfo;
import com.project.network.action.http.GetUserInfo;
import com.project.network.action.socket.req.GameAgain;
import com.project.network.action.socket.req.SelectAnswer;
import com.project.network.action.socket.req.SendEmotion;
import com.project.network.action.socket.req.SubmitAnswer;
import com.project.network.action.socket.req.UseTool;
import com.project.ui.home.share.ShareActivity;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.Injector;
import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.MallData;
import engine.android.framework.protocol.socket.AnswerResultData;
import engine.android.framework.protocol.socket.EmotionData;
import engine.android.framework.protocol.socket.GameOverData;
import engine.android.framework.protocol.socket.QuestionData;
import engine.android.framework.protocol.socket.RoomMember;
import engine.android.framework.protocol.socket.SelectAnswerData;
import engine.android.framework.protocol.socket.ToolData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.activity.SinglePaneActivity;
import engine.android.framework.ui.widget.AvatarImageView;
import engine.android.util.AndroidUtil;
import engine.android.util.Util;
import engine.android.util.ui.FloatingWindow;
import engine.android.widget.common.TimerProgress;
import engine.android.widget.component.EmotionBox;

import java.util.HashMap;
import java.util.List;

public class GameFragment extends BaseFragment implements SinglePaneActivity.OnBackListener {

    /**
     * Holds the canSubmit, selectOption and gameOver flags that gate answering; it is attached in
     * onCreate.
     */
    GamePresenter presenter;
    GameActivity.GameParams params;
    LayoutInflater inflater;
    @InjectView(R.id.start_timer_container)
    View start_timer_container;
    @InjectView(R.id.start_timer)
    LottieAnimationView start_timer;
    @InjectView(R.id.team)
    LinearLayout team;
    @InjectView(R.id.enemy)
    LinearLayout enemy;
    @InjectView(R.id.question)
    TextView question;
    @InjectView(R.id.brief)
    TextView brief;
    @InjectView(com.jaygoo.widget.R.id.number)
    TextView number;
    @InjectView(R.id.options)
    ListView options;
    @InjectView(R.id.emotion_layer)
    EmotionLayer emotion_layer;
    @InjectView(R.id.tool_layer)
    ToolLayer tool_layer;
    @InjectView(R.id.tool_animation)
    FrameLayout tool_animation;
    @InjectView(R.id.breath)
    View breath;
    @InjectView(R.id.next_question_mask)
    RelativeLayout next_question_mask;
    @InjectView(R.id.next_question)
    LinearLayout next_question;
    @InjectView(R.id.next_question_text)
    TextView next_question_text;

    GameOptionAdapter optionAdapter;
    /**
     * Row of the signed-in user, looked up after both teams are set up; ImDead and the tool
     * requests read it.
     */
    PersonHolder self;
    /**
     * Its progress and text fields are injected onto the timer view in onViewCreated, so start and
     * stop must not run before that.
     */
    CountDownProgress timer = new CountDownProgress();
    /**
     * Maps user id to that player's row for both teams; it is filled by setupTeam and setupEnemy.
     */
    SparseArray<PersonHolder> personMap = new SparseArray<>();
    /**
     * Runs the countdown ticks, the next-question steps and the game-over delay;
     * nextQuestion(false) removes only the next-question messages.
     */
    QuestionHandler handler = new QuestionHandler();

    PersonHolder findPersonById(int id) {
        return personMap.get(id);
    }

    /**
     * Inflates one player row with team as the parent for its layout params but does not attach
     * it; the callers add it themselves.
     */
    protected View createPersonItem(boolean enemy) {
        return inflater.inflate(R.layout.game_person_item, team, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#464C5B")));
        apply沉浸式状态栏();
        // Both presenters are attached here, but only GamePresenter is kept in a field; the audio
        // presenter is fetched later through getPresenter.
        addPresenter(GameAudioPresenter.class);
        presenter = addPresenter(GamePresenter.class);
        // params carries both teams, the team id and, when resuming, the current question and the
        // answers already selected.
        params = BaseFragment.ParamsBuilder.parse(getArguments(), GameActivity.GameParams.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.game_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setKeepScreenOn(true);
        super.onViewCreated(view, savedInstanceState);
        setupStartTimer(start_timer);
        setupTeam(team);
        setupEnemy(enemy);
        // Must run after setupTeam and setupEnemy because it reads personMap.
        self = findPersonById(MySession.getUser().id);
        // Binds the countdown's fields before any question can call timer.start.
        Injector.inject(timer, view.findViewById(R.id.timer));
        setupOptions(options);
        setupEmotionLayer(emotion_layer);
        setupToolLayer(tool_layer);
        // With no current question the start timer is shown and play begins with the next question
        // event. Otherwise the stored question and its selections are restored and the start timer
        // is skipped.
        if (params.question == null) {
            presenter.showStartTimer(true);
        } else {
            setQuestionData(params.question);
            selectAnswer(params.answersModel);
            presenter.showStartTimer(false);
        }
    }

    private void setupStartTimer(LottieAnimationView start_timer) {
        // The start sound is tied to the animation's start, so it plays each time the start timer
        // runs.
        start_timer.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                MySoundPlayer.getInstance().play(R.raw.start_timer);
            }
        });
    }

    private void setupTeam(LinearLayout team) {
        // Each member gets a row in the team layout and a holder stored both in personMap by user
        // id and as the view's tag; a repeated user id replaces the earlier map entry.
        for (RoomMember member : params.data.team1) {
            View view = createPersonItem(false);
            team.addView(view);
            PersonHolder holder = new PersonHolder(view, member, false);
            setupPersonHolder(holder);
            personMap.append(member.userId, holder);
            view.setTag(holder);
        }
    }

    private void setupEnemy(LinearLayout enemy) {
        // Works like setupTeam, but for team2, with rows marked as enemy.
        for (RoomMember member : params.data.team2) {
            View view = createPersonItem(true);
            enemy.addView(view);
            PersonHolder holder = new PersonHolder(view, member, true);
            setupPersonHolder(holder);
            personMap.append(member.userId, holder);
            view.setTag(holder);
        }
    }

    private void setupPersonHolder(PersonHolder holder) {
        RoomMember member = holder.member;
        holder.setTextView(R.id.name, member.nickName);
        ((AvatarImageView) holder.getView(R.id.avatar)).display(ImageTransformer.getAvatarUrl(member.imgPath));
        // Passing null shows the offline marker from the member's stored status without changing
        // that status.
        holder.setStatus(null);
        ProgressBar progress = (ProgressBar) holder.getView(android.R.id.progress);
        progress.setMax(100);
        // Enemy bars are rotated 180 degrees so they fill from the opposite side.
        if (holder.isEnemy)
            progress.setRotation(180);
        holder.applyHealth();
    }

    private void setupOptions(ListView options) {
        ((ViewGroup) question.getParent()).removeView(question);
        question.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        options.addHeaderView(question);
        // 底部留出空白区域
        View view = new View(getContext());
        view.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AndroidUtil.dp2px(getContext(), 20)));
        // The spacer is added as not selectable, so taps on it are never treated as an option.
        options.addFooterView(view, null, false);
        options.setAdapter(optionAdapter = new GameOptionAdapter(this));
        options.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int position1;
                // Positions count the header, so with one header the first option is position 1;
                // the header gives a negative index.
                if ((position1 = position - options.getHeaderViewsCount()) < 0) return; // question header
                if (ImDead()) return;
                if (!presenter.canSubmit) return;
                MySoundPlayer.getInstance().soundClick();
                // Marks a selection made on this device, so submit, which runs when the server
                // echoes the selection, acts only for local choices.
                presenter.selectOption = true;
                QuestionData.Question.Option option = optionAdapter.getItem(position1);
                QuestionData.Question question = params.question.question;
                // The adapter applies the tap and returns the opCode string, which is sent with
                // the question id and number.
                String opCode = optionAdapter.select(option.opCode);
                getBaseActivity().sendSocketRequest(new SelectAnswer(question.id, question.number, opCode));
            }
        });
    }

    private void setupEmotionLayer(EmotionLayer emotion_layer) {
        final GameData data = MySession.getGameData();
        emotion_layer.init(this, data.defPetId, new EmotionLayer.OnEmotionClickListener() {
            @Override
            public void onClick(EmotionBox.EmotionItem item) {
                // The emotion is shown on the sender's own row at once; the echo of this user's
                // emotion is skipped in the emotion event.
                PersonHolder holder = findPersonById(data.userId);
                emotion_layer.showEmotion(holder, item);
                SendEmotion action = new SendEmotion(holder.member);
                // A non-zero icon means a picture emotion with its own sound; otherwise the text
                // is sent and a plain click sound plays.
                if (item.icon != 0) {
                    action.setEmotion(item.icon);
                    MySoundPlayer.getInstance().soundEmotion(item.icon);
                } else {
                    action.setEmotion(item.text);
                    MySoundPlayer.getInstance().soundClick();
                }
                getBaseActivity().sendSocketRequest(action);
            }
        });
    }

    private void setupToolLayer(ToolLayer tool_layer) {
        tool_layer.init(this, new ToolLayer.OnToolClickListener() {
            @Override
            public void onClick(int toolId, String xiaochuOption) {
                // A non-null option is removed from the list at once and is also sent with the
                // tool request as eliminatingContent.
                if (xiaochuOption != null)
                    optionAdapter.clear(xiaochuOption);
                UseTool action = new UseTool(self.member.roomId, toolId);
                action.eliminatingContent = xiaochuOption;
                getBaseActivity().sendSocketRequest(action);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The mall data fills the tool layer when the get_mall_info event arrives.
        getBaseActivity().sendHttpRequest(new GetMallInfo());
    }

    void showBuyToolDialog(MallData.ToolData data, int maxToolNum) {
        if (data == null) return;
        // The dialog gets its own object, so setting balance to maxToolNum leaves the caller's
        // ToolData as it was.
        final MallData.ToolData copy = new MallData.ToolData();
        Util.copy(data, copy);
        copy.balance = maxToolNum;
        getBaseActivity().showDialog("buy", new BuyToolDialog(getContext(), copy, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The progress is hidden again when the buy_tool event arrives; the dialog's which
                // value is sent as BuyTool's second argument.
                showProgress(getResources().getString(R.string.progress_waiting));
                getBaseActivity().sendHttpRequest(new BuyTool(copy.toolId, which));
            }
        }));
    }

    void setQuestionData(QuestionData data) {
        params.question = data;
        QuestionData.Question question = data.question;
        String rightAnswer = question.answer;
        // Marks every option whose opCode occurs in the answer string; for an answer of "AC",
        // options A and C are marked right.
        for (QuestionData.Question.Option option : question.options)
            if (rightAnswer.contains(option.opCode))
                option.right = true;
        // The bar's maximum is 30 seconds, and the server's countdown sets the start value, so a
        // resumed question starts part way down.
        timer.start(30, data.countdown);
        // Type 1 is labelled as single choice and any other type as multiple choice, which matches
        // the adapter's multi-select setting below.
        brief.setText(String.format("%s（%s）", question.subject, question.type == 1 ? "单选" : "多选"));
        number.setText(String.valueOf(question.number));
        if (MyApp.getApp().isDebuggable())
            number.append("-" + question.id);
        AppUtil.setHtml(this.question, question.stem);
        optionAdapter.setMultiSelect(question.type != 1);
        optionAdapter.update(question.options);
        // Opens answering for this question and hides any next-question overlay left over from the
        // previous result.
        presenter.canSubmit = true;
        handler.nextQuestion(false);
        // The overlay shown after question 4, and the one shown after question 8, get their own
        // labels; every other question uses the plain label.
        if(question.number==4){
            next_question_text.setText("下一题攻击双倍");
        }else if(question.number==8){
            next_question_text.setText("下一题攻击三倍");
        }else {
            next_question_text.setText("下一题");
        }

    }

    void selectAnswer(HashMap<String, List<SelectAnswerData>> answersModel) {
        optionAdapter.setAnswer(answersModel);
    }


    void submit() {
        // Sends only when the player is alive, answering is open and a selection was made on this
        // device. The flag is cleared first, so each local tap leads to at most one submit.
        if (ImDead()) return;
        if (!presenter.canSubmit) return;
        if (!presenter.selectOption) return;
        presenter.selectOption = false;
        if (optionAdapter.selectAnswer()) {
            // checkSubmit answers in three ways: null stops silently, false tells the player that
            // all teammates must agree, and true sends the answer and closes answering.
            Boolean enable = presenter.checkSubmit();
            if (enable == null) return;
            if (enable) {
                QuestionData.Question question = params.question.question;
                getBaseActivity().sendSocketRequest(new SubmitAnswer(question.id, question.number));
                presenter.canSubmit = false;
            } else {
                MyApp.showMessage("所有队友答案一致才可提交");
            }
        }
    }

    /**
     * Counts down in tenths of a second on the fragment's handler: the bar's maximum and value are
     * scaled by multi, and each run takes off one unit every delay milliseconds.
     */
    class CountDownProgress implements Runnable {

        private final int multi = 10;
        private final int delay = 100;

        @InjectView(R.id.progress)
        TimerProgress progress;
        @InjectView(com.airbnb.lottie.R.id.text)
        TextView text;

        /**
         * With countdown 30 and value 25, the bar's maximum is 300 and it starts at 250, then
         * drops one unit every 100 ms.
         */
        public void start(int countdown, int value) {
            stop();
            progress.setMax(countdown * multi);
            setProgress(value * multi);
            handler.postDelayed(this, delay);
        }

        public void stop() {
            handler.removeCallbacks(this);
            // With less than one second left, the display is set to zero rather than left at a
            // partial tick.
            if (progress.getProgress() < multi)
                setProgress(0);
        }

        @Override
        public void run() {
            // Stops rescheduling when the value reaches zero. Below 150 units (15 seconds) each
            // tick asks for the warning pulse, and showBreath ignores the repeated calls.
            int value = progress.getProgress();
            setProgress(--value);
            if (value > 0) {
                if (value < 15 * multi) showBreath(true);
                handler.postDelayed(this, delay);
            }
        }

        private void setProgress(int value) {
            progress.setProgress(value);
            // The label rounds up, so 149 units shows 15, 1 unit shows 1, and 0 appears only at
            // zero.
            text.setText(String.valueOf((int) Math.ceil(value / (float) multi)));
        }
    }

    class QuestionHandler extends Handler {

        private static final int WHAT_NEXT_QUESTION = 1;

        /**
         * true starts the overlay sequence at one second; false cancels the pending steps, stops
         * the panel animation and hides the mask.
         */
        public void nextQuestion(boolean startOrStop) {
            if (startOrStop) {
                handleNextQuestion(1);
            } else {
                removeMessages(WHAT_NEXT_QUESTION);
                next_question.clearAnimation();
                next_question_mask.setVisibility(View.GONE);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_NEXT_QUESTION) {
                handleNextQuestion((Integer) msg.obj);
            }
        }

        private void handleNextQuestion(int seconds) {
            setSubmitText(seconds);
            // At one second the mask appears and the panel scales up from its centre over 2000 ms,
            // and the mask is hidden when that ends. A message with the count minus one follows a
            // second later, and at zero the sequence stops.
            if (seconds > 0) {
                if (seconds == 1) {
                    Animation anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, .5f,
                            Animation.RELATIVE_TO_SELF, .5f);
                    anim.setDuration(2000);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            next_question_mask.setVisibility(View.GONE);
                        }
                    });
                    next_question_mask.setVisibility(View.VISIBLE);
                    next_question.startAnimation(anim);
                }
                sendMessageDelayed(Message.obtain(this, WHAT_NEXT_QUESTION,
                        seconds - 1), 1000);
            }
        }

        private void setSubmitText(int seconds) {
        }
    }

    @OnClick(R.id.emotion)
    void emotion() {
        MySoundPlayer.getInstance().soundClick();
        emotion_layer.showBox(!emotion_layer.isBoxShown());
    }


    @Override
    public boolean onBackPressed() {
        return true;
    }


    /**
     * Player row tied to the member it shows; the health, online and alive state are read from,
     * and written to, that member object.
     */
    public static class PersonHolder extends JavaBeanAdapter.ViewHolder {
        public final RoomMember member;
        public final boolean isEnemy;
        /**
         * Set while a hurt animation is pending and cleared once the bar is redrawn at the
         * animation's end.
         */
        public boolean applyHealth;
        /**
         * Recomputed by saveUserHealth_zhadan on each of its updates; it starts true.
         */
        public boolean zhadanValid = true;

        public PersonHolder(View convertView, RoomMember member, boolean isEnemy) {
            super(convertView);
            this.member = member;
            this.isEnemy = isEnemy;
        }

        /**
         * Null reads the state from the member, where status 0 means offline. true or false writes
         * status 0 or 1, then the offline marker is shown or hidden.
         */
        public void setStatus(Boolean offline) {
            if (offline == null) {
                offline = member.status == 0;
            } else {
                member.status = offline ? 0 : 1;
            }
            setVisible(R.id.offline, offline);
        }

        public boolean isOffline() {
            return member.status == 0;
        }

        public void applyHealth() {
            // Health as a whole percentage rounded down. A living player under 1% is shown as 1,
            // so the bar never looks empty while the player is alive; health 100 with curHealth
            // 0.5 gives 1.
            int progressValue = (int) Math.floor(100 * member.curHealth / member.health);
            if (progressValue == 0 && isAlive())
                progressValue = 1;
            ProgressBar progress = (ProgressBar) getView(android.R.id.progress);
            // At 50% or less the value goes into the secondary progress and the primary is
            // cleared, and above 50% it is the reverse; 30% sets secondary 30 and 80% sets
            // progress 80.
            if (progressValue <= 50) {
                progress.setProgress(0);
                progress.setSecondaryProgress(progressValue);
            } else {
                progress.setProgress(progressValue);
                progress.setSecondaryProgress(0);
            }
            setupAvatarBg(isAlive());

        }

        private void setupAvatarBg(boolean islive) {
            // Gender 1 selects background level 0 and any other value selects level 1; the dead
            // marker shows when the player is not alive.
            int index = member.gender == 1 ? 0 : 1;
            getView(R.id.avatar_bg).getBackground().setLevel(index);
            setVisible(R.id.dead, !islive);
        }

        public boolean isAlive() {
            return member.curHealth > 0;
        }
    }

    /**
     * zhadanValid is computed before the health is saved. It turns false only when the new health
     * is 0 or less and the player was already dead, so a player alive at 50 and set to 0 keeps
     * true.
     */
    PersonHolder saveUserHealth_zhadan(int userId, float health) {
        PersonHolder person = findPersonById(userId);
        if (person != null)
            person.zhadanValid = health > 0 || person.isAlive();
        return saveUserHealth(userId, health);
    }

    /**
     * Stores the health and the islive flag on the member and returns the holder, or null when the
     * id is not in personMap; the bar is not redrawn here.
     */
    PersonHolder saveUserHealth(int userId, float health) {
        PersonHolder person = findPersonById(userId);
        if (person != null) {
            person.member.curHealth = health;
            person.member.islive = health > 0 ? 1 : 0;
        }
        return person;
    }

    void processAnswerResult(AnswerResultData data) {
        optionAdapter.showResult(data);
        PersonHolder person = findPersonById(data.answerUserId);
        // The right or wrong sound, and a 500 ms vibration when wrong, play only when the
        // answering player is on this user's team.
        if (person != null && !person.isEnemy) {
            boolean right = TextUtils.equals(data.answer, data.rightAnswer);
            MySoundPlayer.getInstance().play(right ? R.raw.right_answer : R.raw.error_answer);
            if (!right)
                MyNotificationManager.getInstance().vibrate(500);
        }

        person = findPersonById(data.attackUserId);
        if (person != null) {
            View avatarBg = person.getView(R.id.avatar_bg);
            avatarBg.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.game_right_answer));
        }

        List<AnswerResultData.OutCome> outcome = data.outcome;
        if (outcome == null) return;
        for (AnswerResultData.OutCome person1 : outcome) {
            // Each outcome's health is stored at once. A hurt of 0 counts as unharmed and gets no
            // animation, and the self flag marks the signed-in user for the hurt sound.
            if ((person = saveUserHealth(person1.userId, person1.curHealth)) != null) {
                animateAnswer(person, person1.hurt == 0, person1.userId == MySession.getUser().id);
            }
        }
    }

    /**
     * A hurt player's animation starts 800 ms later, and applyHealth stays true until that
     * animation finishes and redraws the bar.
     */
    private void animateAnswer(final PersonHolder holder, boolean right, final boolean self) {
        if (!right) {
            holder.applyHealth = true;
            holder.getConvertView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hurtAnimation(holder, self);
                }
            }, 800);
        }
    }

    void hurtAnimation(final PersonHolder holder, final boolean self) {
        holder.setVisible(R.id.hurt_left, true);
        holder.setVisible(R.id.hurt_right, true);
        final Animation anim_hurt = AnimationUtils.loadAnimation(getContext(), R.anim.game_hurt_left);
        // Delays only the left animation by 300 ms; no offset is set here for the right one.
        anim_hurt.setStartOffset(300);
        // One listener serves both stages and tells them apart by comparing with anim_hurt. The
        // end of the left hurt animation starts the error-answer animation on the avatar 500 ms
        // later, and the end of that one hides the hurt views and redraws the health bar.
        anim_hurt.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animation == anim_hurt) {
                    Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.game_error_answer);
                    anim.setStartTime(AnimationUtils.currentAnimationTimeMillis() + 500);
                    anim.setAnimationListener(this);
                    holder.getView(R.id.avatar_bg).startAnimation(anim);
                } else {
                    holder.setVisible(R.id.hurt_left, false);
                    holder.setVisible(R.id.hurt_right, false);
                    holder.applyHealth();
                    holder.applyHealth = false;
                }
            }
        });
        holder.getView(R.id.hurt_left).startAnimation(anim_hurt);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.game_hurt_right);
        holder.getView(R.id.hurt_right).startAnimation(anim);
        if (self) {
            MySoundPlayer.getInstance().play(R.raw.hurt);
        }
    }

    void showBreath(boolean show) {
        // Acts only when the state changes, so the repeated calls from each countdown tick do
        // nothing.
        boolean shown = breath.getVisibility() == View.VISIBLE;
        if (show != shown) {
            if (show) {
                // Pulses between 0.1 and full opacity every 500 ms, reversing each time, until it
                // is cleared.
                Animation anim = new AlphaAnimation(.1f, 1);
                anim.setDuration(500);
                anim.setRepeatCount(Animation.INFINITE);
                anim.setRepeatMode(AlphaAnimation.REVERSE);
                breath.setVisibility(View.VISIBLE);
                breath.startAnimation(anim);
            } else {
                breath.clearAnimation();
                breath.setVisibility(View.GONE);
            }
            // The audio presenter's breath sound is switched on and off together with the pulse.
            getPresenter(GameAudioPresenter.class).soundBreath(show);
        }
    }


    @Override
    protected BaseActivity.EventHandler registerEventHandler() {
        return new EventHandler();
    }

    private class EventHandler extends BaseActivity.EventHandler {

        public EventHandler() {
            // Names of the actions this handler is registered for; each one has a branch below.
            super("select_answer", "answer_result", "question", "game_over",
                    "be_offline", "be_online", "emotion", "use_tool", "error",
                    "get_mall_info", "buy_tool", "SOCKET"
            );
        }

        @Override
        protected void onReceiveSuccess(String action, Object param) {
            if ("select_answer".equals(action)) {
                selectAnswer((HashMap<String, List<SelectAnswerData>>) param);
                // The server's echo of a selection triggers submit, which sends only for a
                // selection made on this device.
                submit();
            } else if ("answer_result".equals(action)) {
                processAnswerResult((AnswerResultData) param);
                // A result closes answering, stops the countdown and the warning pulse, and starts
                // the next-question overlay.
                presenter.canSubmit = false;
                timer.stop();
                showBreath(false);
                handler.nextQuestion(true);
            } else if ("question".equals(action)) {
                // Questions that arrive after game_over are ignored.
                if (presenter.gameOver)
                    return;
                setQuestionData((QuestionData) param);
                presenter.showStartTimer(false);
            } else if ("game_over".equals(action)) {
                presenter.gameOver = true;
                // An empty full-screen window stays up for 3 seconds. After that the tool layer is
                // cleared, the presenter gets the result and the window is hidden.
                final FloatingWindow window = new FloatingWindow(new View(getContext()));
                window.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.show();
                timer.stop();
                showBreath(false);
                handler.nextQuestion(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tool_layer.clear();
                        presenter.gameOver((GameOverData) param);
                        window.hide();
                    }
                }, 3000);
                getBaseActivity().sendHttpRequest(new GetUserInfo(MySession.getUser().id));
            } else if ("be_offline".equals(action)) {
                // The payload is the user id; be_offline shows that row's offline marker and
                // be_online hides it.
                findPersonById((Integer) param).setStatus(true);
            } else if ("be_online".equals(action)) {
                findPersonById((Integer) param).setStatus(false);
            } else if ("emotion".equals(action)) {
                EmotionData data = (EmotionData) param;
                // The sender already showed its own emotion, so the echo is skipped.
                if (data.sendUser == MySession.getUser().id)
                    return;
                PersonHolder person = findPersonById(data.sendUser);
                EmotionBox.EmotionItem item;
                // messageType 1 carries text; any other type carries a drawable name, which is
                // resolved to a resource id.
                if (data.messageType == 1)
                    item = new EmotionBox.EmotionItem(data.content);
                else {
                    int icon = MyContext.getResourceIdentifier(data.content, "drawable");
                    item = new EmotionBox.EmotionItem(icon);
                }
                emotion_layer.showEmotion(person, item);
            } else if ("use_tool".equals(action)) {
                tool_layer.handleTool((ToolData) param);
            } else if ("error".equals(action)) {
                // Any error resets the tool layer before the message is shown.
                tool_layer.reset();
                MyApp.showMessage(param);
            } else if ("get_mall_info".equals(action)) {
                tool_layer.setData((MallData) param);
            } else if ("buy_tool".equals(action)) {
                tool_layer.setData((MallData) param);
                hideProgress();
                // Calls showDialog again under the "buy" tag, this time with no dialog, once the
                // new tool data is set.
                getBaseActivity().showDialog("buy", null);
                MyApp.showMessage("购买成功");
                MySoundPlayer.getInstance().play(R.raw.buy_tool_success);
                GameData data = MySession.getGameData();
                // The new gold amount from the mall data is stored in the game data and saved with
                // update.
                data.gold = ((MallData) param).gold;
                data.update();
            } else if ("SOCKET".equals(action)) {
                // On a socket event with no heartbeat, the screen is closed.
                if (MySession.noHeartbeat())
                    GameFragment.this.finish();
            }
        }

    }

    /**
     * True when the signed-in user's health is 0 or less; it relies on self, which onViewCreated
     * looks up.
     */
    public boolean ImDead() {
        return !self.isAlive();
    }

    /**
     * Shows the level-change dialog first, and its click opens the result dialog.
     */
    void showOverDialog(final GameOverData data) {
        GameResultLevelChangeDialog dialog = new GameResultLevelChangeDialog(getContext(), data);
        dialog.setListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showResultDialog(data);
            }
        });
        dialog.show();
    }

    void showResultDialog(final GameOverData data) {
        GameResultDialog dialog = new GameResultDialog(getContext(), params.question, data);
        dialog.setListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Again sends a GameAgain request for this team and share opens ShareActivity with
                // ShareGold; other buttons do nothing here.
                switch (which) {
                    case R.id.again:
                        GameFragment.this.getBaseActivity()
                                .sendSocketRequest(new GameAgain(GameFragment.this.params.teamId));
                        break;
                    case R.id.share:
                        startActivity(ShareActivity.buildIntent(getContext(), new ShareActivity.ShareGold()));
                        break;
                }
            }

        });
        getBaseActivity().showDialog("result", dialog);
    }
}
