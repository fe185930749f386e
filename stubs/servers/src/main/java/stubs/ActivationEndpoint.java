// STAND-IN for a server the app talks to and that can't be had here: see README.md.
package stubs;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

/**
 * STAND-IN for the activation WebSocket endpoint (CommonFunctionalities.WEBSOCKET_URL), which can't
 * be had here. It accepts connections at PATH, refuses any other path, prints what it receives and
 * lets the clients close.
 */
public class ActivationEndpoint extends WebSocketServer {

    public static final String PATH = "/MPCRWSRest/MpcrActivationEndPoint";
    final CountDownLatch started = new CountDownLatch(1);

    public ActivationEndpoint(int port) {
        super(new InetSocketAddress("localhost", port));
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (!PATH.equals(handshake.getResourceDescriptor())) {
            System.out.println("[activation endpoint] refused " + handshake.getResourceDescriptor());
            conn.close(CloseFrame.POLICY_VALIDATION, "Unknown endpoint");
            return;
        }
        System.out.println("[activation endpoint] open " + conn.getRemoteSocketAddress());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        System.out.println("[activation endpoint] received " + message);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        System.out.println("[activation endpoint] closed " + code + " " + reason);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("[activation endpoint] error " + ex);
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
