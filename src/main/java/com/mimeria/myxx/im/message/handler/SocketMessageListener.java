/*
 * Listens for messages the RongCloud client receives over its connection, logs each one's id and
 * remaining count, and passes chat room messages on to ChatRoomManager's shared receiveListener.
 */
package com.mimeria.myxx.im.message.handler;

import android.util.Log;

import com.mimeria.myxx.live.chat.ChatRoomManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class SocketMessageListener implements RongIMClient.OnReceiveMessageListener {

    @Override
    public boolean onReceived(Message message, int i) {
        Log.d("RongIM", "----- socket message received -----");
        Log.d("RongIM", "message id = " + message.getMessageId());
        Log.d("RongIM", "message left = " + i);
        Log.d("RongIM", "----- socket message received -----");

        // Types are compared by their int value; all other conversation types are only logged.
        if (message.getConversationType().getValue() == Conversation.ConversationType.CHATROOM.getValue()) {
            ChatRoomManager.receiveListener.onReceived(message, i);
        }

        return false;
    }
}
