/*
 * The IM server side of the RongCloud IM replacement (the client is stubs/java/io/rong), part of the backend
 * replacement: it stores the messages that users send and delivers them to the other user, over plain HTTP.
 *
 * API for the backend (backend.Backend constructs it):
 *   new ImServer(Function<String, String> userOfToken, Blacklists blacklists)
 *       userOfToken maps an IM token (the backend issues them at /api/user/rong/token) to a user id, or null;
 *       blacklists reads and changes the black lists, which the backend keeps (called outside this server's lock).
 *   void register(HttpServer server)
 *       adds the routes under /im/ (call before start(); gives the server a thread pool if it has no executor,
 *       since a client's poll waits there for messages).
 *   String send(String fromUserId, String toUserId, int conversationType, String objectName, String content)
 *       delivers a message from a user, the system or the kefu to a user; returns its uid. As the IM service's
 *       server-side send, it reaches the receiver's log alone, not the sender's. conversationType is the client's
 *       value (PRIVATE 1, CUSTOMER_SERVICE 3, SYSTEM 4); objectName the @MessageTag value of the content type
 *       ("RC:TxtMsg" text {"content":…}, "RC:CmdMsg" command {"name":…,"data":…},
 *       "RC:InfoNtf" notice {"message":…}, or one of the app's own types); content its JSON.
 *   List<Entry> log(String userId)
 *       every message the user sent from a client or received, oldest first.
 *   void clear()
 *       forgets every message and file (the backend's reset to its seed).
 *   void onSending(Sending sending)
 *       what the backend does with each message a user sends before it is stored (it charges for a paid one);
 *       it refuses the message by throwing, and the client gets 402.
 *
 * Routes (the client's X-IM-Token header names the user; a token the function doesn't know gets 401):
 *   POST /im/connect                  -> {userId, time, delivered, blacklist[]}
 *   GET  /im/poll?after=SEQ&wait=MS   -> {messages:[entry…]} with seq > SEQ, waiting up to MS for one; marks
 *                                        everything up to SEQ delivered (what connect reports next time)
 *   POST /im/send {uid,type,targetId,objectName,content}  -> {uid, seq, sentTime}; 403 when the target has
 *                                        blacklisted the sender, 402 when the backend refuses it
 *   POST /im/recall {uid}             -> {} and a RC:RecallCmd entry {"uid":…} to both users
 *   POST /im/blacklist {userId, add}  -> {}
 *   POST /im/file (bytes)             -> {url: "/im/file/ID"};  GET /im/file/ID -> the bytes (no token: players
 *                                        and image loaders fetch it)
 */
package backend.im;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class ImServer {
    static final String RECALL = "RC:RecallCmd";

    /** One message as both of its users' logs hold it. */
    public static class Entry {
        public final long seq;
        public final String uid;
        public final int type;
        public final String from;
        public final String to;
        public final String objectName;
        public final String content;
        public final long sentTime;

        Entry(long seq, String uid, int type, String from, String to, String objectName, String content) {
            this.seq = seq;
            this.uid = uid;
            this.type = type;
            this.from = from;
            this.to = to;
            this.objectName = objectName;
            this.content = content;
            this.sentTime = System.currentTimeMillis();
        }
    }

    /** The black lists as the backend keeps them. */
    public interface Blacklists {
        /** The users that user has blocked. */
        List<String> of(String user);

        void set(String user, String target, boolean add);
    }

    /** The backend's part in a user's message, before it is stored; may refuse it by throwing. */
    public interface Sending {
        void check(String from, String to, String content);
    }

    private final Function<String, String> userOfToken;
    private Sending sending = (from, to, content) -> {
    };
    private final Blacklists blacklists;
    private final Gson gson = new Gson();
    private final Map<String, List<Entry>> logs = new HashMap<>();
    private final Map<String, Long> delivered = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long lastSeq;

    public ImServer(Function<String, String> userOfToken, Blacklists blacklists) {
        this.userOfToken = userOfToken;
        this.blacklists = blacklists;
    }

    public void register(HttpServer server) {
        if (server.getExecutor() == null) {
            server.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "im-server");
                thread.setDaemon(true);
                return thread;
            }));
        }
        server.createContext("/im/", exchange -> {
            try {
                handle(exchange);
            } catch (Refused e) {
                answer(exchange, e.status, error(e.getMessage()));
            } catch (RuntimeException e) {
                answer(exchange, 400, error(String.valueOf(e)));
            } finally {
                exchange.close();
            }
        });
    }

    public synchronized String send(String fromUserId, String toUserId, int conversationType, String objectName,
                                    String content) {
        return deliver(UUID.randomUUID().toString(), conversationType, fromUserId, toUserId, objectName, content).uid;
    }

    public void onSending(Sending sending) {
        this.sending = sending;
    }

    /** Forgets every message and file (the sequence numbers go on). */
    public synchronized void clear() {
        logs.clear();
        delivered.clear();
        files.clear();
    }

    public synchronized List<Entry> log(String userId) {
        return new ArrayList<>(logOf(userId));
    }

    private List<Entry> logOf(String userId) {
        return logs.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** Stores a message in its receiver's log and wakes the polls. */
    private Entry deliver(String uid, int type, String from, String to, String objectName, String content) {
        Entry entry = new Entry(++lastSeq, uid, type, from, to, objectName, content);
        logOf(to).add(entry);
        notifyAll();
        return entry;
    }

    /** Stores a message that a client sent (or recalled) in both users' logs. */
    private Entry append(String uid, int type, String from, String to, String objectName, String content) {
        Entry entry = deliver(uid, type, from, to, objectName, content);
        if (!from.equals(to)) {
            logOf(from).add(entry);
        }
        return entry;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/im/file/") && "GET".equals(exchange.getRequestMethod())) {
            byte[] file;
            synchronized (this) {
                file = files.get(path.substring("/im/file/".length()));
            }
            answer(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
            return;
        }
        String token = exchange.getRequestHeaders().getFirst("X-IM-Token");
        String user = token == null ? null : userOfToken.apply(token);
        if (user == null) {
            answer(exchange, 401, error("token incorrect"));
            return;
        }
        byte[] raw = readAll(exchange.getRequestBody());
        if ("/im/file".equals(path)) {
            String id = UUID.randomUUID().toString();
            synchronized (this) {
                files.put(id, raw);
            }
            JsonObject out = new JsonObject();
            out.addProperty("url", "/im/file/" + id);
            answer(exchange, 200, out);
            return;
        }
        JsonObject body = raw.length == 0 ? new JsonObject()
                : gson.fromJson(new String(raw, StandardCharsets.UTF_8), JsonObject.class);
        switch (path) {
            case "/im/connect":
                answer(exchange, 200, connect(user, blacklists.of(user)));
                break;
            case "/im/poll":
                answer(exchange, 200, poll(user, query(exchange, "after", 0), query(exchange, "wait", 0)));
                break;
            case "/im/send":
                if (blacklists.of(body.get("targetId").getAsString()).contains(user)) {
                    throw new Refused(403, "rejected by the receiver's black list");
                }
                try {
                    // Outside this object's lock: the backend takes its store's lock first, then reads logs here.
                    sending.check(user, body.get("targetId").getAsString(), body.get("content").getAsString());
                } catch (RuntimeException e) {
                    throw new Refused(402, e.getMessage());
                }
                answer(exchange, 200, sendFrom(user, body));
                break;
            case "/im/recall":
                answer(exchange, 200, recall(user, body.get("uid").getAsString()));
                break;
            case "/im/blacklist":
                blacklists.set(user, body.get("userId").getAsString(), body.get("add").getAsBoolean());
                answer(exchange, 200, new JsonObject());
                break;
            default:
                answer(exchange, 404, error("no route " + path));
        }
    }

    private synchronized JsonObject connect(String user, List<String> blacklist) {
        JsonObject out = new JsonObject();
        out.addProperty("userId", user);
        out.addProperty("time", System.currentTimeMillis());
        out.addProperty("delivered", delivered.getOrDefault(user, 0L));
        JsonArray blocked = new JsonArray();
        for (String id : blacklist) {
            blocked.add(id);
        }
        out.add("blacklist", blocked);
        return out;
    }

    private synchronized JsonObject poll(String user, long after, long waitMillis) {
        delivered.put(user, Math.max(after, delivered.getOrDefault(user, 0L)));
        long end = System.currentTimeMillis() + Math.min(waitMillis, 30000);
        List<Entry> found = newer(user, after);
        while (found.isEmpty() && System.currentTimeMillis() < end) {
            try {
                wait(Math.max(1, end - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            found = newer(user, after);
        }
        JsonObject out = new JsonObject();
        out.add("messages", gson.toJsonTree(found));
        return out;
    }

    private List<Entry> newer(String user, long after) {
        List<Entry> found = new ArrayList<>();
        for (Entry entry : logOf(user)) {
            if (entry.seq > after) {
                found.add(entry);
            }
        }
        return found;
    }

    private synchronized JsonObject sendFrom(String user, JsonObject body) {
        String target = body.get("targetId").getAsString();
        Entry entry = append(body.get("uid").getAsString(), body.get("type").getAsInt(), user, target,
                body.get("objectName").getAsString(), body.get("content").getAsString());
        JsonObject out = new JsonObject();
        out.addProperty("uid", entry.uid);
        out.addProperty("seq", entry.seq);
        out.addProperty("sentTime", entry.sentTime);
        return out;
    }

    private synchronized JsonObject recall(String user, String uid) {
        for (Entry entry : logOf(user)) {
            if (entry.uid.equals(uid) && entry.from.equals(user)) {
                JsonObject content = new JsonObject();
                content.addProperty("uid", uid);
                append(UUID.randomUUID().toString(), entry.type, user, entry.to, RECALL, content.toString());
                return new JsonObject();
            }
        }
        throw new Refused(404, "no message " + uid + " sent by " + user);
    }

    /** An answer other than 200, thrown out of a synchronized step. */
    private static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static long query(HttpExchange exchange, String name, long fallback) {
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return Long.parseLong(pair.substring(name.length() + 1));
                }
            }
        }
        return fallback;
    }

    private static JsonObject error(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("error", message);
        return out;
    }

    private void answer(HttpExchange exchange, int status, JsonObject body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        answer(exchange, status, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
