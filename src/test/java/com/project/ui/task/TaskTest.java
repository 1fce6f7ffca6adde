package com.project.ui.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import com.lorlenia.tongxue.R;
import com.project.StandIns;
import com.project.ui.task.main.TaskFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    private static StandIns s;

    @BeforeClass
    public static void start() throws Exception {
        s = StandIns.start();
    }

    @AfterClass
    public static void stop() {
        s.stop();
    }

    @Test
    public void probe() throws Exception {
        int userId = s.savedLogin("13900000061", "secret1");
        Activity home = StandIns.next(StandIns.launch());
        StandIns.idleUntil(() -> home.findViewById(R.id.task).getVisibility() == View.VISIBLE, 5000);
        home.findViewById(R.id.task).performClick();
        TaskActivity task = StandIns.next(home);
        StandIns.idleUntil(() -> task.loading.getVisibility() == View.GONE, 5000);
        for (Fragment f : task.getFragmentManager().getFragments()) System.out.println("F " + f + " " + f.getView());
        View v = task.pager.getChildAt(0);
        System.out.println("pager " + task.pager.getCurrentItem() + " children " + task.pager.getChildCount());
        Thread.sleep(200);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
    }
}
