/*
 * An Activity base that defers fragment transactions until it is resumed and runs one background
 * task at a time, with an optional progress dialog. commitFragmentTransaction commits at once
 * while resumed and otherwise queues the transaction; onResume drains the queue in order.
 * executeTask cancels any current task, starts a new thread, and posts completion back to the main
 * looper. There, only the task that is still current clears the field and hides the dialog.
 * onDestroy cancels the task and dismisses the dialog.
 */
package engine.android.core;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import engine.android.framework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类：后台任务（带进度框）与安全的Fragment事务提交
 */
public class Forelet extends Activity {

    /**
     * Fragment事务，Activity可见时才提交
     */
    public interface FragmentTransaction {

        void commit(FragmentManager manager);
    }

    /**
     * 进度框设置
     */
    public static class ProgressSetting {

        /**
         * Null means the default loading string resource is shown instead.
         */
        CharSequence message;

        public static ProgressSetting getDefault() {
            return new ProgressSetting();
        }

        public ProgressSetting setMessage(CharSequence message) {
            this.message = message;
            return this;
        }
    }

    /**
     * 在后台线程执行的任务
     */
    public static class Task {

        public interface TaskExecutor {

            /** 在后台线程执行 */
            Object doExecute();

            /** 取消执行 */
            void cancel();
        }

        private final TaskExecutor executor;

        /**
         * Whether this task opened the progress dialog and so must hide it when it ends or is
         * cancelled.
         */
        private final boolean showProgress;

        Task(TaskExecutor executor, boolean showProgress) {
            this.executor = executor;
            this.showProgress = showProgress;
        }
    }

    private final List<FragmentTransaction> pendingTransactions = new ArrayList<FragmentTransaction>();

    /**
     * True from onResume to onPause; decides whether a transaction commits now or waits in the
     * queue.
     */
    private boolean resumed;

    private ProgressDialog progress;

    private Task task;

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // resumed is set first, so a transaction that submits another from inside commit has it
        // committed at once rather than queued.
        for (FragmentTransaction transaction : new ArrayList<FragmentTransaction>(pendingTransactions)) {
            transaction.commit(getFragmentManager());
        }

        pendingTransactions.clear();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        cancelTask();
        hideProgress();
        super.onDestroy();
    }

    /**
     * 提交Fragment事务，Activity不在前台时推迟到onResume
     */
    public void commitFragmentTransaction(FragmentTransaction transaction) {
        if (resumed) {
            transaction.commit(getFragmentManager());
        } else {
            pendingTransactions.add(transaction);
        }
    }

    public void showProgress(ProgressSetting setting) {
        if (isFinishing()) return;
        // One dialog is created lazily and reused across calls; only its message changes.
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setCanceledOnTouchOutside(false);
        }

        progress.setMessage(setting.message != null ? setting.message : getText(R.string.Loading___));
        progress.show();
    }

    public void hideProgress() {
        if (progress != null) progress.dismiss();
    }

    /**
     * 在后台线程执行任务（取消之前未完成的任务）
     *
     * @param showProgress 执行期间显示默认进度框
     */
    public void executeTask(Task.TaskExecutor executor, boolean showProgress) {
        cancelTask();
        // The final local lets the thread and the posted callback later compare against the field
        // to tell whether this task is still the current one.
        final Task task = this.task = new Task(executor, showProgress);
        if (showProgress) showProgress(ProgressSetting.getDefault());

        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread("Forelet-Task") {

            @Override
            public void run() {
                try {
                    // The return value is discarded. finally makes the completion post happen even
                    // if doExecute throws, and the exception still propagates out of run
                    // afterwards.
                    task.executor.doExecute();
                } finally {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // A task replaced by executeTask or cleared by cancelTask no longer
                            // matches, so it leaves the field and the dialog alone. Example: if
                            // task A is cancelled and task B started, A's post sees B and returns.
                            if (Forelet.this.task != task) return;
                            Forelet.this.task = null;
                            if (task.showProgress) hideProgress();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 取消正在执行的任务
     */
    public void cancelTask() {
        if (task != null) {
            // cancel runs on the calling thread while doExecute may still be running; that task's
            // later completion post is then ignored because the field no longer points to it.
            task.executor.cancel();
            if (task.showProgress) hideProgress();
            task = null;
        }
    }
}
