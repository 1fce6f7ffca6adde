/*
 * Binds each daily job item to a row: an icon chosen by childType, the title followed by a colored
 * activity bonus, a progress bar with a progress/num label, and a button that stays enabled until
 * the job is finished. Clicks go to DailyFragment.handleBtn, which reuses getItemIcon to decide
 * what each job type does.
 */
package com.project.ui.job;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;

import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.JobData;

import java.util.HashMap;

/* package */ class DailyAdapter extends JavaBeanAdapter<JobData.DailyJob.JobItem> {
    /**
     * Shared by all instances and filled on the first getItemIcon call. Maps childType strings to
     * drawable ids.
     */
    private static HashMap<String, Integer> itemIconMap;
    DailyFragment fragment;

    public DailyAdapter(DailyFragment fragment) {
        super(fragment.getContext(), R.layout.daily_item);
        this.fragment = fragment;
    }

    @Override
    protected void bindView(int position, ViewHolder holder, final JobData.DailyJob.JobItem item) {
        holder.setImageView(R.id.icon, getItemIcon(item.childType));
        setupTitle(holder, item);
        setupProgress(holder, item);
        setupBtn(holder, item);
    }

    private void setupTitle(ViewHolder holder, JobData.DailyJob.JobItem item) {
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(item.title).append(" ");
        // The bonus text is appended with its own foreground color span, so only it is tinted and
        // the title is not.
        AppUtil.appendSpan(span, String.format("活跃值+%d", item.activity), new ForegroundColorSpan(Color.parseColor("#FFEB5A")));
        holder.setTextView(R.id.title, span);
    }

    /**
     * Returns 0 when childType has no entry, which also makes DailyFragment.handleBtn match no
     * case. The drawable id doubles as the job type key there, so each mapped type needs its own
     * distinct drawable.
     */
    public static int getItemIcon(String childType) {
        if (itemIconMap == null) {
            itemIconMap = new HashMap<String, Integer>();
            itemIconMap.put("daily_sgin", R.drawable.daily_item_icon_1);
            itemIconMap.put("daily_useTool", R.drawable.daily_item_icon_2);
            itemIconMap.put("daily_singleFight", R.drawable.daily_item_icon_3);
            itemIconMap.put("daily_teamFight", R.drawable.daily_item_icon_4);
            itemIconMap.put("daily_inviteHelp", R.drawable.daily_item_icon_5);
            itemIconMap.put("daily_showoff", R.drawable.daily_item_icon_6);
            itemIconMap.put("daily_wins", R.drawable.daily_item_icon_7);
            itemIconMap.put("daily_inviteNew", R.drawable.daily_item_icon_8);
        }
        Integer iconValue = itemIconMap.get(childType);
        return iconValue != null ? iconValue : 0;
    }

    private void setupProgress(ViewHolder holder, JobData.DailyJob.JobItem item) {
        ProgressBar barProgress = (ProgressBar) holder.getView(android.R.id.progress);
        // Max is the job's target count. For example, progress 2 with num 5 shows a 40% bar and
        // the label 2/5.
        barProgress.setMax(item.num);
        barProgress.setProgress(item.progress);
        holder.setTextView(R.id.progress_text, String.format("%d/%d", item.progress, item.num));
    }

    private void setupBtn(ViewHolder holder, final JobData.DailyJob.JobItem item) {
        View BtnBonus = holder.getView(R.id.btn);
        // A finished job's button is disabled and gets no click listener from this call.
        BtnBonus.setEnabled(!item.finished);
        if (BtnBonus.isEnabled()) {
            BtnBonus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // handle btn click
                    fragment.handleBtn(item);
                }
            });
        }
    }
}
