/*
 * An Application subclass that publishes itself through a static accessor, keeps a stack of live
 * Activities and holds one Session for the whole app. The stack is registered as lifecycle
 * callbacks once the base context is attached. From then on, each Activity is appended when
 * created and removed when destroyed. currentActivity and the popup methods read that list under
 * the stack's lock and finish Activities outside it. exit closes every listed Activity but leaves
 * the process running.
 */
package engine.android.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序管理器
 * <p>
 * 记录界面栈（由 ActivityLifecycleCallbacks 维护）并持有会话。
 */
public class ApplicationManager extends Application {

    /**
     * Set in attachBaseContext and null until the platform attaches a context, so static callers
     * that run earlier get null.
     */
    private static ApplicationManager mainApplication;

    private final ActivityStack stack = new ActivityStack();

    private final Session session = new Session();

    public static ApplicationManager getMainApplication() {
        return mainApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set as soon as a Context is attached, so static lookups and the activity stack work
        // whatever a subclass does in onCreate.
        mainApplication = this;
        // Activities created after this point are recorded; without the registration the stack
        // stays empty and currentActivity returns null.
        registerActivityLifecycleCallbacks(stack);
    }

    public ActivityStack getActivityStack() {
        return stack;
    }

    /**
     * 获取当前界面
     */
    public Activity currentActivity() {
        return stack.currentActivity();
    }

    public Session getSession() {
        return session;
    }

    public boolean isDebuggable() {
        // The mask test is true only when the debuggable bit is set in the installed application's
        // flags.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 退出应用（关闭所有界面，进程保留）
     */
    public void exit() {
        // Finishes newest first; each Activity leaves the stack only when its onActivityDestroyed
        // fires, not here.
        stack.popupAllActivities();
    }

    /**
     * 界面栈
     */
    public static class ActivityStack implements ActivityLifecycleCallbacks {

        /** Oldest first, newest last. */
        private final List<Activity> list = new ArrayList<Activity>();

        /**
         * 获取当前界面（最上层未关闭的界面）
         */
        public synchronized Activity currentActivity() {
            // Walks from newest to oldest and skips Activities that are finishing but not yet
            // destroyed; returns null when the list is empty or every entry is finishing.
            for (int i = list.size() - 1; i >= 0; i--) {
                Activity activity = list.get(i);
                if (!activity.isFinishing()) {
                    return activity;
                }
            }

            return null;
        }

        /**
         * 关闭标题为title的最新界面之上的所有界面（该界面保留），找不到时不做任何事
         */
        public void popupActivitiesUntil(String title) {
            // The Activities to close are gathered under the lock and finished after it is
            // released, so the lock is not held while calling into Activities.
            List<Activity> above = new ArrayList<Activity>();
            synchronized (this) {
                int i = list.size() - 1;
                for (; i >= 0; i--) {
                    // TextUtils.equals compares by content, so the CharSequence title can match
                    // the String; two nulls also count as equal, so a null title matches the
                    // newest Activity without a title.
                    if (TextUtils.equals(title, list.get(i).getTitle())) {
                        break;
                    }
                }

                if (i < 0) {
                    return;
                }

                // Example: list [A, B, C, D] with the match at B (i = 1) yields [C, D]; when the
                // match is the newest entry the sublist is empty and nothing closes.
                above.addAll(list.subList(i + 1, list.size()));
            }

            finish(above);
        }

        /**
         * 关闭所有界面
         */
        public void popupAllActivities() {
            List<Activity> all;
            synchronized (this) {
                // A copy is taken because onActivityDestroyed removes entries from the live list
                // while the Activities close.
                all = new ArrayList<Activity>(list);
            }

            finish(all);
        }

        private static void finish(List<Activity> activities) {
            // Newest first, so each Activity closes on top of the one below it.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                // Skipping Activities already finishing avoids calling finish on them a second
                // time.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }

        @Override
        public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            list.add(activity);
        }

        @Override
        public synchronized void onActivityDestroyed(Activity activity) {
            // Activity does not override equals, so only this exact instance is removed.
            list.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    }
}
