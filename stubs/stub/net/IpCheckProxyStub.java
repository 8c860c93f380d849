/*
 * Stand-in for the public-IP services the game's IP check asks (ip-api.com, api.ipify.org,
 * freegeoip.app): an HTTP proxy on loopback. use() points the JVM's http.proxyHost/http.proxyPort at it;
 * it answers each service's request with the address the request came from, in that service's format.
 * (https URLs reach it as plain http through stub.net.https.Handler.)
 */
package stub.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class IpCheckProxyStub {
    private final HttpServer server;

    public IpCheckProxyStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // a request through a proxy names the whole url: http://HOST/PATH
                String host = exchange.getRequestURI().getHost();
                String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
                String body;
                if ("ip-api.com".equals(host)) {
                    body = "{\"status\":\"success\",\"query\":\"" + ip + "\"}";
                } else if ("api.ipify.org".equals(host)) {
                    body = ip;
                } else if ("freegeoip.app".equals(host)) {
                    body = "{\"ip\":\"" + ip + "\"}";
                } else {
                    exchange.sendResponseHeaders(502, -1);
                    exchange.close();
                    return;
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    /** Sends the JVM's HTTP requests to hosts other than loopback through this proxy. */
    public void use() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }
}
