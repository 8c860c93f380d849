/*
 * Stand-in for the game's server (forum config and notifications, the SDK's account, pay and report paths), which is not
 * rebuilt here: a small HTTP server on loopback, one handler per path, answering from its input.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.billingclient.api.PlayStoreStandIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameServerStub {
    private final HttpServer server;

    public GameServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // one server.createContext(path, handler) a path
        addPayPaths();
        server.start();
    }

    /** The base url, e.g. http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // ---- pay server (billing issue): /api/sdk/pay/purchase ----------------------------------------------------------
    private final List<Map<String, String>> payReports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** The purchase reports the pay server accepted, in order. */
    public List<Map<String, String>> payReports() {
        return new ArrayList<>(payReports);
    }

    /**
     * A purchase report: sign_data is the store's purchase JSON, sign its signature (checked as the billing stand-in
     * signs), app_uid / app_token the buyer. Accepted, it answers the purchase's order id as the transaction to finish.
     */
    private void addPayPaths() {
        server.createContext("/api/sdk/pay/purchase", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = payForm(new String(body(exchange), StandardCharsets.UTF_8));
                String signData = params.get("sign_data");
                String orderId;
                try {
                    orderId = new JSONObject(signData == null ? "" : signData).getString("orderId");
                } catch (JSONException e) {
                    answer(exchange, 200, "{\"code\":1001,\"message\":\"sign_data is not a purchase\"}");
                    return;
                }
                if (!PlayStoreStandIn.sign(signData).equals(params.get("sign"))) {
                    answer(exchange, 200, "{\"code\":1002,\"message\":\"bad signature\"}");
                    return;
                }
                if (isEmpty(params.get("app_uid")) || isEmpty(params.get("app_token"))) {
                    answer(exchange, 200, "{\"code\":1003,\"message\":\"no user\"}");
                    return;
                }
                payReports.add(params);
                try {
                    JSONObject data = new JSONObject().put("transactions", new JSONArray().put(orderId));
                    answer(exchange, 200, new JSONObject().put("code", 0).put("message", "ok").put("data", data).toString());
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    static Map<String, String> payForm(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
    // ---- end of the pay server ----------------------------------------------------------------------------------------
}
