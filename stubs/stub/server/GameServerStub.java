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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameServerStub {
    private final HttpServer server;

    public GameServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        addSdkPaths();
        // one server.createContext(path, handler) a path
        server.start();
    }

    /** The base url, e.g. http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- SDK paths (com.galnotra.sdk core): answers in the SDK's form {"code", "message", "data"} ----

    private final Map<String, Integer> sdkPoints = new ConcurrentHashMap<>();
    private final Map<String, String> sdkTokens = new ConcurrentHashMap<>();
    private final List<String> sdkReports = new CopyOnWriteArrayList<>();

    /** The Lilith points the server holds for a user. */
    public void setPoints(long appUid, int points) {
        sdkPoints.put(String.valueOf(appUid), points);
    }

    /** The token the server issued to a user (requests with another token are refused). */
    public void setToken(long appUid, String token) {
        sdkTokens.put(String.valueOf(appUid), token);
    }

    /** The report rows received, each as "path rows-json". */
    public List<String> reports() {
        return sdkReports;
    }

    private void addSdkPaths() {
        server.createContext("/api/sdk/account/reset_quick", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> in = sdkForm(exchange);
                String refused = sdkCheckToken(in);
                answer(exchange, 200, refused != null ? refused : sdkAnswer(0, "ok", new JSONObject()));
            }
        });
        server.createContext("/api/sdk/pay/consume_lilith_points", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> in = sdkForm(exchange);
                String refused = sdkCheckToken(in);
                if (refused == null) {
                    String uid = in.get("app_uid");
                    int amount = Integer.parseInt(in.get("amount"));
                    Integer held = sdkPoints.get(uid);
                    int balance = held == null ? 0 : held;
                    if (amount <= 0 || amount > balance || in.get("context") == null) {
                        refused = sdkAnswer(-50, "not enough points", null);
                    } else {
                        sdkPoints.put(uid, balance - amount);
                        refused = sdkAnswer(0, "ok", sdkData("rest_points", String.valueOf(balance - amount)));
                    }
                }
                answer(exchange, 200, refused);
            }
        });
        server.createContext("/api/sdk/account/send_message", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> in = sdkForm(exchange);
                boolean verify = "2".equals(in.get("val"));
                if (in.get("app_uid") == null || in.get("action") == null) {
                    answer(exchange, 200, sdkAnswer(3, "invalid parameter", null));
                } else if (verify && (in.get("geetest_challenge") == null || in.get("geetest_validate") == null
                        || in.get("geetest_seccode") == null)) {
                    answer(exchange, 200, sdkAnswer(-5, "verification missing", null));
                } else {
                    answer(exchange, 200, sdkAnswer(0, "ok", sdkData("batch_time", in.get("batch_time"),
                            "verified", String.valueOf(verify))));
                }
            }
        });
        server.createContext("/api/sdk/report/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> in = sdkForm(exchange);
                try {
                    JSONArray rows = new JSONArray(in.get("rows"));
                    for (int n = 0; n < rows.length(); n++) {
                        sdkReports.add(exchange.getRequestURI().getPath() + " " + rows.getString(n));
                    }
                    answer(exchange, 200, sdkAnswer(0, "ok", sdkData("received", String.valueOf(rows.length()))));
                } catch (Exception e) {
                    answer(exchange, 200, sdkAnswer(3, "invalid rows", null));
                }
            }
        });
    }

    private String sdkCheckToken(Map<String, String> in) throws IOException {
        String uid = in.get("app_uid");
        String token = in.get("app_token");
        if (uid == null || token == null) {
            return sdkAnswer(3, "invalid parameter", null);
        }
        String issued = sdkTokens.get(uid);
        return issued != null && !issued.equals(token) ? sdkAnswer(100, "token invalid", null) : null;
    }

    static Map<String, String> sdkForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body(exchange), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    static JSONObject sdkData(String... pairs) throws IOException {
        try {
            JSONObject data = new JSONObject();
            for (int n = 0; n + 1 < pairs.length; n += 2) {
                data.put(pairs[n], pairs[n + 1]);
            }
            return data;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    static String sdkAnswer(int code, String message, JSONObject data) throws IOException {
        try {
            JSONObject answer = new JSONObject();
            answer.put("code", code);
            answer.put("message", message);
            if (data != null) {
                answer.put("data", data);
            }
            return answer.toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    // ---- end of SDK paths ----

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
}
