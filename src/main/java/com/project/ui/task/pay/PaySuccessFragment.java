/*
 * Confirmation screen shown after paying into a competition. It parses PaySuccessParams from the
 * arguments and sets the window background and belt image by task type. It then builds a four-step
 * timeline from the competition's current, start and finish times plus a payout day. addItem
 * inflates the rows one by one into item_container, using the inflater kept from onCreateView.
 * Once the activity is created, the fragment sends a GetTaskInfo request for the same type.
 */
package com.project.ui.task.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.project.app.MyApp;
import com.project.network.action.http.GetTaskInfo;
import com.project.ui.task.info.TaskDetailFragment;
import com.project.ui.task.main.TaskFragment;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.core.extra.JavaBeanAdapter.ViewHolder;
import engine.android.core.util.CalendarFormat;
import engine.android.framework.protocol.http.TaskData;
import engine.android.framework.ui.BaseFragment;
import engine.android.widget.component.TitleBar;

import java.util.Calendar;

public class PaySuccessFragment extends BaseFragment {

    public static class PaySuccessParams {

        public final TaskData data;

        public PaySuccessParams(TaskData data) {
            this.data = data;
        }

        /**
         * Turns the raw type into the number shown in the title, via TaskFragment.
         */
        int getTypeNumber() {
            return TaskFragment.getTypeNumber(data.type);
        }
    }

    PaySuccessParams params;

    @InjectView(R.id.belt)
    ImageView belt;

    @InjectView(R.id.item_container)
    LinearLayout item_container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apply沉浸式状态栏();
        params = ParamsBuilder.parse(getArguments(), PaySuccessParams.class);
        getBaseActivity().getWindow().setBackgroundDrawableResource(TaskDetailFragment.getBackground(params.data.type));
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        titleBar.setDisplayUpEnabled(true)
                .setTitle(String.format("%d局学霸赛", params.getTypeNumber()))
                .show();
    }

    /**
     * Kept from onCreateView for addItem; it is null before that call.
     */
    LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.pay_success_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        belt.setImageResource(TaskDetailFragment.getBelt(params.data.type));

        TaskData.CompetitionInfo info = params.data.thisCompetitionInfo;
        Calendar now = CalendarFormat.getCalendar(info.currentTime);
        Calendar start = CalendarFormat.getCalendar(info.startCompetitionTime);
        Calendar end = CalendarFormat.getCalendar(info.finishCompetitionTime);

        // The payout date is built from the finish time's milliseconds and then advanced by one
        // calendar day.
        Calendar give = CalendarFormat.getCalendar(end.getTimeInMillis());
        give.add(Calendar.DATE, 1);

        addItem(R.drawable.pay_success_icon_1, CalendarFormat.format(now, "MM.dd HH:mm"),
                "成功报名比赛");

        addItem(R.drawable.pay_success_icon_2, CalendarFormat.format(start, "MM.dd HH:mm"),
                "比赛开始，开始答题");

        addItem(R.drawable.pay_success_icon_2, CalendarFormat.format(end, "MM.dd HH:mm"),
                "比赛结束，停止同步答题成绩，逾期答题无效");

        // On this last row the connecting line is hidden because no step follows. For type 2 the
        // label is the payout date followed by (第4天).
        addItem(R.drawable.pay_success_icon_3, CalendarFormat.format(give, "MM.dd") +
                        String.format("(第%d天)", getDays(params.data.type)),
                "结算收益，派发奖学金").getView(R.id.line).setVisibility(View.GONE);
    }

    /**
     * Maps the task type to the day number shown on the payout row: 1 gives 2, 2 gives 4, 3 gives
     * 8, and any other type gives 0.
     */
    private int getDays(int type) {

        switch (type) {

            case 1:
                return 2;

            case 2:
                return 4;

            case 3:
                return 8;
        }
        return 0;
    }

    private ViewHolder addItem(int icon, String time, String text) {
        // Inflated with item_container as the parent for layout parameters but not attached, then
        // added explicitly, so rows appear in call order.
        View view = inflater.inflate(R.layout.pay_success_item, item_container, false);
        item_container.addView(view);

        ViewHolder holder = new ViewHolder(view);
        holder.setImageView(R.id.icon, icon);
        holder.setTextView(R.id.time, time);
        holder.setTextView(R.id.text, text);

        // Returned so the caller can reach the row's other views, as the last row does with its
        // line.
        return holder;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // Requests task info for this type through the app-wide HTTP manager.
        MyApp.global().getHttpManager().sendHttpRequest(new GetTaskInfo(params.data.type));
    }

    @OnClick(R.id.finish)
    void done() {
        finish();
    }
}
