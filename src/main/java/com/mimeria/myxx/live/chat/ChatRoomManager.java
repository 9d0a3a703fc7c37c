/*
 * Keeps one process-wide RongIM chat-room session in static state and relays its events to
 * registered Android Handlers as Message codes. Code 0 marks a received message, 1 a message about
 * to be sent, -1 a send failure with the error code in arg1, and 3 a repeated silence notice. A
 * heartbeat on HeartbeatHandler compares the clock with the time of the last received message.
 * Adding the first listener starts the heartbeat and removing the last stops it. Image messages
 * sent or received are also collected into mediaMessages, which joining or quitting a room
 * empties.
 */
package com.mimeria.myxx.live.chat;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mimeria.myxx.live.model.LiveChatMessage;
import com.mimeria.myxx.media.model.MediaInfo;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatRoomManager {
    /**
     * Room used by every send and by quitRoom; joinRoom sets it.
     */
    private static String roomId;
    private static UserInfo currentUser;

    private static HashMap<Class<? extends MessageContent>, Class<? extends View>> messageViewTypes;

    static {
        messageViewTypes = new HashMap<>();
    }

    /**
     * Registered listeners, kept without duplicates. Each notification sends every listener its
     * own Message.
     */
    private static ArrayList<Handler> handlers = new ArrayList<>();

    private static Handler heartbeatHandler;
    private static long lastMessageTime;
    /**
     * True from the moment 30 s of silence is detected until the next received message. While it
     * is true, only the 5 s notices run.
     */
    private static boolean heartbeatTimedOut = false;

    /**
     * Resets the silence state and the last-message time, and creates a new HeartbeatHandler.
     * Handler's no-argument constructor ties it to the calling thread's Looper, so start() must
     * run on a thread that has one. The first check fires 30 s later.
     */
    public static void start() {
        heartbeatTimedOut = false;

        heartbeatHandler = new HeartbeatHandler();
        lastMessageTime = System.currentTimeMillis();
        scheduleHeartbeat();
    }

    /**
     * Removes pending checks and drops the handler. After that, the schedule and cancel methods do
     * nothing until start() runs again.
     */
    public static void stop() {
        if (heartbeatHandler != null) {
            heartbeatHandler.removeMessages(2);
            heartbeatHandler.removeMessages(3);
            heartbeatHandler = null;
        }
    }

    public static void scheduleHeartbeat() {
        if (heartbeatHandler != null)
            heartbeatHandler.sendEmptyMessageDelayed(2, 30000L);
    }

    public static void scheduleTimeoutCheck() {
        if (heartbeatHandler != null)
            heartbeatHandler.sendEmptyMessageDelayed(3, 5000L);
    }

    public static void cancelTimeoutCheck() {
        if (heartbeatHandler != null)
            heartbeatHandler.removeMessages(3);
    }

    public static void setCurrentUser(UserInfo currentUser) {
        ChatRoomManager.currentUser = currentUser;
    }

    /**
     * A type lacking the required annotation is only logged and stays unregistered.
     */
    public static void registerMessageType(Class<? extends MessageContent> messageType) {
        try {
            RongIMClient.registerMessageType(messageType);
        } catch (AnnotationNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The stored room id changes before the join is requested, and the collected media list is
     * emptied under the class lock.
     */
    public static void joinRoom(String roomId, int defaultHistMessageCount,
                                RongIMClient.OperationCallback callback) {
        ChatRoomManager.roomId = roomId;
        RongIMClient.getInstance().joinChatRoom(ChatRoomManager.roomId, defaultHistMessageCount, callback);
        synchronized (ChatRoomManager.class) {
            mediaMessages.clear();
        }
    }

    public static void quitRoom(RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().quitChatRoom(roomId, callback);
        synchronized (ChatRoomManager.class) {
            mediaMessages.clear();
        }
    }

    /**
     * Without a current user, the content is only logged and dropped, and no listener hears of it.
     * Otherwise listeners get code 1 with the message before the send starts. On failure they get
     * code -1 with the RongIM error value in arg1 and the same message object. Success produces no
     * notice.
     */
    public static void sendMessage(MessageContent content) {
        if (currentUser == null) {
            Log.e("LiveKit", "currentUser should not be null.");
        } else {
            content.setUserInfo(currentUser);
            final Message rongMessage = Message.obtain(roomId, Conversation.ConversationType.CHATROOM, content);
            if (content instanceof ImageMessage) {
                // Sent images are recorded by local file path, received ones by remote URI.
                MediaInfo info = new MediaInfo(((ImageMessage) content).getLocalUri().getPath(), "picture");
                synchronized (ChatRoomManager.class) {
                    mediaMessages.add(info);
                }
            }


            notifyListeners(1, rongMessage);

            if (content instanceof ImageMessage) {
                RongIMClient.getInstance().sendImageMessage(
                        rongMessage,
                        null,
                        null,
                        new RongIMClient.SendImageMessageCallback() {
                            @Override
                            public void onAttached(Message message) {

                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode code) {
                                notifyListeners(-1, code.getValue(), 0, rongMessage);
                            }

                            @Override
                            public void onSuccess(Message message) {

                            }

                            @Override
                            public void onProgress(Message message, int i) {

                            }
                        });
            } else {
                RongIMClient.getInstance().sendMessage(rongMessage, null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        notifyListeners(-1, errorCode.getValue(), 0, rongMessage);
                    }
                });
            }
        }
    }

    /**
     * Duplicate handlers are ignored, and the heartbeat starts only when the list grows from empty
     * to one.
     */
    public static synchronized void addListener(Handler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
            if (handlers.size() == 1) {
                start();
            }
        }
    }

    /**
     * With autoStart false the handler is added but the heartbeat is left as it is, even for the
     * first listener.
     */
    public static synchronized void addListenerAndStart(Handler handler, boolean autoStart) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
            if (autoStart) {
                if (handlers.size() == 1) {
                    start();
                }
            }
        }
    }

    /**
     * Removing the last listener stops the heartbeat. Even an unregistered handler triggers stop()
     * if the list is already empty.
     */
    public static synchronized void removeListener(Handler handler) {
        handlers.remove(handler);
        if (handlers.size() == 0) {
            stop();
        }
    }

    private static void notifyListeners(int what) {
        android.os.Message msg;
        for (Handler handler : handlers) {
            msg = android.os.Message.obtain();
            msg.what = what;
            handler.sendMessage(msg);
        }
    }

    /**
     * This overload holds the class lock, the same one taken by addListener, removeListener and
     * the media-list writes.
     */
    private static synchronized void notifyListeners(int what, Object o) {
        android.os.Message msg;
        for (Handler handler : handlers) {
            msg = android.os.Message.obtain();
            msg.what = what;
            msg.obj = o;
            handler.sendMessage(msg);
        }
    }

    private static void notifyListeners(int what, int arg1, int arg2, Object o) {
        android.os.Message msg;
        for (Handler handler : handlers) {
            msg = android.os.Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            msg.obj = o;
            handler.sendMessage(msg);
        }
    }

    public static RongIMClient.OnReceiveMessageListener receiveListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int i) {
            // Any received message counts as a sign of life for the heartbeat.
            lastMessageTime = System.currentTimeMillis();

            // Clearing the flag also stops a what-3 message already queued from notifying, since
            // case 3 checks it.
            if (heartbeatTimedOut) {
                heartbeatTimedOut = false;

                // 取消一般的消息超时检查，并回复PING消息来恢复
                cancelTimeoutCheck();
                scheduleHeartbeat();
            }

            MessageContent content = message.getContent();
            if (content instanceof ImageMessage){
                MediaInfo info = new MediaInfo(((ImageMessage) content).getRemoteUri().toString(), "picture");
                synchronized (ChatRoomManager.class) {
                    mediaMessages.add(info);
                }
            }

            notifyListeners(0, message);

            return false;
        }
    };

    /**
     * Images seen in the current room, in arrival order: local paths for sent images and remote
     * URIs for received ones. Writes here take the class lock.
     */
    public static ArrayList<MediaInfo> mediaMessages = new ArrayList<>();

    public static List<LiveChatMessage> chatMessages = new ArrayList<>();

    // what 2: periodic heartbeat check, what 3: repeated timeout notice
    private static class HeartbeatHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Example: the last message arrives at 20 s. The check at 30 s sees 10 s of silence
            // and reschedules. The check at 60 s sees 40 s and sets the timeout. Silence is
            // therefore found 30 to 60 s after the last message.
            switch (msg.what) {
                case 2:
                    if (!heartbeatTimedOut) {
                        long diff = System.currentTimeMillis() - lastMessageTime;
                        //断开超时
                        if (diff >= 30000L) {
                            heartbeatTimedOut = true;

                            // 启动一般的消息超时检查，如果断开了就没必要一直PING
                            scheduleTimeoutCheck();
                        } else {
                            scheduleHeartbeat();
                        }
                    }
                    break;

                case 3:
                    // While timed out, listeners get code 3 every 5 s until a message arrives or
                    // stop() runs.
                    if (heartbeatTimedOut) {
                        notifyListeners(3);
                        scheduleTimeoutCheck();
                    }
                    break;

                default:
                    break;
            }
        }
    }

}
