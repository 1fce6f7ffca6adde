/*
 * Shows the result of the user's previous competition in a dialog that cannot be cancelled. The
 * constructor loads the frame layout, binds views, stores the task data and then fills the frame
 * with a success or failure layout. Buttons in that inner layout share the dialog's own onClick:
 * the plain button dismisses, and share opens a share screen with the previous competition's
 * figures. The separately bound close view dismisses through close.
 */
package com.project.ui.task.main;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.project.app.MySession;
import com.project.ui.home.share.ShareActivity;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.Injector;
import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.TaskData;

public class TaskBonusDialog extends Dialog implements View.OnClickListener {

    /**
     * Package access lets the injector in this package assign the field directly.
     */
    @InjectView(R.id.content)
    FrameLayout content;

    TaskData data;

    public TaskBonusDialog(Context context, TaskData data) {
        super(context, R.style.Theme_Dialog);
        setCancelable(false);
        setContentView(R.layout.task_bonus_dialog);
        // Binding has to follow setContentView so the content and close views exist to be found.
        Injector.inject(this);
        // data must be set before setupView, which reads it.
        this.data = data;
        setupView();
    }

    private void setupView() {
        TaskData.TaskInfo.Competition task = data.userInfo.previousCompetition;
        // The success title takes the round count for data.type (type 2 gives 30) and the period
        // number. Only this layout wires a share button.
        if (task.finishChallenge) {
            getLayoutInflater().inflate(R.layout.task_bonus_success, content);
            JavaBeanAdapter.ViewHolder holder = new JavaBeanAdapter.ViewHolder(content);
            holder.setTextView(R.id.title, String.format("恭喜获得%d局学霸赛%s期奖学金(元)", TaskFragment.getTypeNumber(data.type), task.competitionNumFront));
            holder.setTextView(R.id.money, AppUtil.formatMoney(task.bonus));
            holder.getView(R.id.share).setOnClickListener(this);
            holder.getView(R.id.button).setOnClickListener(this);
        } else {
            getLayoutInflater().inflate(R.layout.task_bonus_failure, content);
            JavaBeanAdapter.ViewHolder holder = new JavaBeanAdapter.ViewHolder(content);
            holder.getView(R.id.button).setOnClickListener(this);
        }
    }

    @OnClick(R.id.close)
    void close() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                dismiss();
                break;
            // Sharing does not dismiss the dialog.
            case R.id.share:
                ShareActivity.ShareTask params = new ShareActivity.ShareTask();
                params.userName = MySession.getUser().nickname;
                params.time = data.userInfo.previousCompetition.registerStartTime;
                params.competitionType = data.type;
                params.money = data.userInfo.previousCompetition.bonus;
                getContext().startActivity(ShareActivity.buildIntent(getContext(), params));
                break;
        }
    }
}
