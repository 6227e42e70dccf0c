package com.obrizo.vira.App;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obrizo.vira.Activity.ChatActivity;

import java.util.Map;

/**
 * Receives the chat pushes and hands them to the screens by broadcast. Data: "type" is "state"
 * when "userId" has read this user's messages; otherwise it is a message from "userId" with
 * "message" and "date" (its created_at).
 */
public class ChatPushService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String userId = data.get(ChatActivity.KEY_USER_ID);
        // A state push only marks the change and broadcasts it. It adds no unread count and sends
        // none of the message broadcasts.
        if ("state".equals(data.get("type"))) {
            G.chatUtils.updateMessageState(userId, true);
            broadcast(new Intent("messageState").putExtra(ChatActivity.KEY_USER_ID, userId));
            return;
        }
        // A message is unread unless a chat screen is in the foreground.
        if (!G.activityIsRunning) {
            G.chatUtils.setUnReadMessage(userId, G.chatUtils.getUserUnReadMessage(userId) + 1);
        }
        // Both broadcasts go out whether or not a chat is open. messageReceived carries the text
        // for an open chat, and updateChatPage lets lists refresh.
        broadcast(new Intent("messageReceived").putExtra(ChatActivity.KEY_USER_ID, userId)
                .putExtra(ChatActivity.KEY_USER_MESSAGE, data.get(ChatActivity.KEY_USER_MESSAGE))
                .putExtra(ChatActivity.KEY_MESSAGE_DATE, data.get(ChatActivity.KEY_MESSAGE_DATE)));
        broadcast(new Intent("updateChatPage").putExtra(ChatActivity.KEY_USER_ID, userId));
    }

    /** The receivers are not exported, so the broadcast names this app's package. */
    private void broadcast(Intent intent) {
        sendBroadcast(intent.setPackage(getPackageName()));
    }
}
