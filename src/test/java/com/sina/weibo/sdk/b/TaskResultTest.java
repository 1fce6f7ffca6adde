/*
 * Submits the task's S field to a single background thread, waits for it, then drains the main
 * looper. The test expects onPostExecute to have received the value returned by the o override
 * while on the main looper, and Q to end equal to c.b.ab.
 */
package com.sina.weibo.sdk.b;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskResultTest {

    @Test
    public void resultReachesOnPostExecuteOnTheMainThread() throws Exception {
        String[] posted = new String[1];
        c<Void, Void, String> task = new c<Void, Void, String>() {
            @Override
            protected String o() {
                return "done";
            }

            @Override
            protected void onPostExecute(String result) {
                // The suffix is added only on the main looper, so "done on main" proves both the
                // value and the thread.
                posted[0] = result + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : "");
            }
        };
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(task.S);
        executor.shutdown();
        // The boolean from awaitTermination is ignored, so a task slower than 5 seconds surfaces
        // as the posted assertion failing.
        executor.awaitTermination(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("done on main", posted[0]);
        assertEquals(c.b.ab, task.Q);
    }
}
