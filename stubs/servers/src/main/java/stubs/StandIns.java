// STAND-IN for a server the app talks to and that can't be had here: see README.md.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * STAND-INS for the servers the app talks to and that can't be had here: the helpline web service
 * with its SMS, the reverse geocoding service, and the activation WebSocket endpoint. One HTTP
 * server on this machine is the app's HTTP proxy (http.proxyHost/http.proxyPort), so the app's own
 * URLs stay as they are; the stand-ins speak no TLS, so the app's https URLs reach them as plain
 * http. WEBSOCKET_URL is pointed at webSocketUrl().
 *
 * Alone: mvn -B -q test-compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java -Dexec.mainClass=stubs.StandIns
 *        -Dexec.classpathScope=test
 */
public class StandIns {

    public final HelplineWebService webService = new HelplineWebService();
    public final GeocodingService geocoding = new GeocodingService();
    public HttpServer httpServer;
    public ActivationEndpoint activationEndpoint;

    /** Port 0 takes a free port. */
    public static StandIns start(int httpPort, int webSocketPort) throws Exception {
        StandIns standIns = new StandIns();
        standIns.httpServer = HttpServer.create(new InetSocketAddress("localhost", httpPort), 0);
        standIns.httpServer.createContext("/ProcreateLBSWs/webresources/", standIns.webService);
        standIns.httpServer.createContext("/maps/api/geocode/json", standIns.geocoding);
        standIns.httpServer.start();
        standIns.activationEndpoint = new ActivationEndpoint(webSocketPort);
        standIns.activationEndpoint.start();
        standIns.activationEndpoint.started.await();
        return standIns;
    }

    public int httpPort() {
        return httpServer.getAddress().getPort();
    }

    public String webSocketUrl() {
        return "ws://localhost:" + activationEndpoint.getPort() + ActivationEndpoint.PATH;
    }

    /** Sends the app's HTTP and HTTPS requests to these stand-ins. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(httpPort()));
        try {
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    return !"https".equals(protocol) ? null : new URLStreamHandler() {
                        protected URLConnection openConnection(URL url) throws IOException {
                            return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
                        }
                    };
                }
            });
        } catch (Error alreadySet) {
            // the JVM takes one factory, and an earlier call set this one
        }
    }

    public static void main(String[] args) throws Exception {
        StandIns standIns = start(8808, 8809);
        System.out.println("Stand-ins running: -Dhttp.proxyHost=localhost -Dhttp.proxyPort=" + standIns.httpPort()
                + ", WEBSOCKET_URL=" + standIns.webSocketUrl());
    }
}
