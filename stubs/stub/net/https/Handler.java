/*
 * Stand-in for TLS in runs here: with -Djava.protocol.handler.pkgs=stub.net (set in the pom's surefire
 * argLine) the JVM opens https URLs with this handler, as plain http to the same host and path, which
 * goes through the proxy stand-in named by http.proxyHost. With no proxy set it refuses, so no run
 * reaches a real host.
 */
package stub.net.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        if (System.getProperty("http.proxyHost") == null) {
            throw new IOException("https is only served through a proxy stand-in (http.proxyHost): " + url);
        }
        String file = url.getFile().isEmpty() ? "/" : url.getFile();
        return new URL("http", url.getHost(), url.getPort(), file).openConnection();
    }

    @Override
    protected int getDefaultPort() {
        return 443;
    }
}
