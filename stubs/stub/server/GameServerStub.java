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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.android.billingclient.api.PlayStoreStandIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameServerStub {
    private final HttpServer server;

    public GameServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        addSdkPaths();
        addPayPaths();
        accountPaths();
        addForumPaths();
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

    // ---- The pay server: purchase reports (/api/sdk/pay/purchase) ----
    private final List<Map<String, String>> payReports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** The purchase reports the pay server accepted, in order. */
    public List<Map<String, String>> payReports() {
        return new ArrayList<>(payReports);
    }

    /**
     * A purchase report: sign_data is the store's purchase JSON, sign its signature (checked as the billing stand-in
     * signs), app_uid / app_token the buyer, an account the server issued (code 4 otherwise). Accepted, it answers the
     * purchase's order id as the transaction to finish.
     */
    private void addPayPaths() {
        server.createContext("/api/sdk/pay/purchase", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = form(exchange);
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
                if (accountOf(params) == null) {
                    answer(exchange, 200, "{\"code\":4,\"message\":\"Invalid user\"}");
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

    // ---- SDK accounts: login, bind and unbind ----
    // An account is known by each login bound to it: "<login_type>:<device_id>" for a quick (guest) login,
    // "<login_type>:<auth_token>" for a third-party one. A login issues a new app_token; new_reg is true on the
    // account's first login. Answers: {"code":0,"data":{"app_uid","app_token","new_reg","login_types":[...]}};
    // code 4 for an unknown app_uid / app_token, 3 for missing input, 102 for a login bound elsewhere, 103 for
    // unbinding the last login.

    private static final class Account {
        final long uid;
        String token;
        final Set<Integer> types = new TreeSet<>();
        final Set<String> logins = new HashSet<>();

        Account(long uid) {
            this.uid = uid;
        }
    }

    private final Map<String, Account> accountsByLogin = new HashMap<>();
    private final Map<Long, Account> accountsByUid = new HashMap<>();
    private long nextUid = 100001;

    private void accountPaths() {
        server.createContext("/api/sdk/account/login", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> in = form(exchange);
                String login = accountLogin(in);
                String answer;
                synchronized (GameServerStub.this) {
                    if (login == null) {
                        answer = "{\"code\":3,\"message\":\"Invalid parameter\"}";
                    } else {
                        Account account = accountsByLogin.get(login);
                        boolean newReg = account == null;
                        if (newReg) {
                            account = new Account(nextUid++);
                            accountBind(account, login, in);
                        }
                        account.token = UUID.randomUUID().toString();
                        answer = accountAnswer(account, newReg);
                    }
                }
                answer(exchange, 200, answer);
            }
        });
        server.createContext("/api/sdk/account/bind", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> in = form(exchange);
                String login = accountLogin(in);
                String answer;
                synchronized (GameServerStub.this) {
                    Account account = accountOf(in);
                    Account other = login == null ? null : accountsByLogin.get(login);
                    if (account == null) {
                        answer = "{\"code\":4,\"message\":\"Invalid user\"}";
                    } else if (login == null) {
                        answer = "{\"code\":3,\"message\":\"Invalid parameter\"}";
                    } else if (other != null && other != account) {
                        answer = "{\"code\":102,\"message\":\"Bound to another account\"}";
                    } else {
                        accountBind(account, login, in);
                        answer = accountAnswer(account, false);
                    }
                }
                answer(exchange, 200, answer);
            }
        });
        server.createContext("/api/sdk/account/unbind", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> in = form(exchange);
                String answer;
                synchronized (GameServerStub.this) {
                    Account account = accountOf(in);
                    Integer type = accountType(in);
                    if (account == null) {
                        answer = "{\"code\":4,\"message\":\"Invalid user\"}";
                    } else if (type == null || !account.types.contains(type)) {
                        answer = "{\"code\":3,\"message\":\"Invalid parameter\"}";
                    } else if (account.types.size() == 1) {
                        answer = "{\"code\":103,\"message\":\"The last login cannot be unbound\"}";
                    } else {
                        account.types.remove(type);
                        for (Iterator<String> it = account.logins.iterator(); it.hasNext(); ) {
                            String login = it.next();
                            if (login.startsWith(type + ":")) {
                                it.remove();
                                accountsByLogin.remove(login);
                            }
                        }
                        answer = accountAnswer(account, false);
                    }
                }
                answer(exchange, 200, answer);
            }
        });
    }

    /** The account of the request's app_uid when its app_token is the one last issued. */
    private synchronized Account accountOf(Map<String, String> in) {
        try {
            Account account = accountsByUid.get(Long.parseLong(in.get("app_uid")));
            return account != null && account.token != null && account.token.equals(in.get("app_token")) ? account : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer accountType(Map<String, String> in) {
        try {
            return Integer.valueOf(in.get("login_type"));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** "<login_type>:<device_id>" for a quick login (type 1), "<login_type>:<auth_token>" otherwise. */
    private static String accountLogin(Map<String, String> in) {
        Integer type = accountType(in);
        String key = type == null ? null : in.get(type == 1 ? "device_id" : "auth_token");
        return key == null || key.isEmpty() ? null : type + ":" + key;
    }

    private void accountBind(Account account, String login, Map<String, String> in) {
        account.types.add(accountType(in));
        account.logins.add(login);
        accountsByLogin.put(login, account);
        accountsByUid.put(account.uid, account);
    }

    /** The account as the SDK stores it, with the Lilith points the server keeps for it (0 when none). */
    private String accountAnswer(Account account, boolean newReg) {
        StringBuilder types = new StringBuilder();
        for (Integer type : account.types) {
            types.append(types.length() > 0 ? "," : "").append(type);
        }
        Integer points = sdkPoints.get(String.valueOf(account.uid));
        return "{\"code\":0,\"message\":\"ok\",\"data\":{\"app_uid\":" + account.uid + ",\"app_token\":\"" + account.token
                + "\",\"new_reg\":" + newReg + ",\"login_types\":[" + types + "],\"rest_points\":" + (points == null ? 0 : points) + "}}";
    }

    // ---- Forum (sh.lilith.lilithforum): config, red-point notifications, image upload ----

    /** The server's data: unread forum notifications by role id. */
    public final Map<String, Integer> unread = new ConcurrentHashMap<String, Integer>();
    /** The query of each notifications request received, in order. */
    public final List<String> notificationQueries = new CopyOnWriteArrayList<String>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();

    private void addForumPaths() {
        // The forum config of a known app (one that sends its app_id); 404 while there is none.
        server.createContext("/api/v1/public/config", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String appId = query(exchange.getRequestURI().getRawQuery()).get("app_id");
                if (appId == null || appId.isEmpty()) {
                    answer(exchange, 404, "{}");
                    return;
                }
                String host = exchange.getRequestHeaders().getFirst("Host");
                answer(exchange, 200, "{\"url\":\"http://" + host + "\",\"access_type\":\"app\",\"game_server\":\"" + appId + "\"}");
            }
        });
        // The unread count of the role, for a request signed as md5(params before signature + salt).
        server.createContext("/api/v1/public/notifications", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String raw = exchange.getRequestURI().getRawQuery();
                notificationQueries.add(raw);
                Map<String, String> q = query(raw);
                int at = raw.indexOf("&signature=");
                if (at < 0 || !md5(raw.substring(0, at) + "YOUR_SIGNATURE_SALT").equals(q.get("signature"))) {
                    answer(exchange, 403, "{}");
                    return;
                }
                Integer count = unread.get(q.get("role_id"));
                answer(exchange, 200, "{\"count\":" + (count == null ? 0 : count) + "}");
            }
        });
        // The object store: a multipart form with a key field and a file part keeps the file under
        // the key and answers the key, its size and whether it is a JPEG; GET /upload/KEY gives it back.
        server.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if ("GET".equals(exchange.getRequestMethod())) {
                    byte[] file = uploads.get(exchange.getRequestURI().getPath().substring("/upload/".length()));
                    exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
                    exchange.getResponseBody().write(file == null ? new byte[0] : file);
                    exchange.close();
                    return;
                }
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                String boundary = type.substring(type.indexOf("boundary=") + 9);
                String body = new String(body(exchange), StandardCharsets.ISO_8859_1);
                Map<String, String> parts = new HashMap<String, String>();
                for (String part : body.split("--" + boundary)) {
                    int name = part.indexOf("name=\"");
                    int content = part.indexOf("\r\n\r\n");
                    if (name >= 0 && content >= 0 && part.endsWith("\r\n")) {
                        parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(content + 4, part.length() - 2));
                    }
                }
                String key = parts.get("key");
                String file = parts.get("file");
                if (key == null || file == null) {
                    answer(exchange, 400, "{}");
                    return;
                }
                uploads.put(key, file.getBytes(StandardCharsets.ISO_8859_1));
                answer(exchange, 200, "{\"key\":\"" + key + "\",\"size\":" + file.length() + ",\"jpeg\":" + file.startsWith("\u00ff\u00d8") + "}");
            }
        });
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- SDK paths (com.galnotra.sdk core): answers in the SDK's form {"code", "message", "data"} ----

    private final Map<String, Integer> sdkPoints = new ConcurrentHashMap<>();
    private final List<String> sdkReports = new CopyOnWriteArrayList<>();

    /** The Lilith points the server holds for a user. */
    public void setPoints(long appUid, int points) {
        sdkPoints.put(String.valueOf(appUid), points);
    }

    /** An account the server knows, with the token it issued (requests with another token are refused). */
    public synchronized void setToken(long appUid, String token) {
        Account account = accountsByUid.get(appUid);
        if (account == null) {
            account = new Account(appUid);
            accountsByUid.put(appUid, account);
        }
        account.token = token;
    }

    /** The report rows received, each as "path rows-json". */
    public List<String> reports() {
        return sdkReports;
    }

    private void addSdkPaths() {
        server.createContext("/api/sdk/account/reset_quick", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> in = form(exchange);
                String refused = sdkCheckToken(in);
                answer(exchange, 200, refused != null ? refused : sdkAnswer(0, "ok", new JSONObject()));
            }
        });
        server.createContext("/api/sdk/pay/consume_lilith_points", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> in = form(exchange);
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
                Map<String, String> in = form(exchange);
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
                Map<String, String> in = form(exchange);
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
        if (uid == null || token == null || !uid.matches("\\d+")) {
            return sdkAnswer(3, "invalid parameter", null);
        }
        synchronized (this) {
            // an account the server knows (logged in, or set up) must send the token it was issued last
            Account known = accountsByUid.get(Long.valueOf(uid));
            return known != null && !token.equals(known.token) ? sdkAnswer(100, "token invalid", null) : null;
        }
    }

    /** The url-encoded form a request posts. */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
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
}
