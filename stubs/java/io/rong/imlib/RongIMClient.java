// Stand-in for RongCloud IM 2.x (io.rong.imlib.RongIMClient), which no registry serves. It keeps the
// conversations, chat rooms and blacklist of this device in memory: what is sent is stored in its
// conversation; what arrives from elsewhere (receiveMessage, the entry a server or a test uses) is
// stored and handed to the receive listener. Callbacks run on the main thread.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIMClient {
    /**
     * Of these, the stub only ever reports NOT_CONNECTED, NOT_IN_CHATROOM and PARAMETER_ERROR;
     * FORBIDDEN_IN_CHATROOM, REJECTED_BY_BLACKLIST and UNKNOWN never come from it, whereas the
     * real service returns REJECTED_BY_BLACKLIST when the recipient has blacklisted the sender.
     */
    public enum ErrorCode {
        NOT_IN_CHATROOM(23406), FORBIDDEN_IN_CHATROOM(23408), NOT_CONNECTED(30001),
        REJECTED_BY_BLACKLIST(405), PARAMETER_ERROR(33003), UNKNOWN(-1);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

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

    /**
     * Unlike the library, this listener has no onChanged method and the client has no setter for
     * it, so connection changes can only be seen by polling getCurrentConnectionStatus; the
     * library's status enum also has more states, such as the network being unavailable or being
     * kicked offline by another client.
     */
    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED, TOKEN_INCORRECT
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode code);

        public abstract void onProgress(Message message, int progress);

        public abstract void onSuccess(Message message);
    }

    public interface OnReceiveMessageListener {
        /** left: how many messages are still waiting after this one. */
        boolean onReceived(Message message, int left);
    }

    private static RongIMClient instance;
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();

    static {
        messageTypes.put("RC:TxtMsg", TextMessage.class);
        messageTypes.put("RC:ImgMsg", ImageMessage.class);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<Message>> conversations = new LinkedHashMap<>();
    private final Map<String, Integer> unreadCounts = new HashMap<>();
    private final Set<String> blacklist = new HashSet<>();
    private final Set<String> joinedRooms = new HashSet<>();
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();
    private OnReceiveMessageListener receiveListener;
    private ConnectionStatusListener.ConnectionStatus connectionStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private UserInfo currentUserInfo;
    private boolean attachUserInfo;
    private int nextMessageId = 1;

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new AnnotationNotFoundException(type.getName() + " has no @MessageTag");
        }
        synchronized (messageTypes) {
            messageTypes.put(tag.value(), type);
        }
    }

    // ---- connection ----

    /** Any non-empty token is accepted; the user id is the token's text before its first ':'. */
    public void connect(final String token, final ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            connectionStatus = ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT;
            post(new Runnable() {
                public void run() {
                    if (callback != null) callback.onTokenIncorrect();
                }
            });
            return;
        }
        connectionStatus = ConnectionStatusListener.ConnectionStatus.CONNECTING;
        int colon = token.indexOf(':');
        final String userId = colon > 0 ? token.substring(0, colon) : token;
        post(new Runnable() {
            public void run() {
                // Connecting as a different user discards every stored conversation, unread count,
                // blacklist entry and joined room, because this stub keeps one set in memory
                // rather than a local store per user as the library does; reconnecting as the same
                // user keeps them.
                if (!userId.equals(currentUserId)) {
                    synchronized (RongIMClient.this) {
                        conversations.clear();
                        unreadCounts.clear();
                        blacklist.clear();
                        joinedRooms.clear();
                    }
                }
                currentUserId = userId;
                connectionStatus = ConnectionStatusListener.ConnectionStatus.CONNECTED;
                if (callback != null) callback.onSuccess(userId);
                notifyChanged();
            }
        });
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return connectionStatus;
    }

    public void disconnect() {
        connectionStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        joinedRooms.clear();
    }

    public void logout() {
        disconnect();
        currentUserId = null;
        currentUserInfo = null;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public void setMessageAttachedUserInfo(boolean attach) {
        attachUserInfo = attach;
    }

    public boolean isConnected() {
        return connectionStatus == ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    // ---- chat rooms ----

    /** Joining hands the room's last count messages to the receive listener, as history. */
    public void joinChatRoom(final String roomId, final int count, final OperationCallback callback) {
        if (!isConnected() || TextUtils.isEmpty(roomId)) {
            fail(callback, isConnected() ? ErrorCode.PARAMETER_ERROR : ErrorCode.NOT_CONNECTED);
            return;
        }
        joinedRooms.add(roomId);
        final List<Message> history = getMessages(Conversation.ConversationType.CHATROOM, roomId);
        post(new Runnable() {
            public void run() {
                if (callback != null) callback.onSuccess();
                int from = Math.max(0, history.size() - count);
                for (int i = from; i < history.size(); i++) {
                    deliver(history.get(i), history.size() - 1 - i);
                }
            }
        });
    }

    public void quitChatRoom(String roomId, final OperationCallback callback) {
        joinedRooms.remove(roomId);
        post(new Runnable() {
            public void run() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    // ---- sending and storing ----

    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        final ErrorCode error = store(message);
        post(new Runnable() {
            public void run() {
                if (callback == null) return;
                callback.onAttached(message);
                if (error == null) callback.onSuccess(message);
                else callback.onError(message, error);
            }
        });
    }

    /** There is no file server here: the uploaded address of the image is its local file. */
    public void sendImageMessage(final Message message, String pushContent, String pushData,
                                 final SendImageMessageCallback callback) {
        if (message.getContent() instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) message.getContent();
            if (image.getRemoteUri() == null) image.setRemoteUri(image.getLocalUri());
        }
        final ErrorCode error = store(message);
        post(new Runnable() {
            public void run() {
                if (callback == null) return;
                callback.onAttached(message);
                if (error == null) {
                    // Progress is reported once, at 100, because nothing is uploaded; the library
                    // reports upload progress step by step before onSuccess.
                    callback.onProgress(message, 100);
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, error);
                }
            }
        });
    }

    /** Stores an outgoing message in its conversation; returns why it could not be sent, or null. */
    private ErrorCode store(Message message) {
        if (!isConnected()) return ErrorCode.NOT_CONNECTED;
        if (message.getConversationType() == Conversation.ConversationType.CHATROOM
                && !joinedRooms.contains(message.getTargetId())) {
            return ErrorCode.NOT_IN_CHATROOM;
        }
        MessageContent content = message.getContent();
        if (attachUserInfo && content != null && content.getUserInfo() == null) {
            content.setUserInfo(currentUserInfo);
        }
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        add(message, false);
        return null;
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                              MessageContent content, final ResultCallback<Message> callback) {
        final Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(senderUserId != null && senderUserId.equals(currentUserId)
                ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        add(message, false);
        post(new Runnable() {
            public void run() {
                if (callback != null) callback.onSuccess(message);
            }
        });
    }

    /**
     * A message from senderUserId arrives on this device (from the app's server or another user):
     * it is kept in its conversation and handed to the receive listener. Messages from a user in
     * the blacklist, and chat-room messages of a room not joined, are dropped.
     */
    public void receiveMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                               MessageContent content) {
        if (!isConnected() || blacklist.contains(senderUserId)
                || (type == Conversation.ConversationType.CHATROOM && !joinedRooms.contains(targetId))) {
            return;
        }
        if (content instanceof ImageMessage && ((ImageMessage) content).getRemoteUri() == null) {
            ((ImageMessage) content).setRemoteUri(((ImageMessage) content).getLocalUri());
        }
        final Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        add(message, true);
        post(new Runnable() {
            public void run() {
                deliver(message, 0);
            }
        });
    }

    /** The same, for a message in its wire form: objectName picks the registered class, data is its encode(). */
    public void receiveMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                               String objectName, byte[] data) {
        Class<? extends MessageContent> cls;
        synchronized (messageTypes) {
            cls = messageTypes.get(objectName);
        }
        // An object name with no registered class is dropped silently here, while the library
        // hands such a message on as an UnknownMessage.
        if (cls == null) return;
        try {
            receiveMessage(type, targetId, senderUserId, cls.getConstructor(byte[].class).newInstance(data));
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot decode " + objectName, e);
        }
    }

    private void deliver(Message message, int left) {
        if (receiveListener != null) receiveListener.onReceived(message, left);
    }

    private synchronized void add(Message message, boolean incoming) {
        long now = System.currentTimeMillis();
        message.setMessageId(nextMessageId++);
        if (message.getSentTime() == 0) message.setSentTime(now);
        message.setReceivedTime(now);
        String key = key(message.getConversationType(), message.getTargetId());
        List<Message> list = conversations.remove(key);
        if (list == null) list = new ArrayList<>();
        list.add(message);
        conversations.put(key, list); // the latest conversation last
        MessageTag tag = message.getContent() == null ? null : message.getContent().getClass().getAnnotation(MessageTag.class);
        if (incoming && tag != null && tag.flag() == MessageTag.ISCOUNTED
                && message.getConversationType() != Conversation.ConversationType.CHATROOM) {
            Integer n = unreadCounts.get(key);
            unreadCounts.put(key, n == null ? 1 : n + 1);
        }
        notifyChanged();
    }

    // ---- reading and deleting ----

    /** Messages of one conversation, oldest first. */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = conversations.get(key(type, targetId));
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    /** The latest message of each conversation, the most recent conversation first. */
    public synchronized List<Message> getConversationList() {
        // This returns each conversation's last Message synchronously, where the library returns
        // Conversation objects through a callback.
        List<Message> result = new ArrayList<>();
        for (List<Message> list : conversations.values()) {
            if (!list.isEmpty()) result.add(0, list.get(list.size() - 1));
        }
        return result;
    }

    public synchronized int getUnreadCount(Conversation.ConversationType type, String targetId) {
        Integer n = unreadCounts.get(key(type, targetId));
        return n == null ? 0 : n;
    }

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (Integer n : unreadCounts.values()) total += n;
        return total;
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        synchronized (this) {
            unreadCounts.remove(key(type, targetId));
        }
        notifyChanged();
    }

    /** Up to count messages with the given object name older than oldestMessageId (-1: the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName,
                                   int oldestMessageId, int count, final ResultCallback<List<Message>> callback) {
        final List<Message> result = new ArrayList<>();
        List<Message> list = getMessages(type, targetId);
        for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
            Message m = list.get(i);
            if ((oldestMessageId < 0 || m.getMessageId() < oldestMessageId)
                    && (objectName == null || objectName.equals(m.getObjectName()))) {
                result.add(m);
            }
        }
        post(new Runnable() {
            public void run() {
                if (callback != null) callback.onSuccess(result);
            }
        });
    }

    public void deleteMessages(int[] messageIds, final ResultCallback<Boolean> callback) {
        Set<Integer> ids = new HashSet<>();
        for (int id : messageIds) ids.add(id);
        boolean removed = false;
        synchronized (this) {
            for (List<Message> list : conversations.values()) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (ids.contains(list.get(i).getMessageId())) {
                        list.remove(i);
                        removed = true;
                    }
                }
            }
        }
        notifyChanged();
        final boolean result = removed;
        post(new Runnable() {
            public void run() {
                if (callback != null) callback.onSuccess(result);
            }
        });
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   final ResultCallback<Boolean> callback) {
        final boolean removed;
        synchronized (this) {
            removed = conversations.remove(key(type, targetId)) != null;
            unreadCounts.remove(key(type, targetId));
        }
        notifyChanged();
        post(new Runnable() {
            public void run() {
                if (callback != null) callback.onSuccess(removed);
            }
        });
    }

    // ---- blacklist ----

    public void addToBlacklist(String userId, OperationCallback callback) {
        blacklistChange(userId, true, callback);
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        blacklistChange(userId, false, callback);
    }

    /**
     * The blacklist is only a local set that filters receiveMessage and is not checked on send;
     * the library keeps it on the server, where it stops the blocked user's messages from being
     * delivered.
     */
    private void blacklistChange(String userId, boolean add, final OperationCallback callback) {
        if (!isConnected()) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        if (add) blacklist.add(userId);
        else blacklist.remove(userId);
        post(new Runnable() {
            public void run() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    public void getBlacklistStatus(String userId, final ResultCallback<BlacklistStatus> callback) {
        final BlacklistStatus status = blacklist.contains(userId) ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST;
        post(new Runnable() {
            public void run() {
                if (callback != null) callback.onSuccess(status);
            }
        });
    }

    // ---- for the kit's screens ----

    /** Runs on the main thread after every change of the stored conversations. */
    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    /** Tells the kit's screens to show the stored state again. */
    public void notifyChanged() {
        post(new Runnable() {
            public void run() {
                for (Runnable listener : changeListeners) listener.run();
            }
        });
    }

    private void fail(final OperationCallback callback, final ErrorCode code) {
        post(new Runnable() {
            public void run() {
                if (callback != null) callback.onError(code);
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getValue() + "/" + targetId;
    }
}
