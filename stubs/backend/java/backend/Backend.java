/*
 * The replacement of the app's own backend (a test source root, not part of the app). A small HTTP server on
 * 127.0.0.1 that keeps its data in memory, seeded from backend/data.json on the class path, and does the real
 * work of each endpoint a job calls, answering in the JSON shapes the app's beans read: {"data":…} or
 * {"error":{"code","message"}} (HTTP 200), {"code":200,"msg":"success","data":…} on the newer routes.
 * It also answers the HTTPDNS lookup (GET /d?dn=…) with its own address, and carries the IM side of the
 * RongCloud replacement (backend.im.ImServer) under /im/.
 *
 * The app sends its query strings unencoded (raw Chinese, spaces), which com.sun.net.httpserver refuses or cuts;
 * so the public port is a small relay that percent-encodes the request target and closes each connection after
 * one answer, in front of the HttpServer on an inner port.
 *
 * Use: Backend.start() (an ephemeral port), address() "127.0.0.1:PORT", stop(); the app finds it through the
 * system properties kongxia.httpdns=http://ADDRESS/d?dn=api.app.example, kongxia.api.protocol=http:// and
 * kongxia.im.server=http://ADDRESS. From the command line: java backend.Backend [port].
 * Routes are added by the *Api classes: route("GET", "/api/user/{uid}", handler); a path under /api/ needs the
 * X-Api-Token of a login (else error 4034, as RequestError handles).
 */
package backend;

import backend.im.ImServer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class Backend {

    /** One endpoint: answers a JsonElement (sent as JSON), a String (sent as text) or a byte[] (a stored file). */
    public interface Handler {
        Object handle(Call call);
    }

    /** A business error: HTTP 200 with {"error":{"code","message"}} (and code/msg for the newer beans). */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.substring(1).split("/");
            this.handler = handler;
        }
    }

    static final Gson GSON = new Gson();
    /**
     * Routes under /api/ that a sign-up (or a forgotten password's face check) calls before it has a session; they
     * check their caller themselves.
     */
    private static final Set<String> SIGN_UP = Set.of("/api/photo", "/api/qiniu/token");

    final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final ExecutorService threads = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "backend");
        thread.setDaemon(true);
        return thread;
    });
    private final HttpServer http;
    private final ServerSocket front;
    private final ImServer im;

    private Backend(int port) throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        store = new Store();
        store.load(Backend.class.getResourceAsStream("/backend/data.json"));
        http = HttpServer.create(new InetSocketAddress(local, 0), 0);
        http.setExecutor(threads);
        im = new ImServer(token -> {
            synchronized (store) {
                return store.imTokens.get(token);
            }
        }, new ImServer.Blacklists() {
            @Override
            public List<String> of(String user) {
                synchronized (store) {
                    List<String> blocked = new ArrayList<>();
                    for (JsonObject black : store.blacks) {
                        if (user.equals(Json.str(black, "from"))) {
                            blocked.add(Json.str(black, "to"));
                        }
                    }
                    return blocked;
                }
            }

            @Override
            public void set(String user, String target, boolean add) {
                synchronized (store) {
                    store.block(user, target, add);
                }
            }
        });
        im.register(http);
        im.onSending((from, to, content) -> ChatApi.sending(this, from, to, content));
        http.createContext("/", this::dispatch);
        front = new ServerSocket(port, 50, local);
        routes();
    }

    public static Backend start() {
        return start(0);
    }

    public static Backend start(int port) {
        try {
            Backend backend = new Backend(port);
            backend.http.start();
            backend.threads.execute(backend::accept);
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return front.getLocalPort();
    }

    public String address() {
        return "127.0.0.1:" + port();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        threads.shutdownNow();
    }

    /** The IM side, e.g. for a test that delivers a message from another user. */
    public ImServer im() {
        return im;
    }

    /** Puts the data back as the seed file has it, for a test that starts from the seed (sessions and IM logs end too). */
    public void reset() {
        synchronized (store) {
            store.load(Backend.class.getResourceAsStream("/backend/data.json"));
            im.clear();
            routes.clear();
            routes();
        }
    }

    /**
     * A copy of one table of the store as JSON, for a test that checks what a job changed: a field of Store by its
     * name ("users", "orders", "records", "follows", …), else that key of the seed data.
     */
    public JsonElement table(String name) {
        synchronized (store) {
            try {
                Field field = Store.class.getDeclaredField(name);
                field.setAccessible(true);
                return Json.tree(field.get(store)).deepCopy();
            } catch (ReflectiveOperationException e) {
                return store.data.get(name);
            }
        }
    }

    /** Changes a stored user as a test's set-up needs (what another device or the service's staff did). */
    public void changeUser(String uid, Consumer<JsonObject> change) {
        synchronized (store) {
            change.accept(store.user(uid));
        }
    }

    /** Changes an object of the seed data, e.g. "config", as a test's set-up needs (what the service's staff set). */
    public void changeData(String key, Consumer<JsonObject> change) {
        synchronized (store) {
            change.accept(store.data.getAsJsonObject(key));
        }
    }

    /** Changes the stored wallet records as a test's set-up needs (when they were booked). */
    public void changeRecords(Consumer<List<JsonObject>> change) {
        synchronized (store) {
            change.accept(store.records);
        }
    }

    /** The last SMS code the server sent to a phone (the test reads it as the user reads the SMS), or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** Adds every route; the *Api classes that seed lists of the store do it here. */
    private void routes() {
        route("GET", "/d", call -> address());
        // The public IP lookup (NetWorkUtils.getNetIp): the caller's address, in the script form that lookup answers.
        route("GET", "/cityjson", call -> "var returnCitySN = {\"cip\": \"" + call.remoteAddress() + "\", \"cname\": \"\"};");
        SystemApi.register(this);
        UserApi.register(this);
        HomeApi.register(this);
        VideoApi.register(this);
        ChoicesApi.register(this);
        WalletApi.register(this);
        FollowApi.register(this);
        MomentsApi.register(this);
        FastChatApi.register(this);
        CallApi.register(this);
        ChatApi.register(this);
        ThemeApi.register(this);
        InvitationApi.register(this);
        TaskApi.register(this);
        JukeboxApi.register(this);
        GreetingApi.register(this);
        PartnerApi.register(this);
        RankingApi.register(this);
        ScoreApi.register(this);
        CustomerServiceApi.register(this);
        OrderApi.register(this);
        MemedaApi.register(this);
        OrderListApi.register(this);
        WechatOrderApi.register(this);
        UserCentreApi.register(this);
        MapSearchApi.register(this);
        MembershipApi.register(this);
        RentApi.register(this);
        PeopleApi.register(this);
        PhotoApi.register(this);
        UploadApi.register(this);
        FaceApi.register(this);
        PagesApi.register(this);
        PayApi.register(this);
        FeedbackApi.register(this);
        VerifyApi.register(this);
        AccountApi.register(this);
    }

    public static void main(String[] args) throws InterruptedException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println(backend.address());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- dispatch

    private void dispatch(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            Call call = new Call(exchange);
            synchronized (store) {
                answer = handle(call);
            }
            status = call.status;
        } catch (Fail e) {
            answer = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = error(500, String.valueOf(e));
        }
        if (answer == null) {
            status = 404;
            answer = error(404, "no route " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : GSON.toJson((JsonElement) answer)).getBytes(StandardCharsets.UTF_8);
        if (!exchange.getResponseHeaders().containsKey("Content-Type")) {
            exchange.getResponseHeaders().set("Content-Type",
                    (answer instanceof String ? "text/plain" : "application/json") + "; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the route that matches the path; at the first segment where two routes differ, a literal wins over a {param}. */
    private Object handle(Call call) {
        String[] parts = call.path.substring(1).split("/");
        Route best = null;
        Map<String, String> bestParams = null;
        for (Route route : routes) {
            if (!route.method.equals(call.method) || route.parts.length != parts.length) {
                continue;
            }
            Map<String, String> params = new HashMap<>();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                if (route.parts[i].startsWith("{")) {
                    params.put(route.parts[i].substring(1, route.parts[i].length() - 1), parts[i]);
                } else {
                    match = route.parts[i].equals(parts[i]);
                }
            }
            if (match && (best == null || moreLiteral(route, best))) {
                best = route;
                bestParams = params;
            }
        }
        if (best == null) {
            return null;
        }
        call.params = bestParams;
        // A web page the app opens carries the token in its query (access_token) instead.
        call.me = store.userOfToken(call.header("X-Api-Token") != null ? call.header("X-Api-Token") : call.query("access_token"));
        if (call.path.startsWith("/api/") && call.me == null && !SIGN_UP.contains(call.path)) {
            throw new Fail(4034, "登录状态已过期，请重新登录");
        }
        return best.handler.handle(call);
    }

    /** Whether a has a literal segment where b, at the first segment where they differ, has a {param}. */
    private static boolean moreLiteral(Route a, Route b) {
        for (int i = 0; i < a.parts.length; i++) {
            boolean paramA = a.parts[i].startsWith("{");
            if (paramA != b.parts[i].startsWith("{")) {
                return !paramA;
            }
        }
        return false;
    }

    static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", message);
        out.add("error", error);
        return out;
    }

    /** {"data": value}: the older routes. */
    static JsonObject data(Object value) {
        JsonObject out = new JsonObject();
        out.add("data", Json.tree(value));
        return out;
    }

    /** {"code":200,"msg":"success","data": value}: the newer routes (beans checked with "success".equals(msg)). */
    static JsonObject success(Object value) {
        JsonObject out = data(value);
        out.addProperty("code", 200);
        out.addProperty("msg", "success");
        return out;
    }

    // ---------------------------------------------------------------- the relay in front

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                threads.execute(() -> relay(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Passes one request to the HttpServer with its target percent-encoded, and the answer back; both say
     * "Connection: close", so the client opens a new connection for its next request.
     */
    private void relay(Socket client) {
        try (Socket c = client;
             Socket inner = new Socket(http.getAddress().getAddress(), http.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            String request = readHead(in);
            if (request == null) {
                return;
            }
            OutputStream toInner = inner.getOutputStream();
            toInner.write(closing(encodeTarget(request)).getBytes(StandardCharsets.ISO_8859_1));
            toInner.flush();
            threads.execute(() -> copy(in, toInner));
            InputStream fromInner = inner.getInputStream();
            String answer = readHead(fromInner);
            if (answer != null) {
                c.getOutputStream().write(closing(answer).getBytes(StandardCharsets.ISO_8859_1));
                copy(fromInner, c.getOutputStream());
            }
        } catch (IOException ignored) {
        }
    }

    /** The head of a message up to its blank line, bytes as ISO-8859-1 chars; null at end of stream. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (int matched = 0; matched < 4; ) {
            int b = in.read();
            if (b < 0) {
                return null;
            }
            head.write(b);
            matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toString("ISO-8859-1");
    }

    /** The request line with its target percent-encoded where it holds what a URI may not (raw UTF-8, spaces). */
    private static String encodeTarget(String head) {
        int end = head.indexOf("\r\n");
        String line = head.substring(0, end);
        int first = line.indexOf(' ');
        int last = line.lastIndexOf(' ');
        StringBuilder out = new StringBuilder(line.substring(0, first + 1));
        String target = first < last ? line.substring(first + 1, last) : line.substring(first + 1);
        for (int i = 0; i < target.length(); i++) {
            char ch = target.charAt(i);
            boolean escape = ch > 0x7e || ch <= 0x20 || "\"<>\\^`{|}".indexOf(ch) >= 0
                    || ch == '%' && !(i + 2 < target.length() && isHex(target.charAt(i + 1)) && isHex(target.charAt(i + 2)));
            out.append(escape ? String.format("%%%02X", (int) ch) : String.valueOf(ch));
        }
        return out.append(first < last ? line.substring(last) : " HTTP/1.0").append(head.substring(end)).toString();
    }

    /** The head with its Connection header replaced by "Connection: close". */
    private static String closing(String head) {
        StringBuilder out = new StringBuilder();
        for (String line : head.split("\r\n")) {
            if (!line.isEmpty() && !line.toLowerCase().startsWith("connection:")) {
                out.append(line).append("\r\n");
            }
        }
        return out.append("Connection: close\r\n\r\n").toString();
    }

    private static boolean isHex(char ch) {
        return Character.digit(ch, 16) >= 0;
    }

    private static void copy(InputStream in, OutputStream out) {
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }
}
