package com.project.ui.home.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.lorlenia.tongxue.R;
import com.project.StandIns;
import com.project.storage.MySharedPreferences;
import com.project.ui.login.LoginFragment;

import engine.android.core.extra.EventBus;
import engine.android.framework.network.ConnectionStatus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** M5: logged in elsewhere (998) sends the user to the login; an unfinished game (309) is rejoined. */
@RunWith(RobolectricTestRunner.class)
public class BeGameTest {

    static StandIns s;

    @BeforeClass
    public static void up() throws Exception {
        s = StandIns.start();
    }

    @AfterClass
    public static void down() {
        s.stop();
    }

    /** Another client of the game stand-in, speaking its frames. */
    static final class Client implements AutoCloseable {
        final Socket socket;
        final DataInputStream in;

        Client() throws IOException {
            socket = new Socket("127.0.0.1", s.game.port());
            socket.setSoTimeout(15000);
            in = new DataInputStream(socket.getInputStream());
        }

        void send(int cmd, String json) throws IOException {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            socket.getOutputStream().write(ByteBuffer.allocate(13 + body.length)
                    .put((byte) 0xA0).putInt(body.length).putInt(1).putInt(cmd).put(body).array());
        }

        /** The body of the next frame with this cmd. */
        String await(int cmd) throws IOException {
            while (true) {
                in.readByte();
                byte[] body = new byte[in.readInt()];
                in.readInt();
                int c = in.readInt();
                in.readFully(body);
                if (c == cmd) return new String(body, StandardCharsets.UTF_8);
            }
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }

    @Test
    public void loginElsewhereLogsOut() throws Exception {
        int id = s.savedLogin("13900000007", "secret");
        Activity splash = StandIns.launch();
        boolean[] connected = new boolean[1];
        EventBus.getDefault().register(e -> connected[0] |= e.action.equals("SOCKET") && e.status == ConnectionStatus.SUCCESS);
        Activity home = StandIns.next(splash);
        StandIns.idleUntil(() -> connected[0], 10000);

        try (Client other = new Client()) {
            other.send(200, "{\"userId\":" + id + ",\"token\":\"elsewhere\"}");
            StandIns.idleUntil(() -> "您的账号已在别处登录，请重新登录或修改密码".equals(ShadowToast.getTextOfLatestToast()), 10000);
        }
        assertNull(MySharedPreferences.getInstance().getAutoLogin());
        assertEquals(LoginFragment.class.getName(), StandIns.opened(home));
    }

    @Test
    public void unfinishedGameIsRejoinedFromHome() throws Exception {
        int id = s.savedLogin("13900000008", "secret");
        // the user starts a game on another connection, which then drops
        try (Client before = new Client()) {
            String me = "\"userId\":" + id + ",\"token\":\"t\"";
            before.send(200, "{" + me + "}");
            before.send(300, "{" + me + ",\"teamType\":2}");
            String teamId = before.await(307).replaceAll("(?s).*\"teamId\":\"([^\"]+)\".*", "$1");
            before.send(400, "{\"userId\":" + id + ",\"teamId\":\"" + teamId + "\",\"editionId\":0}");
            before.await(601);
        }

        Activity home = StandIns.next(StandIns.launch());
        // (the new user's red packet may come up over it)
        Dialog[] dialog = new Dialog[1];
        StandIns.idleUntil(() -> (dialog[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof BeGameDialog).findFirst().orElse(null)) != null, 10000);
        dialog[0].findViewById(R.id.ok).performClick();
        assertTrue(!dialog[0].isShowing());
        assertEquals(GameActivity.class.getName(), StandIns.opened(home));
    }
}
