/*
 * Binds one past competition per row: a title built from the type number and period, a finished or
 * unfinished icon, and the bonus, total and win figures.
 */
package com.project.ui.task.info;

import android.content.Context;

import com.project.ui.task.main.TaskFragment;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.TaskRecordData;

class TaskRecordAdapter extends JavaBeanAdapter<TaskRecordData> {

    public TaskRecordAdapter(Context context) {
        super(context, R.layout.task_record_item);
    }

    @Override
    protected void bindView(int position, ViewHolder holder, TaskRecordData item) {

        // For example, a type number of 10 and a competitionNumFront of "05" give "10局学霸赛－05期".
        holder.setTextView(R.id.title, String.format("%d局学霸赛－%s期", TaskFragment.getTypeNumber(item.competitionType), item.competitionNumFront));
        holder.setImageView(R.id.icon, item.finishChallenge ? R.drawable.task_record_finish : R.drawable.task_record_unfinish);

        holder.setTextView(R.id.money, AppUtil.formatMoney(item.bonus));
        holder.setTextView(R.id.count, String.valueOf(item.totalNum));
        holder.setTextView(R.id.win, String.valueOf(item.winNum));
    }
}
