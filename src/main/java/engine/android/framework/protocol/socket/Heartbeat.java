/*
 * Builds the socket heartbeat: command 200 with a JSON body of userId and token. buildData returns
 * the object itself, and toJson serializes it through GsonUtil.
 */
package engine.android.framework.protocol.socket;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.socket.SocketManager;
import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.util.GsonUtil;

public class Heartbeat implements SocketManager.SocketBuilder ,HttpConnectorBuilder.JsonEntity {
    public final int userId;
    public final String token;

    /**
     * Both fields are final, so one instance keeps the same user and token for its whole life.
     */
    public Heartbeat(int userId,String token){
        this.userId = userId;
        this.token = token;
    }

    @Override
    public int cmd() {
        // heartbeat command
        return 200;
    }

    @Override
    public HttpConnectorBuilder.JsonEntity buildData() {
        return this;
    }

    @Override
    public SocketResponse buildResponse() {
        return null;
    }

    @Override
    public String toJson() {
        return GsonUtil.toJson(this);
    }
}
