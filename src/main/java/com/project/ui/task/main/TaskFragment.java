/*
 * Shows one competition tier's task screen. Once the activity is created it requests task info for
 * its type. The event handler accepts only replies for that type and passes them to setupData,
 * which picks the not-enrolled, enrolled-waiting or in-progress views, fills avatars and progress,
 * and starts a countdown to the competition's end. When the countdown finishes it requests the
 * info again, which rebuilds the screen. The type field picks the tier; subclasses change it in
 * onCreate before any request, and the host hears of loads and switches through TaskCallbacks.
 */
package com.project.ui.task.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.app.config.ImageTransformer;
import com.project.network.action.http.GetTaskInfo;
import com.project.network.action.http.NotifyShowTaskBonus;
import com.project.network.action.http.PrepareTask;
import com.project.ui.task.info.MemberListFragment;
import com.project.ui.task.info.TaskDetailFragment;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.protocol.http.TaskData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.widget.AvatarImageView;
import engine.android.util.AndroidUtil;
import engine.android.util.ui.FastClickUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TaskFragment extends BaseFragment {

    /**
     * View fields are package-private so the injector in this package can assign them directly;
     * each stays null until that binding runs.
     */
    @InjectView(R.id.number)
    TextView number;

    @InjectView(R.id.enroll_info)
    LinearLayout enroll_info;

    @InjectView(R.id.enroll_text)
    TextView enroll_text;

    @InjectView(R.id.enroll_money)
    TextView enroll_money;

    @InjectView(R.id.enroll_count)
    TextView enroll_count;

    @InjectView(R.id.belt)
    ImageView belt;

    @InjectView(R.id.enrolled_info)
    RelativeLayout enrolled_info;

    @InjectView(R.id.enrolled_title)
    TextView enrolled_title;

    @InjectView(R.id.enrolled_desc)
    TextView enrolled_desc;

    @InjectView(R.id.progress)
    TaskProgress progress;

    @InjectView(R.id.progress_start)
    TextView progress_start;

    @InjectView(R.id.progress_end)
    TextView progress_end;

    @InjectView(R.id.cover)
    ImageView cover;

    @InjectView(R.id.time_text)
    TextView time_text;

    @InjectView(R.id.time)
    TextView time;

    @InjectView(R.id.start)
    Button start;

    @InjectView(R.id.start_info)
    LinearLayout start_info;

    @InjectView(R.id.money)
    TextView money;

    @InjectView(R.id.count)
    TextView count;

    @InjectView(R.id.member_info)
    RelativeLayout member_info;

    @InjectView(R.id.avatar_container)
    RelativeLayout avatar_container;

    @InjectView(R.id.avatar_more)
    TextView avatar_more;

    @InjectView(R.id.step_1)
    TextView step_1;

    @InjectView(R.id.step_2)
    TextView step_2;

    /**
     * Competition tier, 1 by default. getTypeNumber maps 1, 2 and 3 to 10, 30 and 50 rounds, and
     * the tier also drives the request, the reply filter, the digit colour and the streak hint.
     */
    int type = 1;

    /**
     * Last TaskData shown. It is null before the first reply, which is how setupData tells a first
     * load from a refresh.
     */
    TaskData data;

    /**
     * Countdown to the current competition's end, or null when no time remains. It is cancelled in
     * onDestroy so onFinish cannot send a request after the fragment is gone.
     */
    CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.task_fragment, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate, so the type a subclass sets there is the one requested.
        getBaseActivity().sendHttpRequest(new GetTaskInfo(type));
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @OnClick(R.id.start)
    void start() {
        FastClickUtil.click(start);
        // The prepare request is built from the whole TaskData of the last accepted reply.
        getBaseActivity().sendHttpRequest(new PrepareTask(data));
    }

    @OnClick(R.id.member_info)
    void member_info() {
        startFragment(MemberListFragment.class, ParamsBuilder.build(new MemberListFragment.MemberListParams(data)));
    }

    @OnClick(R.id.bottom)
    void detail() {
        // The detail page needs only the tier, not the loaded data.
        startFragment(TaskDetailFragment.class, ParamsBuilder.build(new TaskDetailFragment.TaskDetailParams(type)));
    }

    void setupData(TaskData data) {
        // Reset the views shown for the previous data
        if (this.data != null) {
            enroll_info.setVisibility(View.GONE);
            enroll_count.setVisibility(View.VISIBLE);
            belt.setVisibility(View.GONE);
            enrolled_info.setVisibility(View.GONE);
            start.setVisibility(View.GONE);
            start_info.setVisibility(View.GONE);
            progress_start.setVisibility(View.VISIBLE);
            progress_end.setVisibility(View.VISIBLE);
            member_info.setVisibility(View.GONE);
        }
        this.data = data;
        // task_last is the previous competition and is checked for null further down.
        // thisCompetition and thisCompetitionInfo are used without a check.
        TaskData.TaskInfo.Competition task_last = data.userInfo.previousCompetition;
        TaskData.TaskInfo.Competition task = data.userInfo.thisCompetition;
        TaskData.CompetitionInfo info = data.thisCompetitionInfo;
        number.setVisibility(View.VISIBLE);
        number.setText(info.competitionNumFront + "期");
        // Remaining time in milliseconds. For example, finishCompetitionTime 1000000 and
        // currentTime 400000 give a 600000 ms countdown; zero or less clears the timer instead.
        setupTime(time, info.finishCompetitionTime - info.currentTime);

        // There are three states. Not enrolled shows the enroll panel and start button; enrolled
        // before the start shows the prize pool and headcount; enrolled after the start shows
        // avatars, progress and win status.
        if (task.joinCompetition) {
            enrolled_info.setVisibility(View.VISIBLE);
            enroll_count.setVisibility(View.GONE);
            if (info.startCompetition) {
                member_info.setVisibility(View.VISIBLE);
                List<TaskData.CompetitionInfo.UserInfo> list = info.joinUsersInfo;
                if (list != null) {
                    // Example: with five avatar children and three users, children 4, 3 and 2 show
                    // users 0, 1 and 2, and children 1 and 0 are hidden. avatar_more stays hidden
                    // because 3 is not above 5.
                    int size = list.size();
                    int max = avatar_container.getChildCount();
                    int i = 0;
                    // Avatars are filled from the last child backwards
                    for (int j = max - 1; j >= 0; j--) {
                        TaskData.CompetitionInfo.UserInfo item = null;
                        if (i < size) {
                            item = list.get(i++);
                        }
                        ImageView avatar = (ImageView) avatar_container.getChildAt(j);
                        if (item != null) {
                            AvatarImageView.display(avatar, ImageTransformer.getAvatarUrl(item.imageUrl));
                        } else {
                            avatar.setVisibility(View.GONE);
                        }
                    }
                    avatar_more.setVisibility(size > max ? View.VISIBLE : View.GONE);
                }
                // progress_end shows totalNum, which is also the bar's maximum; winNum is the
                // filled amount.
                progress_end.setText(String.valueOf(task.totalNum));
                progress.setMax(task.totalNum);
                progress.setProgress(task.winNum);
                if (task.finishChallenge) {
                    belt.setVisibility(View.VISIBLE);
                    enrolled_title.setText("已达标");
                    enrolled_title.setTextSize(27);
                    enrolled_title.setTextColor(Color.parseColor("#FFEB69"));
                    enrolled_desc.setText(null);
                } else {
                    enrolled_title.setText(String.format("已赢%d局", task.winNum));
                    if (task.winContinuityReach) {
                        enrolled_desc.setText(null);
                    } else {
                        // Streak asked for by tier: 2 for type 1, 3 for type 2 and 5 for any other
                        // type.
                        enrolled_desc.setText(String.format("须同时连胜%d局", type == 1 ? 2 : (type == 2 ? 3 : 5)));
                    }
                }
            } else {
                start_info.setVisibility(View.VISIBLE);
                progress_start.setVisibility(View.GONE);
                progress_end.setVisibility(View.GONE);
                enrolled_title.setText("明天开赛");
                enrolled_desc.setText("已报名");
                money.setText(AppUtil.formatMoney(info.totalBonus));
                count.setText(String.valueOf(info.competitionUserNum));
            }
            // Reports this tier to the host through switchTask; the not-enrolled branch does not.
            switchTask();
        } else {
            enroll_info.setVisibility(View.VISIBLE);
            start.setVisibility(View.VISIBLE);
            enroll_text.setText(String.format("%d局学霸赛奖学金总额(元)", getTypeNumber(type)));
            enroll_money.setText(AppUtil.formatMoney(info.totalBonus));

            SpannableStringBuilder span = new SpannableStringBuilder();
            span.append("已有");
            // size marks where the headcount starts, so only the number and 人 are coloured. For
            // example, 已有 followed by 12人 colours characters 2 to 5.
            int size = span.length();
            span.append(String.valueOf(info.competitionUserNum)).append("人");
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE854")), size, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.append("报名参赛");
            enroll_count.setText(span);
        }

        // setupTime only creates the timer; it starts here after the views are set up. If time has
        // run out, there is no timer to start.
        if (timer != null) {
            timer.start();
        }

        // The bonus dialog appears only when the previous competition exists, the user joined it
        // and showBonus is false. NotifyShowTaskBonus then reports the showing by the competition
        // user id.
        if (task_last == null) return;
        if (!task_last.joinCompetition) return;
        if (task_last.showBonus) return;
        // The dialog reads data.userInfo.previousCompetition, which the checks above ensure is
        // non-null.
        getBaseActivity().showDialog("bonus", new TaskBonusDialog(getContext(), data));
        getBaseActivity().sendHttpRequest(new NotifyShowTaskBonus(task_last.competitionUserId));
        switchTask();
    }

    private void setupTime(final TextView time, long timestamp) {
        // Zero or negative time cancels and drops any old timer, so setupData has nothing to
        // start, and it clears the label text.
        if (timestamp <= 0) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            time_text.setText(null);
            return;
        }

        // The running timer is cancelled before it is replaced, so two countdowns never update the
        // label at once.
        if (timer != null) {
            timer.cancel();
        }
        // Ticks every 100 ms so the tenths digit from countDown changes on each tick.
        timer = new CountDownTimer(timestamp, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                time.setText(countDown(millisUntilFinished));
            }


            @Override
            public void onFinish() {
                // The reply reaches setupData, which builds and starts the next countdown.
                getBaseActivity().sendHttpRequest(new GetTaskInfo(type));
            }
        };
    }

    /**
     * Splits milliseconds into fields. For example, 90061234 gives 1 day, then 01, 01, 01, then
     * tenths digit 2 from 234 ms. The day part appears only when above zero, and each numeric
     * field is drawn as an image span.
     */
    private CharSequence countDown(long time) {
        long day = TimeUnit.MILLISECONDS.toDays(time);
        long hour = TimeUnit.MILLISECONDS.toHours(time) % 24;
        long minute = TimeUnit.MILLISECONDS.toMinutes(time) % 60;
        long second = TimeUnit.MILLISECONDS.toSeconds(time) % 60;
        long milliSecond = TimeUnit.MILLISECONDS.toMillis(time) % 1000;

        SpannableStringBuilder span = new SpannableStringBuilder();
        if (day > 0) {
            span.append(String.format("%d天", day));
        }
        String hour_str = String.format("%02d", hour);
        AppUtil.appendSpan(span, hour_str, new ImageSpan(getContext(), buildTimeImage(hour_str, false)));
        span.append(":");
        String minute_str = String.format("%02d", minute);
        AppUtil.appendSpan(span, minute_str, new ImageSpan(getContext(), buildTimeImage(minute_str, false)));
        span.append(":");
        String second_str = String.format("%02d", second);
        AppUtil.appendSpan(span, second_str, new ImageSpan(getContext(), buildTimeImage(second_str, false)));
        span.append(".");
        String milliSecond_str = String.valueOf(milliSecond / 100);
        AppUtil.appendSpan(span, milliSecond_str, new ImageSpan(getContext(), buildTimeImage(milliSecond_str, true)));
        return span;
    }

    /**
     * Draws one label as a 20 dp square bitmap with 2 dp rounded corners, a separate fill for the
     * tenths digit, and centred 16 dp text whose baseline sits 4 dp above the bottom.
     */
    private Bitmap buildTimeImage(String text, boolean milliSecond) {
        int _size = AndroidUtil.dp2px(getContext(), 20);

        Bitmap bitmap = Bitmap.createBitmap(_size, _size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int distance = AndroidUtil.dp2px(getContext(), 2);
        paint.setColor(Color.parseColor(milliSecond ? "#FFE854" : "#ffffff"));
        canvas.drawRoundRect(new RectF(0, 0, _size, _size), distance, distance, paint);

        String color = "#000000";
        // Text colour follows the tier; any type other than 1, 2 or 3 keeps black.
        switch (type) {
            case 1:
                color = "#1E78B4";
                break;
            case 2:
                color = "#0FA688";
                break;
            case 3:
                color = "#CA6B23";
                break;
        }
        paint.setColor(Color.parseColor(color));
        paint.setTextSize(AndroidUtil.dp2px(getContext(), 16));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, _size / 2, _size - AndroidUtil.dp2px(getContext(), 4), paint);
        return bitmap;
    }

    /**
     * Both callback helpers do nothing when the host is not a TaskCallbacks.
     */
    void getTask() {
        if (getCallbacks() instanceof TaskCallbacks) {
            ((TaskCallbacks) getCallbacks()).getTask(type);
        }
    }

    void switchTask() {
        if (getCallbacks() instanceof TaskCallbacks) {
            ((TaskCallbacks) getCallbacks()).switchTask(type);
        }
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new EventHandler();
    }

    private class EventHandler extends BaseActivity.EventHandler {
        public EventHandler() {
            // Registers for the task_info action, the same name checked in onReceiveSuccess.
            super("task_info");
        }

        @Override
        protected void onReceiveSuccess(String action, Object info) {
            if ("task_info".equals(action)) {
                TaskData data = (TaskData) info;
                // Replies for other tiers are ignored, so this fragment updates only from task
                // info of its own type.
                if (data.type == type) {
                    setupData(data);
                    getTask();
                }
            }
        }
    }

    /**
     * Rounds for a tier: 1 gives 10, 2 gives 30, 3 gives 50 and anything else 0. TaskBonusDialog
     * uses it too.
     */
    public static int getTypeNumber(int type) {
        switch (type) {
            case 1:
                return 10;
            case 2:
                return 30;
            case 3:
                return 50;
            default:
                return 0;
        }
    }

    /**
     * Host interface reached through getCallbacks. getTask runs after each accepted reply, and
     * switchTask after enrolled or bonus setups, both with the fragment's type.
     */
    public interface TaskCallbacks extends Callbacks {
        void switchTask(int type);
        void getTask(int type);
    }
}
