package com.project.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.project.StandIns;
import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.network.action.http.BuyTool;
import com.project.network.action.http.GetMallInfo;
import com.project.network.action.http.GetSmsCode;
import com.project.network.action.http.Login;
import com.project.network.action.http.Register;
import com.project.storage.db.User;
import com.project.util.LogUploader;

import engine.android.core.extra.EventBus;
import engine.android.core.util.LogFactory;
import engine.android.framework.network.ConnectionStatus;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.MallData;
import engine.android.framework.ui.BaseActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.api.ApiServer;

/**
 * HTTP actions through MyApp.global().getHttpManager() against the API stand-in, and the log
 * upload.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    private static StandIns standIns;

    /**
     * JUnit makes a new instance per test, so each test gets a fresh recorder; only these six
     * actions reach it.
     */
    private final Recorder recorder = new Recorder("get_sms_code", "register", "login", "get_me_info",
            "get_mall_info", "buy_tool");

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        standIns.stop();
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(recorder);
    }

    @Test
    public void purchaseSucceedsWithParsedDataAndFailsWithServerMessage() {
        // register() leaves the new user logged in as MySession's user, which the purchases below
        // rely on.
        register("13800000001", "secret1");

        send(new GetMallInfo());
        Received mall = recorder.await("get_mall_info");
        assertTrue(mall.success);
        assertEquals("500", ((MallData) mall.param).gold);

        // Buying 2 of tool 1 takes the gold from 500 to 300, a cost of 200, and the reply carries
        // the updated mall data.
        send(new BuyTool(1, 2));
        Received bought = recorder.await("buy_tool");
        assertTrue(bought.success);
        MallData data = (MallData) bought.param;
        assertEquals("300", data.gold);
        assertEquals(2, balance(data, 1));

        // 10 bombs cost 2000 gold, there are 300 left
        send(new BuyTool(3, 10));
        Received refused = recorder.await("buy_tool");
        assertFalse(refused.success);
        // A refusal by the server arrives as ConnectionStatus.FAIL with an ErrorInfo whose string
        // form is the server's message.
        assertEquals(ConnectionStatus.FAIL, refused.status);
        assertTrue(refused.param instanceof ErrorInfo);
        assertEquals("金币不足", String.valueOf(refused.param));
    }

    @Test
    public void wrongSmsCodeFailsWithServerMessage() {
        String mobile = "13800000002";
        send(new GetSmsCode(mobile, "register"));
        assertTrue(recorder.await("get_sms_code").success);
        String code = standIns.api.smsCode(mobile, "register");

        Register register = new Register(mobile, "secret2");
        // The code sent always differs from the real one: if the real code is 000000, 111111 is
        // sent, otherwise 000000.
        register.passcode = "000000".equals(code) ? "111111" : "000000";
        send(register);
        Received received = recorder.await("register");
        assertFalse(received.success);
        assertEquals("验证码错误", ((ErrorInfo) received.param).msg);
    }

    @Test
    public void loginOfUserWithoutProfileLeadsToGuide() {
        register("13800000003", "secret3");

        // The wrong password is refused before any profile is fetched.
        send(new Login("13800000003", "wrong", false));
        Received refused = recorder.await("login");
        assertFalse(refused.success);
        assertEquals("密码错误", String.valueOf(refused.param));

        send(new Login("13800000003", "secret3", false));
        assertTrue(recorder.await("login").success);
        // A successful login is followed by a get_me_info request, whose reply the recorder also
        // catches.
        Received me = recorder.await("get_me_info");
        assertTrue(me.success);
        // no grade yet: null sends the app to the guide
        assertNull(me.param);
        assertEquals("13800000003", MySession.getUser().mobile);
    }

    @Test
    public void logUploadArrivesWhole() throws Exception {
        byte[] content = new byte[50000];
        // The fixed seed 7 makes the 50000 bytes the same on every run.
        new Random(7).nextBytes(content);
        // The file goes into the log directory, which the uploader zips; unzip() later finds it by
        // this name.
        File log = new File(LogFactory.getLogDir(), "upload-test.log");
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write(content);
        }

        // result stays null until the callback runs, which happens only while idleUntil pumps the
        // looper.
        final Boolean[] result = new Boolean[1];
        LogUploader.upload(RuntimeEnvironment.getApplication(), new LogUploader.Callback() {
            @Override
            public void onResult(boolean success) {
                result[0] = success;
            }
        });
        StandIns.idleUntil(() -> result[0] != null, 10000);
        assertTrue(result[0]);

        ApiServer.Upload upload = null;
        for (ApiServer.Upload u : standIns.api.uploads()) {
            if ("/log/appUploadLog".equals(u.path)) upload = u;
        }
        assertNotNull(upload);
        assertEquals("android", upload.fields.get("sourceApp"));
        assertArrayEquals(content, unzip(upload.file, "upload-test.log"));
        // The temporary zip, named as the log directory's path plus ".zip", must be gone after the
        // upload.
        assertFalse(new File(LogFactory.getLogDir().getPath() + ".zip").exists());
    }

    private void register(String mobile, String password) {
        send(new GetSmsCode(mobile, "register"));
        assertTrue(recorder.await("get_sms_code").success);

        Register register = new Register(mobile, password);
        register.passcode = standIns.api.smsCode(mobile, "register");
        send(register);
        assertTrue(recorder.await("register").success);
        User user = MySession.getUser();
        assertNotNull(user);
        assertEquals(mobile, user.mobile);
    }

    private void send(HttpManager.HttpBuilder action) {
        // The recorder is registered before the request goes out, so a reply cannot arrive before
        // anything listens.
        EventBus.getDefault().register(recorder);
        MyApp.global().getHttpManager().sendHttpRequest(action);
    }

    /**
     * A tool that is missing from myTools counts as a balance of 0.
     */
    private static int balance(MallData data, int toolId) {
        for (MallData.ToolData tool : data.myTools) {
            if (tool.toolId == toolId) return tool.balance;
        }
        return 0;
    }

    private static byte[] unzip(byte[] zip, String name) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Matching by suffix lets an entry carry a directory prefix in the zip.
                if (entry.getName().endsWith(name)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int len;
                    while ((len = in.read(buf)) != -1) out.write(buf, 0, len);
                    return out.toByteArray();
                }
            }
        }
        throw new AssertionError(name + " not in the uploaded zip");
    }

    private static final class Received {
        final String action;
        final boolean success;
        /**
         * For successes this is always ConnectionStatus.SUCCESS; for failures it is the status the
         * handler received.
         */
        final int status;
        final Object param;

        Received(String action, boolean success, int status, Object param) {
            this.action = action;
            this.success = success;
            this.status = status;
            this.param = param;
        }
    }

    /** An EventHandler that keeps what it receives. */
    private static final class Recorder extends BaseActivity.EventHandler {

        private final List<Received> received = new ArrayList<>();

        Recorder(String... actions) {
            super(actions);
        }

        @Override
        protected void onReceiveSuccess(String action, Object param) {
            received.add(new Received(action, true, ConnectionStatus.SUCCESS, param));
        }

        @Override
        protected void onReceiveFailure(String action, int status, Object param) {
            received.add(new Received(action, false, status, param));
        }

        /**
         * Takes the oldest reply for the action, so repeated awaits get successive replies; it
         * fails with AssertionError after 10 s.
         */
        Received await(String action) {
            Received[] found = new Received[1];
            StandIns.idleUntil(() -> {
                for (Received r : received) {
                    if (r.action.equals(action)) {
                        found[0] = r;
                        // Removing inside the for-each is followed at once by a return, so the
                        // iteration never continues over the changed list.
                        received.remove(r);
                        return true;
                    }
                }
                return false;
            }, 10000);
            return found[0];
        }
    }
}
