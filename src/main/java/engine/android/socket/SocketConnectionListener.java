/*
 * Callbacks for a socket connection: connected, error, received message, and closed.
 */
package engine.android.socket;

import java.net.Socket;

public interface SocketConnectionListener {

    void onConnected(Socket socket);

    void onError(Exception e);

    void onReceive(Object message);

    void onClosed();

}
