package com.project;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void appName() {
        assertEquals("同学", RuntimeEnvironment.getApplication().getString(com.lorlenia.tongxue.R.string.app_name));
    }
}
