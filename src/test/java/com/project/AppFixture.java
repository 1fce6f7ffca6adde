package com.project;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the test classes that run the app: the stand-ins ({@link #s}) started before the class
 * and stopped after it, and the app ended after each test.
 */
public abstract class AppFixture {

    /**
     * Static: one set of servers shared by every test of the class.
     */
    protected static StandIns s;

    @BeforeClass
    public static void startStandIns() throws Exception {
        s = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        s.stop();
    }

    @After
    public void endApp() {
        // Ends the app after each test so that its screens take no events meant for the next test.
        StandIns.endApp();
    }
}
