/*
 * Stand-in for RongCloud IM's client (IMLib), written from the app's callers. It talks plain HTTP to the IM part
 * of the backend replacement (backend.im.ImServer), found through the system property kongxia.im.server
 * (e.g. "http://127.0.0.1:PORT"): connect with the token the app gets from /api/user/rong/token, send, and a
 * long poll that brings every message of this user (history up to what was delivered before, then new ones).
 * Conversations, unread counts and the black list are kept in memory here; the server is the source of truth
 * for delivery (it also refuses messages to a user who has blacklisted the sender). Requests run on background
 * threads; the store is changed and every callback runs on the main looper.
 */
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.common.RLog;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.CustomServiceMode;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.MediaMessageContent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RongIMClient {
    private static final String TAG = "RongIMClient";
    /** Object name of the server's note that a message was recalled; its content is {"uid": …}. */
    private static final String RECALL = "RC:RecallCmd";
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();
    private static OnReceiveMessageListener receiveMessageListener;
    private static TypingStatusListener typingStatusListener;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService requests = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "rong-im-requests");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Set<String> blacklist = new HashSet<>();
    /** The uids of every message that came in, stored or not, so that none is taken twice. */
    private final Set<String> seen = new HashSet<>();
    private final List<StoreListener> storeListeners = new ArrayList<>();
    private Context context;
    private String server;
    private String token;
    private String userId;
    private volatile Thread poller;
    private long deltaTime;
    private int lastMessageId;
    private ICustomServiceListener customServiceListener;
    private CustomServiceMode customServiceMode = CustomServiceMode.CUSTOM_SERVICE_MODE_NO_SERVICE;

    public enum BlacklistStatus {
        IN_BLACK_LIST(0), NOT_IN_BLACK_LIST(1);

        private final int value;

        BlacklistStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ConnectionErrorCode {
        NETWORK_UNAVAILABLE(1), TOKEN_INCORRECT(2), SERVER_UNAVAILABLE(3);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public enum ErrorCode {
        NOT_CONNECTED(1, "not connected to the IM server"),
        NETWORK_ERROR(2, "the IM server can't be reached"),
        REJECTED_BY_BLACKLIST(3, "the receiver has blacklisted the sender"),
        PARAMETER_ERROR(4, "bad argument");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public void onDatabaseOpened(DatabaseOpenStatus status) {
        }

        /** Called with the id of the user the token belongs to. */
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** A message from the server; left tells how many more of the same batch follow. */
        boolean onReceived(Message message, int left);
    }

    /** Held for the app; this client sends and receives no typing status. */
    public interface TypingStatusListener {
    }

    /** Told (on the main looper) whenever the stored messages or conversations change; the kit's views use it. */
    public interface StoreListener {
        void onChanged(Conversation.ConversationType type, String targetId);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context, needed to read the files of media messages. */
    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type + " has no @MessageTag");
        }
        TYPES.put(tag.value(), type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    public static void connect(String token, ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
    }

    private void doConnect(final String token, final ConnectCallback callback) {
        final String server = System.getProperty("kongxia.im.server");
        if (server == null || server.isEmpty() || token == null || token.isEmpty()) {
            final ConnectionErrorCode code = server == null || server.isEmpty()
                    ? ConnectionErrorCode.NETWORK_UNAVAILABLE : ConnectionErrorCode.TOKEN_INCORRECT;
            main.post(() -> {
                if (callback != null) {
                    callback.onError(code);
                }
            });
            return;
        }
        requests.execute(() -> {
            ConnectionErrorCode error;
            try {
                final JSONObject answer = call(server, token, "POST", "/im/connect", new JSONObject());
                main.post(() -> connected(server, token, answer, callback));
                return;
            } catch (StatusException e) {
                error = e.code == 401 ? ConnectionErrorCode.TOKEN_INCORRECT : ConnectionErrorCode.SERVER_UNAVAILABLE;
            } catch (IOException e) {
                error = ConnectionErrorCode.NETWORK_UNAVAILABLE;
            }
            final ConnectionErrorCode code = error;
            RLog.e(TAG, "connect: " + code);
            main.post(() -> {
                if (callback != null) {
                    callback.onError(code);
                }
            });
        });
    }

    private void connected(String server, String token, JSONObject answer, ConnectCallback callback) {
        String user = answer.optString("userId");
        if (userId != null && !userId.equals(user)) {
            clearStore();
        }
        this.server = server;
        this.token = token;
        this.userId = user;
        deltaTime = System.currentTimeMillis() - answer.optLong("time", System.currentTimeMillis());
        blacklist.clear();
        JSONArray blocked = answer.optJSONArray("blacklist");
        for (int i = 0; blocked != null && i < blocked.length(); i++) {
            blacklist.add(blocked.optString(i));
        }
        startPolling(server, token, answer.optLong("delivered"));
        if (callback != null) {
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(user);
        }
    }

    private void startPolling(final String server, final String token, final long delivered) {
        stopPolling();
        Thread thread = new Thread(() -> poll(server, token, delivered), "rong-im-poll");
        thread.setDaemon(true);
        poller = thread;
        thread.start();
    }

    private void stopPolling() {
        Thread thread = poller;
        poller = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /** Runs on the poll thread until disconnect: brings every entry of this user's log after the last one seen. */
    private void poll(String server, String token, final long delivered) {
        final Thread self = Thread.currentThread();
        long after = 0;
        while (poller == self) {
            try {
                JSONObject answer = call(server, token, "GET", "/im/poll?after=" + after + "&wait=20000", null);
                final JSONArray entries = answer.getJSONArray("messages");
                if (entries.length() > 0) {
                    after = entries.getJSONObject(entries.length() - 1).getLong("seq");
                    main.post(() -> {
                        if (poller == self) {
                            receive(entries, delivered);
                        }
                    });
                }
            } catch (StatusException e) {
                if (e.code == 401) {
                    RLog.e(TAG, "token no longer valid, connection closed");
                    main.post(() -> {
                        if (poller == self) {
                            poller = null;
                        }
                    });
                    return;
                }
                pause();
            } catch (IOException | JSONException e) {
                pause();
            }
        }
    }

    private static void pause() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Stores the entries of one poll; those up to the delivered mark are history, the rest reach the listener. */
    private void receive(JSONArray entries, long delivered) {
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            String objectName = entry.optString("objectName");
            String content = entry.optString("content");
            if (RECALL.equals(objectName)) {
                recalled(entry.optString("from"), content);
                continue;
            }
            if (!seen.add(entry.optString("uid"))) {
                continue;
            }
            Class<? extends MessageContent> type = TYPES.get(objectName);
            if (type == null) {
                RLog.w(TAG, "no registered message type " + objectName);
                continue;
            }
            MessageContent decoded;
            try {
                decoded = type.getConstructor(byte[].class).newInstance((Object) content.getBytes(StandardCharsets.UTF_8));
            } catch (ReflectiveOperationException e) {
                RLog.e(TAG, "can't decode " + objectName + ": " + e);
                continue;
            }
            String from = entry.optString("from");
            boolean mine = from.equals(userId);
            boolean history = entry.optLong("seq") <= delivered;
            Message message = Message.obtain(mine ? entry.optString("to") : from,
                    Conversation.ConversationType.setValue(entry.optInt("type")), decoded);
            message.setUId(entry.optString("uid"));
            message.setSenderUserId(from);
            message.setSentTime(entry.optLong("sentTime"));
            message.setMessageDirection(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
            message.setSentStatus(mine ? Message.SentStatus.SENT : null);
            if (history) {
                message.getReceivedStatus().setRead();
            }
            store(message, !history && !mine);
            if (!history && !mine && receiveMessageListener != null) {
                receiveMessageListener.onReceived(message, entries.length() - 1 - i);
            }
        }
    }

    private void recalled(String from, String content) {
        String uid;
        try {
            uid = new JSONObject(content).optString("uid");
        } catch (JSONException e) {
            return;
        }
        Message message = findByUid(uid);
        if (message != null) {
            message.setContent(new InformationNotificationMessage(from.equals(userId) ? "你撤回了一条消息" : "对方撤回了一条消息"));
            changed(message.getConversationType(), message.getTargetId());
        }
    }

    private Message findByUid(String uid) {
        for (Message message : messages) {
            if (uid != null && uid.equals(message.getUId())) {
                return message;
            }
        }
        return null;
    }

    private Message findById(int messageId) {
        for (Message message : messages) {
            if (message.getMessageId() == messageId) {
                return message;
            }
        }
        return null;
    }

    private static int flag(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.ISPERSISTED : tag.flag();
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getValue() + ":" + targetId;
    }

    /** Gives the message a local id and keeps it if its type is persisted; counts it unread if asked and counted. */
    private void store(Message message, boolean countUnread) {
        message.setMessageId(++lastMessageId);
        int flag = flag(message.getContent());
        if ((flag & MessageTag.ISPERSISTED) == 0) {
            return;
        }
        messages.add(message);
        String key = key(message.getConversationType(), message.getTargetId());
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
            conversations.put(key, conversation);
        }
        Message latest = conversation.getLatestMessage();
        if (latest == null || message.getSentTime() >= latest.getSentTime()) {
            conversation.setLatestMessage(message);
        }
        if (countUnread && (flag & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED && !message.getReceivedStatus().isRead()) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        changed(message.getConversationType(), message.getTargetId());
    }

    private void changed(Conversation.ConversationType type, String targetId) {
        for (StoreListener listener : new ArrayList<>(storeListeners)) {
            listener.onChanged(type, targetId);
        }
    }

    private void clearStore() {
        messages.clear();
        seen.clear();
        conversations.clear();
        blacklist.clear();
        changed(null, null);
    }

    /** Runs the step on the main looper (at once when already there). */
    private void onMain(Runnable step) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            step.run();
        } else {
            main.post(step);
        }
    }

    private <T> void succeed(final ResultCallback<T> callback, final T value) {
        if (callback != null) {
            main.post(() -> callback.onSuccess(value));
        }
    }

    // ---- the store, as the kit reads it

    public void addStoreListener(StoreListener listener) {
        storeListeners.add(listener);
    }

    public void removeStoreListener(StoreListener listener) {
        storeListeners.remove(listener);
    }

    /** The stored messages of a conversation, oldest first. */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        for (Message message : messages) {
            if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
                list.add(message);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(a.getSentTime(), b.getSentTime()));
        return list;
    }

    /** The conversations of the given types (all when none are given), newest first. */
    public List<Conversation> getConversations(Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation conversation : conversations.values()) {
            if (types == null || types.length == 0 || java.util.Arrays.asList(types).contains(conversation.getConversationType())) {
                list.add(conversation);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        return list;
    }

    public int getUnreadCount(Conversation.ConversationType... types) {
        int count = 0;
        for (Conversation conversation : getConversations(types)) {
            count += conversation.getUnreadMessageCount();
        }
        return count;
    }

    /** Marks every message of the conversation read, as when its screen shows them. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = conversations.get(key(type, targetId));
        if (conversation != null && conversation.getUnreadMessageCount() > 0) {
            for (Message message : getMessages(type, targetId)) {
                message.getReceivedStatus().setRead();
            }
            conversation.setUnreadMessageCount(0);
            changed(type, targetId);
        }
    }

    public String getCurrentUserId() {
        return userId;
    }

    public boolean isConnected() {
        return poller != null;
    }

    /** Local clock less the server's, as measured at connect. */
    public long getDeltaTime() {
        return deltaTime;
    }

    // ---- the calls the app makes

    public void getConversation(final Conversation.ConversationType type, final String targetId,
                                final ResultCallback<Conversation> callback) {
        onMain(() -> succeed(callback, conversations.get(key(type, targetId))));
    }

    public void getConversationList(final ResultCallback<List<Conversation>> callback,
                                    final Conversation.ConversationType... types) {
        onMain(() -> succeed(callback, getConversations(types)));
    }

    /** Removes the conversation from the list; its messages stay and a new one brings it back. */
    public void removeConversation(final Conversation.ConversationType type, final String targetId,
                                   final ResultCallback<Boolean> callback) {
        onMain(() -> {
            boolean removed = conversations.remove(key(type, targetId)) != null;
            changed(type, targetId);
            succeed(callback, removed);
        });
    }

    public void clearMessages(final Conversation.ConversationType type, final String targetId,
                              final ResultCallback<Boolean> callback) {
        onMain(() -> {
            boolean removed = messages.removeAll(getMessages(type, targetId));
            Conversation conversation = conversations.get(key(type, targetId));
            if (conversation != null) {
                conversation.setLatestMessage(null);
                conversation.setUnreadMessageCount(0);
            }
            changed(type, targetId);
            succeed(callback, removed);
        });
    }

    public void deleteMessages(final int[] messageIds, final ResultCallback<Boolean> callback) {
        onMain(() -> {
            boolean removed = false;
            for (int id : messageIds) {
                Message message = findById(id);
                if (message != null) {
                    messages.remove(message);
                    removed = true;
                    Conversation conversation = conversations.get(key(message.getConversationType(), message.getTargetId()));
                    if (conversation != null && conversation.getLatestMessage() == message) {
                        List<Message> rest = getMessages(message.getConversationType(), message.getTargetId());
                        conversation.setLatestMessage(rest.isEmpty() ? null : rest.get(rest.size() - 1));
                    }
                    changed(message.getConversationType(), message.getTargetId());
                }
            }
            succeed(callback, removed);
        });
    }

    /**
     * Up to count messages of the conversation whose object name is listed, sent before (FRONT) or after (BEHIND)
     * the given time, the nearest first; a time of 0 with FRONT starts from the newest.
     */
    public void getHistoryMessages(final Conversation.ConversationType type, final String targetId,
                                   final List<String> objectNames, final long time, final int count,
                                   final RongCommonDefine.GetMessageDirection direction,
                                   final ResultCallback<List<Message>> callback) {
        onMain(() -> {
            boolean front = direction != RongCommonDefine.GetMessageDirection.BEHIND;
            List<Message> all = getMessages(type, targetId);
            if (front) {
                Collections.reverse(all);
            }
            List<Message> page = new ArrayList<>();
            for (Message message : all) {
                boolean side = front ? time == 0 || message.getSentTime() < time : message.getSentTime() > time;
                if (side && (objectNames == null || objectNames.contains(message.getObjectName())) && page.size() < count) {
                    page.add(message);
                }
            }
            succeed(callback, page);
        });
    }

    public void setMessageReceivedStatus(final int messageId, final Message.ReceivedStatus status,
                                         final ResultCallback<Boolean> callback) {
        onMain(() -> {
            Message message = findById(messageId);
            if (message != null) {
                message.setReceivedStatus(status);
                changed(message.getConversationType(), message.getTargetId());
            }
            succeed(callback, message != null);
        });
    }

    /** Stores a message as received in the conversation (it is not sent anywhere). */
    public void insertIncomingMessage(final Conversation.ConversationType type, final String targetId,
                                      final String senderUserId, final Message.ReceivedStatus receivedStatus,
                                      final MessageContent content, final long sentTime,
                                      final ResultCallback<Message> callback) {
        onMain(() -> {
            Message message = Message.obtain(targetId, type, content);
            message.setSenderUserId(senderUserId);
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setReceivedStatus(receivedStatus);
            message.setSentTime(sentTime);
            store(message, true);
            succeed(callback, message);
        });
    }

    /** Stores a message as sent by this user in the conversation (it is not sent anywhere). */
    public void insertOutgoingMessage(final Conversation.ConversationType type, final String targetId,
                                      final Message.SentStatus sentStatus, final MessageContent content,
                                      final long sentTime, final ResultCallback<Message> callback) {
        onMain(() -> {
            Message message = Message.obtain(targetId, type, content);
            message.setSenderUserId(userId);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentStatus(sentStatus == null ? Message.SentStatus.SENT : sentStatus);
            message.setSentTime(sentTime);
            store(message, false);
            succeed(callback, message);
        });
    }

    /**
     * Stores the message as sending and sends it; a media message's local file is uploaded first. The server
     * hands it to the target, or refuses it when the target has blacklisted this user.
     */
    public void sendMessage(final Message message, final String pushContent, final String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        onMain(() -> {
            message.setSenderUserId(userId);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentStatus(Message.SentStatus.SENDING);
            message.setSentTime(System.currentTimeMillis() - deltaTime);
            message.setUId(UUID.randomUUID().toString());
            seen.add(message.getUId());
            store(message, false);
            if (callback != null) {
                callback.onAttached(message);
            }
            final String server = this.server;
            final String token = this.token;
            if (!isConnected()) {
                sent(message, ErrorCode.NOT_CONNECTED, 0, callback);
                return;
            }
            requests.execute(() -> {
                ErrorCode error = null;
                long sentTime = 0;
                try {
                    MessageContent content = message.getContent();
                    if (content instanceof MediaMessageContent && ((MediaMessageContent) content).getMediaUrl() == null
                            && ((MediaMessageContent) content).getLocalPath() != null) {
                        upload(server, token, (MediaMessageContent) content);
                    }
                    JSONObject body = new JSONObject();
                    body.put("uid", message.getUId());
                    body.put("type", message.getConversationType().getValue());
                    body.put("targetId", message.getTargetId());
                    body.put("objectName", message.getObjectName());
                    body.put("content", new String(content.encode(), StandardCharsets.UTF_8));
                    body.put("pushContent", pushContent);
                    sentTime = call(server, token, "POST", "/im/send", body).optLong("sentTime");
                } catch (StatusException e) {
                    error = e.code == 403 ? ErrorCode.REJECTED_BY_BLACKLIST : ErrorCode.NETWORK_ERROR;
                } catch (IOException | JSONException e) {
                    error = ErrorCode.NETWORK_ERROR;
                }
                final ErrorCode code = error;
                final long time = sentTime;
                main.post(() -> sent(message, code, time, callback));
            });
        });
    }

    private void sent(Message message, ErrorCode error, long sentTime, IRongCallback.ISendMessageCallback callback) {
        message.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        if (sentTime > 0) {
            message.setSentTime(sentTime);
        }
        changed(message.getConversationType(), message.getTargetId());
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.onSuccess(message);
        } else {
            callback.onError(message, error);
        }
    }

    private void upload(String server, String token, MediaMessageContent content) throws IOException {
        Uri local = content.getLocalPath();
        InputStream in = "file".equals(local.getScheme()) || local.getScheme() == null
                ? new FileInputStream(local.getPath()) : context.getContentResolver().openInputStream(local);
        byte[] bytes;
        try {
            bytes = readAll(in);
        } finally {
            in.close();
        }
        JSONObject answer = request(server, token, "POST", "/im/file", bytes, "application/octet-stream");
        content.setMediaUrl(Uri.parse(server + answer.optString("url")));
    }

    /** Asks the server to recall one of this user's sent messages; both sides then show a notice in its place. */
    public void recallMessage(final Message message, final ResultCallback<Boolean> callback) {
        onMain(() -> {
            final String server = this.server;
            final String token = this.token;
            requests.execute(() -> {
                try {
                    JSONObject body = new JSONObject();
                    body.put("uid", message.getUId());
                    call(server, token, "POST", "/im/recall", body);
                    succeed(callback, true);
                } catch (IOException | JSONException e) {
                    failed(callback, ErrorCode.NETWORK_ERROR);
                }
            });
        });
    }

    private <T> void failed(final ResultCallback<T> callback, final ErrorCode code) {
        if (callback != null) {
            main.post(() -> callback.onError(code));
        }
    }

    private void failed(final OperationCallback callback, final ErrorCode code) {
        if (callback != null) {
            main.post(() -> callback.onError(code));
        }
    }

    public void addToBlacklist(String userId, OperationCallback callback) {
        setBlacklisted(userId, true, callback);
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        setBlacklisted(userId, false, callback);
    }

    private void setBlacklisted(final String target, final boolean add, final OperationCallback callback) {
        onMain(() -> {
            if (!isConnected()) {
                failed(callback, ErrorCode.NOT_CONNECTED);
                return;
            }
            final String server = this.server;
            final String token = this.token;
            requests.execute(() -> {
                try {
                    JSONObject body = new JSONObject();
                    body.put("userId", target);
                    body.put("add", add);
                    call(server, token, "POST", "/im/blacklist", body);
                    main.post(() -> {
                        if (add) {
                            blacklist.add(target);
                        } else {
                            blacklist.remove(target);
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    });
                } catch (IOException | JSONException e) {
                    failed(callback, ErrorCode.NETWORK_ERROR);
                }
            });
        });
    }

    public void getBlacklistStatus(final String userId, final ResultCallback<BlacklistStatus> callback) {
        onMain(() -> succeed(callback, blacklist.contains(userId) ? BlacklistStatus.IN_BLACK_LIST
                : BlacklistStatus.NOT_IN_BLACK_LIST));
    }

    /**
     * Starts a customer-service session with the kefu user: its messages are the conversation of type
     * CUSTOMER_SERVICE with that id, answered by people through the IM server, so the session is in human mode.
     */
    public void startCustomService(final String kefuId, final ICustomServiceListener listener, CSCustomServiceInfo info) {
        customServiceListener = listener;
        onMain(() -> {
            if (!isConnected()) {
                listener.onError(ErrorCode.NOT_CONNECTED.getValue(), ErrorCode.NOT_CONNECTED.getMessage());
                return;
            }
            listener.onSuccess(new CustomServiceConfig(kefuId));
            switchToHumanMode(kefuId);
        });
    }

    public void switchToHumanMode(String kefuId) {
        if (customServiceMode != CustomServiceMode.CUSTOM_SERVICE_MODE_HUMAN && isConnected()) {
            customServiceMode = CustomServiceMode.CUSTOM_SERVICE_MODE_HUMAN;
            if (customServiceListener != null) {
                customServiceListener.onModeChanged(customServiceMode);
            }
        }
    }

    /** Closes the connection; the messages kept here stay. */
    public void disconnect() {
        stopPolling();
        token = null;
        customServiceMode = CustomServiceMode.CUSTOM_SERVICE_MODE_NO_SERVICE;
    }

    /** Closes the connection and forgets this user's messages. */
    public void logout() {
        disconnect();
        onMain(() -> {
            userId = null;
            clearStore();
        });
    }

    // ---- HTTP

    static class StatusException extends IOException {
        final int code;

        StatusException(int code, String body) {
            super(code + " " + body);
            this.code = code;
        }
    }

    private static JSONObject call(String server, String token, String method, String path, JSONObject body)
            throws IOException {
        byte[] bytes = body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8);
        return request(server, token, method, path, bytes, "application/json; charset=utf-8");
    }

    private static JSONObject request(String server, String token, String method, String path, byte[] body,
                                      String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(40000);
            connection.setRequestMethod(method);
            connection.setRequestProperty("X-IM-Token", token);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
            if (code != 200) {
                throw new StatusException(code, text);
            }
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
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
