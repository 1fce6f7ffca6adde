/*
 * Tier 2 task screen. It sets type 2 before the first request and swaps in its own background,
 * belt, cover and step texts once the view exists.
 */
package com.project.ui.task.main;

import android.os.Bundle;
import android.view.View;

import com.lorlenia.tongxue.R;

public class TaskFragment30 extends TaskFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate and before onActivityCreated sends GetTaskInfo(type).
        type = 2;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().setBackgroundResource(R.drawable.task_bg_30);
        belt.setImageResource(R.drawable.task_belt_30);
        cover.setImageResource(R.drawable.task_cover_30);
        step_1.setText("当日报名\n成功");
        step_2.setText("3天内完成\n比赛任务");
    }
}
