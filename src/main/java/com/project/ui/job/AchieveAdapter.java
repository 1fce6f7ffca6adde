/*
 * Binds each achievement job item to a list row: the title, item.activity after an "x", a progress
 * bar with a progress/num label, and a claim button. The button's state comes from item.finished,
 * and clicks on an enabled button go back to the owning AchieveFragment, which decides what the
 * click does.
 */
package com.project.ui.job;

import android.view.View;
import android.widget.ProgressBar;

import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.JobData;

class AchieveAdapter extends JavaBeanAdapter<JobData.AchieveJob.JobItem> {
    /**
     * Owning fragment, which receives button clicks through handleBtn.
     */
    AchieveFragment fragment;

    public AchieveAdapter(AchieveFragment fragment) {
        super(fragment.getContext(), R.layout.achieve_item);
        this.fragment = fragment;
    }

    @Override
    protected void bindView(int position, ViewHolder holder, final JobData.AchieveJob.JobItem item) {
        holder.setTextView(R.id.title, item.title);
        holder.setTextView(R.id.gold, "x" + item.activity);
        setupProgress(holder, item);
        setupBtn(holder, item);
    }

    private void setupProgress(ViewHolder holder, JobData.AchieveJob.JobItem item) {
        ProgressBar barProgress = (ProgressBar) holder.getView(android.R.id.progress);
        barProgress.setMax(item.num);
        barProgress.setProgress(item.progress);
        holder.setTextView(R.id.progress_text, String.format("%d/%d", item.progress, item.num));
    }

    private void setupBtn(ViewHolder holder, final JobData.AchieveJob.JobItem item) {
        View BtnBonus = holder.getView(R.id.btn);
        // A finished value of 2 disables the button, and 1 marks it selected (claimable). Any
        // other value leaves it enabled but unselected.
        BtnBonus.setEnabled(item.finished != 2);
        BtnBonus.setSelected(item.finished == 1);
        if (BtnBonus.isEnabled()) {
            BtnBonus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.handleBtn(item);
                }
            });
        }
    }
}
