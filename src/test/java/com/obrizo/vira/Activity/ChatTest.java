package com.obrizo.vira.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.obrizo.vira.App.ChatPushService;
import com.obrizo.vira.App.G;
import com.obrizo.vira.Models.Message;
import com.obrizo.vira.R;
import com.obrizo.vira.ServerTest;
import com.obrizo.vira.util.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Chat contacts and chat (history, send, read state, pushes, the offline queue). */
public class ChatTest extends ServerTest {

    private static void login() {
        // The session of the manager (code 1000, post 1), written straight into the prefs.
        prefs().edit().putString("user", "admin").putString("code", "1000").putString("org", "1")
                .putString("NAME", "Admin").putInt("post", 1).commit();
    }

    private static String addUser(String name) {
        // Every added user is in org 1, part 1, post 1.
        return post("test.php", "org", "1", "name", name, "username", name, "pass", "1", "post", "1", "part", "1");
    }

    /** ChatActivity with the extras SendMessage gives it. */
    private static ChatActivity open(String userId) {
        Intent intent = new Intent().putExtra("userId", userId).putExtra("NAME_USER", "Ali");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** The conversation admin <-> userId as the server stores it. */
    private static String conversation(String userId) {
        return post("getUserMessages.php", "received_by", userId, "sent_by", "1000", "org", "1");
    }

    /** The chat rows as laid out on the screen. */
    private static List<View> rows(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.main_recycler);
        // A RecyclerView has no child views until it is measured and laid out. 2000 px keeps every
        // row of these short chats on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static List<String> texts(ChatActivity chat) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(chat)) texts.add(((TextView) row.findViewById(R.id.textViewMessage)).getText().toString());
        return texts;
    }

    /** Hands the pushes the server queued for a user to the app's push service, as the push host would. */
    private static void deliver(String code) throws Exception {
        JSONArray pushes = new JSONArray(sql("SELECT data FROM pushes WHERE code = ? ORDER BY id", code));
        // Deleted once read, so a later deliver hands each push over only once.
        sql("DELETE FROM pushes WHERE code = ?", code);
        ChatPushService service = Robolectric.setupService(ChatPushService.class);
        for (int i = 0; i < pushes.length(); i++) {
            JSONObject push = new JSONObject(pushes.getJSONObject(i).getString("data"));
            Map<String, String> data = new HashMap<>();
            for (Iterator<String> keys = push.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // RemoteMessage data is a string-to-string map, so every value goes in as a
                // string.
                data.put(key, push.getString(key));
            }
            service.onMessageReceived(new RemoteMessage(data));
        }
        // Runs the UI work the service posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.message_et)).setText(text);
        chat.findViewById(R.id.send_btn).performClick();
    }

    private static int icon(View row) {
        // The resource id of the status icon: ic_schedule while queued, ic_check once sent.
        return shadowOf(((ImageView) row.findViewById(R.id.schedule_iv)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void contactsListOthersWithUnreadBadgesAndOpenTheirChat() {
        login();
        String ali = addUser("Ali");
        addUser("Sara");
        // Two unread from Ali and none from Sara, so one badge is shown and one is hidden.
        G.chatUtils.setUnReadMessage(ali, 2);
        SendMessage contacts = Robolectric.buildActivity(SendMessage.class).setup().get();
        RecyclerView list = contacts.findViewById(R.id.ls);
        waitUntil(() -> list.getChildCount() == 2); // the user himself is left out
        View aliRow = list.getChildAt(0), saraRow = list.getChildAt(1);
        assertEquals("Ali", ((TextView) aliRow.findViewById(R.id.name)).getText().toString());
        assertEquals("2", ((TextView) aliRow.findViewById(R.id.unread)).getText().toString());
        assertEquals(View.VISIBLE, aliRow.findViewById(R.id.unread).getVisibility());
        assertEquals(View.GONE, saraRow.findViewById(R.id.unread).getVisibility());
        aliRow.performClick();
        Intent chat = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ali, chat.getStringExtra("userId"));
        assertEquals("Ali", chat.getStringExtra("NAME_USER"));

        // an org without users: the "[]" reply ends in the error toast, not a crash
        prefs().edit().putString("org", "9").commit();
        Robolectric.buildActivity(SendMessage.class).setup();
        waitUntil(() -> "خطایی رخ داده است!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pushesBringMessagesUnreadBadgesAndReadMarks() throws Exception {
        login(); // A is the manager, 1000
        String b = addUser("Sara");
        ActivityController<ChatActivity> chatA = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", b)).setup();
        send(chatA.get(), "Hi");
        waitUntil(() -> icon(rows(chatA.get()).get(0)) == R.drawable.ic_check);
        chatA.pause().stop().destroy(); // A leaves the chat

        // B's contact list is handed B's pushes: A's row shows one unread message
        prefs().edit().putString("code", b).commit();
        ActivityController<SendMessage> contacts = Robolectric.buildActivity(SendMessage.class).setup();
        RecyclerView list = contacts.get().findViewById(R.id.ls);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.unread).getVisibility());
        deliver(b);
        assertEquals("1", text(row(list, 0), R.id.unread));

        // A opens the chat again; B opens his: the count is reset and the server marks it read
        prefs().edit().putString("code", "1000").commit();
        // A's chat is built while the prefs hold A's code, and only then is the session switched
        // to B.
        ChatActivity chatA2 = open(b);
        prefs().edit().putString("code", b).commit();
        row(list, 0).performClick();
        // The click only records the started intent, so the list is paused by hand, as a launch
        // would pause it.
        contacts.pause();
        ActivityController<ChatActivity> chatB = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(contacts.get()).getNextStartedActivity()).setup();
        assertEquals("مدیر سیستم", text(chatB.get(), R.id.detail));
        // Opening the chat resets A's unread count.
        assertEquals(0, G.chatUtils.getUserUnReadMessage("1000"));
        // The history loads and the server stores the message as read (state 1).
        waitUntil(() -> texts(chatB.get()).equals(Arrays.asList("Hi")) && conversation(b).contains("\"state\":1"));

        // A's chat, handed A's push, shows the read mark
        deliver("1000");
        // The read push from B's chat turns on A's read mark.
        waitUntil(() -> rows(chatA2).get(0).findViewById(R.id.read_state).getVisibility() == View.VISIBLE);

        // B's chat, left and resumed, shows a new message from A once, and at once
        chatB.pause().resume();
        send(chatA2, "Again");
        // Waits until the server has the message, so the push to B is queued.
        waitUntil(() -> icon(rows(chatA2).get(1)) == R.drawable.ic_check);
        deliver(b);
        assertEquals(Arrays.asList("Hi", "Again"), texts(chatB.get()));
        // The count stays 0 because B's chat is open.
        assertEquals(0, G.chatUtils.getUserUnReadMessage("1000"));
    }

    @Test
    public void historyRowsShowTheirPictureAndTodaysMessagesOneDateHeader() throws Exception {
        login();
        String ali = addUser("Ali");
        File picture = File.createTempFile("chat", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A message from Ali whose picture is a local PNG file.
        post("sendChatMessage.php", "received_by", "1000", "sent_by", ali, "org", "1", "message", "photo",
                "imageUrl", Uri.fromFile(picture).toString(), "sendingTime", "1");
        // The default Locale is shared by the whole JVM, so it is restored in finally.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("fa")); // Persian digits
        try {
            ChatActivity chat = open(ali);
            waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // Picasso delivers in batches
                return rows(chat).size() == 1 && ((ImageView) rows(chat).get(0).findViewById(R.id.imageView)).getDrawable() != null;
            });
            send(chat, "Salam"); // today, as the picture: no second date header
            assertEquals(View.GONE, rows(chat).get(1).findViewById(R.id.date_layout).getVisibility());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** How many times the server holds text in the conversation admin <-> userId. */
    private static int stored(String userId, String text) {
        // n matches split the text into n + 1 pieces, so two copies give 3 pieces and a count of
        // 2. text is read as a regex, so it must hold no special characters.
        return conversation(userId).split("\"message\":\"" + text + "\"").length - 1;
    }

    @Test
    public void messageSentWhileServerIsUnreachableIsQueuedAndSentLater() {
        login();
        String ali = addUser("Ali");
        G.url = UNREACHABLE;
        ChatActivity offline = open(ali);
        send(offline, "Later");
        // Waits for the failed send task to end, so the message is queued.
        waitUntil(() -> ((AsyncTask<?, ?, ?>) offline.myTask).getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(R.drawable.ic_schedule, icon(rows(offline).get(0)));
        PreferenceUtils queue = new PreferenceUtils(context());
        assertEquals("Later", queue.getWatingMessages().get(0).getMessage());
        send(offline, "Two"); // typed after the failed send: it waits behind "Later"

        // back online: a pull to refresh sends both
        G.url = url;
        offline.onRefresh();
        waitUntil(() -> icon(rows(offline).get(1)) == R.drawable.ic_check && queue.getWatingMessages().isEmpty());
        assertEquals(R.drawable.ic_check, icon(rows(offline).get(0)));
        // Each text is stored exactly once, so the retry must not resend.
        assertEquals(1, stored(ali, "Later"));
        assertEquals(1, stored(ali, "Two"));

        // a message still queued when the chat is opened again is shown, then sent, once, also
        // when another is typed while it is being sent
        G.url = UNREACHABLE;
        send(offline, "Again");
        waitUntil(() -> ((AsyncTask<?, ?, ?>) offline.myTask).getStatus() == AsyncTask.Status.FINISHED);
        // Only "Again" is queued, because the earlier ones were sent.
        assertEquals(1, queue.getWatingMessages().size());
        G.url = url;
        CountDownLatch slow = new CountDownLatch(1); // the requests wait until "Third" is typed
        // SERIAL_EXECUTOR runs one AsyncTask at a time, so this blocking job holds back every task
        // queued after it until the latch opens.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                slow.await();
            } catch (InterruptedException ignored) {
            }
        });
        ChatActivity chat = open(ali);
        send(chat, "Third");
        slow.countDown();
        // The history and the queue are shown in order, each once.
        waitUntil(() -> texts(chat).equals(Arrays.asList("Later", "Two", "Again", "Third")) && queue.getWatingMessages().isEmpty());
        assertEquals(1, stored(ali, "Third"));
        assertEquals(1, stored(ali, "Again"));

        // a message queued for Ali goes to Ali when Sara's chat is opened first
        String sara = addUser("Sara");
        G.url = UNREACHABLE;
        send(chat, "ForAli");
        waitUntil(() -> ((AsyncTask<?, ?, ?>) chat.myTask).getStatus() == AsyncTask.Status.FINISHED);
        G.url = url;
        // Opening any chat sends each queued message to its own receiver, not to the open chat's
        // user.
        open(sara);
        waitUntil(() -> queue.getWatingMessages().isEmpty());
        assertEquals(1, stored(ali, "ForAli"));
        assertEquals(0, stored(sara, "ForAli"));
    }

    @Test
    public void leavingTheChatStoresOnlyTheUnsentMessagesOfTheQueue() {
        login();
        String ali = addUser("Ali");
        ChatActivity chat = open(ali);
        // Waits until the history load has finished.
        waitUntil(() -> chat.emptyView.getVisibility() == View.VISIBLE); // no history
        // The app's own flows drop a message from the queue before the server's created_at marks
        // it sent, so two confirmed messages ahead of an unsent one are put in place here.
        for (String text : new String[]{"one", "two", "three"}) {
            Message message = new Message("1000", ali, text, false);
            message.setSendingTime(text);
            // setSentAt marks the first two as confirmed by the server.
            if (!text.equals("three")) message.setSentAt("1405-01-01 10:00:00");
            // A static list, so it is shared by every ChatActivity.
            ChatActivity.watingMessages.add(message);
        }
        chat.onBackPressed();
        List<Message> stored = new PreferenceUtils(context()).getWatingMessages();
        assertEquals(1, stored.size());
        assertEquals("three", stored.get(0).getMessage());
    }
}
