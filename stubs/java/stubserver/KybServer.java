/*
 * Stands in for the app's backend, which cannot be had: a small HTTP server on loopback that speaks
 * the app's own protocol. Every POST carries the form fields version=1 and data=SecService-encrypted
 * JSON {"commonParams":{...},"extraParams":{field: percent-encoded value}}; every answer is
 * {"code":200,"message":...,"data":SecService-encrypted JSON of the payload}, or a business error
 * (code != 200, no data; 401 = session invalid). State lives in KybState while the server runs; the
 * fixed content comes from stubserver/data.json on the class path.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xs.top.seclib.SecService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class KybServer {

    public static final int DEFAULT_PORT = 18321;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<Integer, KybServer> RUNNING = new HashMap<>();
    private static final String KEY_PROPERTY = "stubserver.key.";
    private static final String STOP_PATH = "/stubserver/stop";

    private final int port;
    private final String key = UUID.randomUUID().toString();
    private final KybState state;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Api> routes = new HashMap<>();

    /** One endpoint: returns the payload (any Gson-serialisable value) or throws Failure. */
    interface Api {
        Object call(Call call);
    }

    /** A business error: HTTP 200 with this code and message and no data. */
    static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Starts the server on the port, or returns the one this JVM already runs there. A server that
     * another class loader of this JVM started there (another Robolectric sandbox) is stopped and
     * replaced; the system property stubserver.key.<port> names the live one.
     */
    public static synchronized KybServer start(int port) throws IOException {
        KybServer server = RUNNING.get(port);
        String live = System.getProperty(KEY_PROPERTY + port);
        if (server != null && server.key.equals(live)) {
            return server;
        }
        RUNNING.remove(port);
        if (live != null) {
            stopOther(port, live);
        }
        server = null;
        for (int tries = 0; server == null; tries++) {
            try {
                server = new KybServer(port);
            } catch (BindException e) {
                if (live == null || tries == 20) {
                    throw e;
                }
                sleep(100);
            }
        }
        RUNNING.put(port, server);
        System.setProperty(KEY_PROPERTY + port, server.key);
        log("listening on " + server.baseUrl() + "/");
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    private KybServer(int port) throws IOException {
        this.port = port;
        String base = "http://127.0.0.1:" + port;
        state = new KybState(base, loadData(base));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        AccountApi.register(this);
        KybApi.register(this);
        PayApi.register(this);
        CloudApi.register(this);
        http.start();
    }

    public void stop() {
        synchronized (KybServer.class) {
            RUNNING.remove(port);
            if (key.equals(System.getProperty(KEY_PROPERTY + port))) {
                System.clearProperty(KEY_PROPERTY + port);
            }
        }
        http.stop(0);
        pool.shutdownNow();
    }

    /** Asks the server of another class loader to stop (it checks the key, so other JVMs are left alone). */
    private static void stopOther(int port, String key) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port + STOP_PATH).openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("X-Stubserver-Key", key);
            conn.getResponseCode();
            conn.disconnect();
        } catch (IOException e) {
            // Not running any more: the port is free.
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The server's state; tests may read and change it (see KybState). */
    public KybState state() {
        return state;
    }

    public String baseUrl() {
        return state.baseUrl;
    }

    void route(String path, Api api) {
        routes.put(path, api);
    }

    static void log(String line) {
        System.out.println("[stubserver] " + line);
    }

    private static JsonObject loadData(String base) throws IOException {
        try (InputStream in = KybServer.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) {
                throw new IOException("stubserver/data.json is not on the class path");
            }
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            return JsonParser.parseString(text).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Api api = routes.get(path);
            if (STOP_PATH.equals(path) && key.equals(ex.getRequestHeaders().getFirst("X-Stubserver-Key"))) {
                send(ex, 200, null, null);
                stop();
            } else if (api != null && "POST".equals(ex.getRequestMethod())) {
                answer(ex, path, api);
            } else {
                CloudApi.serveObject(this, ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void answer(HttpExchange ex, String path, Api api) throws Exception {
        JsonObject out = new JsonObject();
        try {
            Call call = new Call(state, ex.getRequestHeaders().getFirst("token"), readParams(ex));
            Object payload;
            synchronized (state) {
                payload = api.call(call);
            }
            out.addProperty("code", 200);
            out.addProperty("message", "success");
            out.addProperty("data", SecService.encryptAES(null, GSON.toJson(payload)));
        } catch (Failure f) {
            out.addProperty("code", f.code);
            out.addProperty("message", f.getMessage());
        }
        log(path + " -> " + out.get("code") + (out.has("data") ? "" : " " + out.get("message")));
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** Decrypts the form field data and returns its extraParams, URL-decoded. */
    private static Map<String, String> readParams(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String data = null;
        for (String pair : body.split("&")) {
            if (pair.startsWith("data=")) {
                data = decode(pair.substring(5));
            }
        }
        Map<String, String> params = new HashMap<>();
        if (data == null) {
            throw new Failure(400, "参数错误");
        }
        JsonObject json;
        try {
            json = JsonParser.parseString(SecService.decryptAES(null, data)).getAsJsonObject();
        } catch (Exception e) {
            throw new Failure(400, "参数错误");
        }
        JsonObject extra = json.has("extraParams") ? json.getAsJsonObject("extraParams") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
            params.put(e.getKey(), decode(e.getValue().getAsString()));
        }
        return params;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        boolean noBody = body == null || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, noBody ? -1 : body.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A JSON object from name/value pairs; null values are left out. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
            }
        }
        return o;
    }

    /** A copy of the named members of src (members src lacks are left out). */
    static JsonObject pick(JsonObject src, String... names) {
        JsonObject o = new JsonObject();
        for (String name : names) {
            if (src.has(name)) {
                o.add(name, src.get(name).deepCopy());
            }
        }
        return o;
    }

    /** One decrypted request: the extraParams fields, the session token and the caller. */
    static final class Call {
        final KybState state;
        final String token;
        private final Map<String, String> params;

        Call(KybState state, String token, Map<String, String> params) {
            this.state = state;
            this.token = token == null ? "" : token.trim();
            this.params = params;
        }

        String str(String name) {
            return params.getOrDefault(name, "");
        }

        long lng(String name) {
            try {
                return Long.parseLong(str(name).trim());
            } catch (NumberFormatException e) {
                throw new Failure(400, "参数错误: " + name);
            }
        }

        int num(String name) {
            return (int) lng(name);
        }

        /** The signed-in user, or null. */
        KybState.User userOrNull() {
            return state.userByToken(token);
        }

        /** The signed-in user; a missing, unknown or expired token is a 401. */
        KybState.User user() {
            KybState.User user = userOrNull();
            if (user == null) {
                throw new Failure(401, token.isEmpty() ? "请先登录" : "登录已失效，请重新登录");
            }
            return user;
        }
    }
}
