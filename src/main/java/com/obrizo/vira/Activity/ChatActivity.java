/*
 * Runs a one-to-one chat screen that loads the thread with one other user from the server, shows
 * it through a ChatThreadAdapter, and sends typed messages one at a time through a queue. Each
 * typed message is added to the adapter, to the static in-memory list watingMessages and to its
 * stored copy in PreferenceUtils. A sendMessage task posts the head of that list and, on success,
 * removes it and starts the next, so the sent flag marks a running or stalled chain. Failed sends
 * stay stored and are retried by senWaitingMessages on creation or on swipe-to-refresh. A
 * broadcast receiver registered in onResume and removed in onPause either appends an incoming
 * message from the same user or reloads the thread when a state change arrives.
 */
package com.obrizo.vira.Activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obrizo.vira.Adapters.ChatThreadAdapter;
import com.obrizo.vira.App.G;
import com.obrizo.vira.App.Webservice;
import com.obrizo.vira.Models.Message;
import com.obrizo.vira.R;
import com.obrizo.vira.util.PreferenceUtils;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the swipe-to-refresh listener, where a pull retries queued messages rather than
 * reloading the thread.
 */
public class ChatActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {


    ChatThreadAdapter chatAdapter;
    RecyclerView recyclerView;
    ImageView sendButton;
    TextView emptyView;
    ImageView emptyImageView;
    /**
     * Request pairs for loading the thread, built once in onCreate from the intent's userId and
     * the stored "code" and "org" values.
     */
    ArrayList<NameValuePair> params;
    /**
     * Base pairs for sending. The click handler and uploadImage append more pairs to this same
     * list, and sendMessage copies every pair except the three per-message names from it.
     */
    ArrayList<NameValuePair> messageParams;
    /**
     * Swaps sender and receiver relative to params. It is used only when the stored unread count
     * for this partner is above zero.
     */
    ArrayList<NameValuePair> state_params;
    JSONArray array = null;
    JSONObject object = null;
    private ProgressDialog pd;
    private SharedPreferences shared;
    private String sent_by;
    EditText messageEditTet;
    public static Message sendingMessage;
    PreferenceUtils preferenceUtils;
    public static String date;
    /**
     * Static, so it outlives this activity instance. Index 0 is always the message the running
     * chain is sending, and senWaitingMessages replaces the whole list with the stored copy.
     */
    static List<Message> watingMessages = new ArrayList<>();
    /**
     * True while a chain runs, and also after a failure stops one. The click handler starts a new
     * chain only when this is false.
     */
    boolean sent = false;
    private String sendingMessageTime;
    /**
     * The newest sendMessage task. senWaitingMessages checks its status, and onBackPressed cancels
     * it.
     */
    sendMessage myTask;
    /**
     * Matches the picker result in onActivityResult to the request sent from the photo button.
     */
    private static final int RC_PHOTO_PICKER = 120;
    ImageButton mPhotoPickerButton;
    private String imagepath;
    public BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Extra names the receiver reads from incoming broadcasts.
     */
    public final static String KEY_MESSAGE_DATE = "date";
    public final static String KEY_USER_MESSAGE = "message";
    public final static String KEY_USER_ID = "userId";
    private static final String TAG = "ChatActivity";
    private String userId;
    SwipeRefreshLayout swipeRefreshLayout;
    Date currentLocalTime;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to this
        // screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // "code" supplies the current user's id used as sent_by, while "org" and "NAME" fill
        // request pairs. Each falls back to "0" when absent.
        shared = getSharedPreferences("Prefs", MODE_PRIVATE);
        // The chat partner's id. The requests and receiver checks below all use it.
        userId = getIntent().getStringExtra("userId");
        Log.d(TAG, "onCreate: " + userId);

        sent_by = shared.getString("code", "0");
        recyclerView = findViewById(R.id.main_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty and is filled by GetMessages. It receives sent_by as the
        // current user's id.
        chatAdapter = new ChatThreadAdapter(this, new ArrayList<>(), sent_by);
        recyclerView.setAdapter(chatAdapter);

        sendButton = findViewById(R.id.send_btn);
        emptyView = findViewById(R.id.emptyViwe);
        emptyImageView = findViewById(R.id.emptyIv);
        mPhotoPickerButton = findViewById(R.id.photoPickerButton);
        preferenceUtils = new PreferenceUtils(this);
        messageEditTet = findViewById(R.id.message_et);
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        params = new ArrayList<>();
        params.add(new BasicNameValuePair("received_by", userId));
        params.add(new BasicNameValuePair("sent_by", sent_by));
        params.add(new BasicNameValuePair("org", shared.getString("org", "0")));
        messageParams = new ArrayList<>();
        messageParams.add(new BasicNameValuePair("received_by", userId));
        messageParams.add(new BasicNameValuePair("sent_by", sent_by));
        messageParams.add(new BasicNameValuePair("org", shared.getString("org", "0")));
        messageParams.add(new BasicNameValuePair("title", shared.getString("NAME", "0")));
        // Starts empty. uploadImage appends a further imageUrl pair to the list instead of
        // changing this one.
        messageParams.add(new BasicNameValuePair("imageUrl", ""));
        state_params = new ArrayList<>();
        state_params.add(new BasicNameValuePair("received_by", sent_by));
        state_params.add(new BasicNameValuePair("sent_by", userId));
        state_params.add(new BasicNameValuePair("org", shared.getString("org", "0")));


        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        TextView detail = findViewById(R.id.detail);
        String NAME_USER = "" + getIntent().getStringExtra("NAME_USER");
        if (NAME_USER.length() > 2) {
            detail.setText(NAME_USER);
        }
        // Without a connection only a toast is shown. Nothing is loaded or resent until a later
        // refresh retries the queue.
        if (isNetworkAvailable()) {
            new GetMessages().execute();
            // Runs alongside the thread fetch. Both are AsyncTasks started here on the UI thread.
            senWaitingMessages();
            // A positive stored unread count is reset to zero locally first, and then
            // updateMessageState reports it to the server with state_params.
            int unReadMessage = G.chatUtils.getUserUnReadMessage(userId);
            if (unReadMessage > 0) {
                G.chatUtils.setUnReadMessage(userId, 0);
                new updateMessageState().execute();
            }

        } else {
            Toast.makeText(this, "اینترنت متصل نیست", Toast.LENGTH_SHORT).show();
        }
        // Twelve-hour hours and minutes. The time zone is set on each click before formatting.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");

        PersianCalendar persianCalendar = new PersianCalendar();
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first message sent hides the empty-thread placeholders.
                if (emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                    emptyImageView.setVisibility(View.GONE);
                }
                String text = messageEditTet.getText().toString();
                // Empty input does nothing. Text made only of spaces is still sent.
                if (text.length() > 0) {
                    sendingMessage = new Message(sent_by, userId, "", false);
                    Date date = new Date();
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+4:30"));
                    String strDate = sdf.format(date);
                    // These epoch milliseconds become the message's sendingTime, the key used to
                    // find it in the queue, in the stored copy and in the adapter once the server
                    // replies.
                    long mili = date.getTime();
                    Log.e(TAG, "onClick: " + date);
                    sendingMessage.setMessage(text);
                    // sendMessage leaves out these names when it copies messageParams and adds the
                    // queued message's own values instead.
                    messageParams.add(new BasicNameValuePair("message", text));
                    messageParams.add(new BasicNameValuePair("sendingTime", String.valueOf(date)));
                    Message message = new Message(sent_by, userId, text, false);


                    if (persianCalendar.getPersianMonth() == 12) {
                        message.setDate(persianCalendar.getPersianYear() + 1, 1, persianCalendar.getPersianDay());
                    } else {
                        message.setDate(persianCalendar.getPersianYear(), persianCalendar.getPersianMonth() + 1, persianCalendar.getPersianDay());

                    }

                    message.setDate(persianCalendar.getPersianYear(), persianCalendar.getPersianMonth() + 1, persianCalendar.getPersianDay());
                    message.setSendingTime(String.valueOf(mili));
                    // addMessage returns the new item's adapter position, which is used for
                    // scrolling and stored on sendingMessage.
                    int position = chatAdapter.addMessage(message);
                    Log.d(TAG, "onClick**: " + position);
                    recyclerView.smoothScrollToPosition(position);
                    chatAdapter.notifyDataSetChanged();
                    // Records the last queue index before this message is appended, or 0 when the
                    // queue is empty. For example, with two messages waiting it stores 1.
                    sendingMessage.setPositionInList(watingMessages.size() > 0 ? watingMessages.size() - 1 : 0);
                    sendingMessage.setPositionInMain(position);
                    // The message is queued after it is shown, so it appears immediately even
                    // before the server confirms it. The stored copy keeps it until a send succeeds.
                    watingMessages.add(message);
                    preferenceUtils.addMessageToWaitingQueue(message);
                    // Starts a chain only when none is marked running. Otherwise the running chain
                    // reaches this message after those ahead of it.
                    if (!sent) {
                        sent = true;
                        myTask = new sendMessage();
                        myTask.execute(watingMessages.get(0));
                    }
                    messageEditTet.setText("");
                }
            }
        });

        // Opens a chooser for any image type, and the result comes back to onActivityResult under
        // RC_PHOTO_PICKER.
        mPhotoPickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Complete action using"),
                        RC_PHOTO_PICKER);
            }
        });

        // One receiver handles both actions, and each is ignored unless its userId extra equals
        // this chat's partner. An intent without an action makes requireNonNull throw.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("TAG", "onReceive: ");
                if (Objects.requireNonNull(intent.getAction()).equals("messageReceived")) {
                    Log.d("TAG", "onReceiveInChat: " + intent.getStringExtra(KEY_USER_ID));
                    if (intent.getStringExtra(KEY_USER_ID).equals(userId)) {
                        Log.d("TAG", "onReceiveInChat: " + intent.getStringExtra(KEY_USER_MESSAGE));
                        Log.d("TAG", "onReceiveInChat: " + intent.getStringExtra(KEY_MESSAGE_DATE));
                        // Built from the extras with sender and receiver reversed relative to
                        // outgoing messages, then shown without reloading the thread.
                        Message message = new Message();
                        message.setSent_by(userId);
                        message.setReceived_by(sent_by);
                        message.setMessage(intent.getStringExtra(KEY_USER_MESSAGE));
                        message.setSentAt(intent.getStringExtra(KEY_MESSAGE_DATE));
                        int position = chatAdapter.addMessage(message);
                        recyclerView.smoothScrollToPosition(position);
                    }
                } else if (Objects.requireNonNull(intent.getAction()).equals("messageState")) {
                    if (intent.getStringExtra(KEY_USER_ID).equals(userId)) {
                        // A state change reloads the whole thread from the server and passes false
                        // to chatUtils.updateMessageState for this partner.
                        new GetMessages().execute();
                        G.chatUtils.updateMessageState(userId, false);
                        Toast.makeText(context, "update", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        };

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick carrying the matching request code is handled.
        if (requestCode == RC_PHOTO_PICKER && resultCode == RESULT_OK) {
            Uri photoUri = data.getData();
            Log.d("TAG", "onActivityResult: " + photoUri.toString());
            Uri selectedImage = data.getData();

            try {
                // Read failures are only printed, and they do not stop the upload step below.
                MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            uploadImage(photoUri);
        }
    }

    /**
     * Resolves the picked content URI to a file path and appends it to messageParams as an
     * imageUrl pair, along with a message pair set to the word "message". No request is made here,
     * so the imageUrl pair travels with later sends because sendMessage copies it.
     */
    private void uploadImage(Uri mediaPath) {
        File file = new File(getPath(mediaPath));
        Uri uri = Uri.fromFile(file);
        imagepath = uri.getPath();
        messageParams.add(new BasicNameValuePair("imageUrl", file.getAbsolutePath()));
        messageParams.add(new BasicNameValuePair("message", "message"));
        if (imagepath != null) {
            imagepath.length();
        }
    }

    /**
     * Queries the MediaStore DATA column for the URI and returns the first row's value. It returns
     * null when the resolver gives no cursor.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String s = cursor.getString(column_index);
        cursor.close();
        Log.d("TAG", "getPath: " + s);
        return s;
    }

    @Override
    public void onRefresh() {
        // Posted to the view's message queue so the spinner is shown from a UI pass.
        // senWaitingMessages stops it again at once.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
                senWaitingMessages();
            }
        });
    }

    public void dismissLoading() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private ProgressDialog mProgressDialog;

    /**
     * The dialog is created once and reused. show is skipped while it is already visible, so
     * repeated calls never stack dialogs.
     */
    public void showLoading() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(" لطفا صبر کنید ...");
        }
        mProgressDialog.setCancelable(false);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Returns true only for an active network that reports itself connected. A missing
     * ConnectivityManager is treated as impossible and throws AssertionError.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) throw new AssertionError();
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Reloads the queue from preferences, treating a null stored list as empty. It restarts
     * sending from index 0 whenever anything is queued, unless a send chain is still running.
     */
    public void senWaitingMessages() {
        // The spinner stops first because this method is also what the refresh handler runs.
        swipeRefreshLayout.setRefreshing(false);
        // A running chain keeps its queue; a second chain would send its head twice.
        if (myTask != null && myTask.getStatus() != AsyncTask.Status.FINISHED)
            return;
        List<Message> temp = preferenceUtils.getWatingMessages();
        if (temp == null)
            temp = new ArrayList<>();
        // A new list replaces the in-memory queue; every typed message is stored as it is queued,
        // so the stored copy holds them all.
        watingMessages = new ArrayList<>();
        watingMessages.addAll(temp);
        Log.e(TAG, "senWaitingMessages: " + sendingMessageTime);
        // sent is set before the task starts, so a click during the send only queues its message.
        if (watingMessages.size() > 0) {
            sent = true;
            myTask = new sendMessage();
            myTask.execute(watingMessages.get(0));
        }
    }

    /**
     * Cancels the running send, drops messages flagged as sent, and stores the rest before
     * leaving. Webservice.cancelAll then stops outstanding requests.
     */
    @Override
    public void onBackPressed() {
        G.activityIsRunning = false;
        if (myTask != null) {
            myTask.cancel(true);
        }
        // Walking from the end keeps the lower indexes valid while items are removed.
        for (int i = watingMessages.size() - 1; i >= 0; i--) {
            Log.d(TAG, "onBackPressed: " + watingMessages.get(i).getMessage());
            if (watingMessages.get(i).isSent()) {
                watingMessages.remove(i);
            }
        }
        if (watingMessages.size() > 0) {
            // With an empty queue this is skipped, and the stored copy is left as it was.
            preferenceUtils.addMessagesToWaitingQueue(watingMessages);
        }
        Webservice.cancelAll();
        super.onBackPressed();

    }

    /**
     * Returns the first queued message with that sendingTime. When none matches it returns a new
     * empty Message, so callers never receive null.
     */
    private Message getMessageWithSendingTime(String sendingTime) {
        for (Message message : watingMessages) {
            if (message.getSendingTime().equals(sendingTime)) {
                Log.d(TAG, "getMessageWithSendingTime: " + message.getMessage());
                return message;
            }
        }
        Log.d(TAG, "getMessageWithSendingTime:2 ");
        return new Message();
    }

    /**
     * Matches queued messages by sendingTime, the same key getMessageWithSendingTime uses.
     */
    private void removeMessageWithSendingTime(String sendingTime) {
        for (Message message : watingMessages) {
            if (message.getSendingTime().equals(sendingTime)) {
                watingMessages.remove(message);
            }
        }
    }

    /**
     * Fetches the whole thread with params and replaces the adapter's list. The shared loading
     * dialog covers the request.
     */
    private class GetMessages extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("درحال دریافت اطلاعات");
            pd.setCancelable(false);
            showLoading();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Runs on the worker thread. A null reply is ignored, and one containing "Error" shows
            // the error toast.
            return Webservice.readUrl(G.url + "getUserMessages.php", params);
        }

        @Override
        protected void onPostExecute(String message) {

            dismissLoading();
            swipeRefreshLayout.setRefreshing(false);

            if (message != null) {
                if (message.contains("Error")) {
                    Toast.makeText(G.context, "خطایی رخ داده است!", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONArray array = new JSONArray(message);
                        int size = array.length();
                        List<Message> messageList = new ArrayList<>();
                        // G.messages is cleared, and the parsed messages go only into the adapter.
                        G.messages.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            Message currentMessage = new Message();
                            currentMessage.setSent_by(object.getString("sent_by"));
                            currentMessage.setSenderName(object.getString("sender_name"));
                            currentMessage.setSendingTime(object.getString("sending_time"));
                            currentMessage.setReceived_by(object.getString("received_by"));
                            currentMessage.setMessage(object.getString("message"));
                            currentMessage.setState(object.getInt("state"));
                            currentMessage.setImage_url(object.getString("image_url"));
                            currentMessage.setSentAt(object.getString("created_at"));

                            // created_at is split at the first space, and its date part is split
                            // at dashes into year, month and day integers. A part that is not a
                            // number throws NumberFormatException, which the JSONException handler
                            // does not catch.
                            String[] split = object.getString("created_at").split(" ");
                            String[] split2 = split[0].split("-");
                            currentMessage.setDate(Integer.parseInt(split2[0]), Integer.parseInt(split2[1]), Integer.parseInt(split2[2]));
                            messageList.add(currentMessage);

                        }
                        // Replaces the adapter's items with the freshly parsed list.
                        chatAdapter.swapList(messageList, true);
                        chatAdapter.notifyDataSetChanged();
                        if (messageList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyImageView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            emptyImageView.setVisibility(View.GONE);
                            // Scrolls toward the end of the thread so the newest message is in
                            // view.
                            recyclerView.smoothScrollToPosition(messageList.size());
                        }

                    } catch (JSONException e) {
                        // Parsing stops at the first bad entry. swapList is reached only after the
                        // loop, so the adapter keeps its earlier list.
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Posts state_params to the server once. A reply of "[]" or one containing "Error" shows the
     * error toast, and any other non-null reply shows a confirmation toast.
     */
    private class updateMessageState extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("درحال دریافت اطلاعات");
            pd.setCancelable(false);

        }

        @Override
        protected String doInBackground(String... urls) {
            return Webservice.readUrl(G.url + "updateMessageState.php", state_params);
        }

        @Override
        protected void onPostExecute(String message) {

            swipeRefreshLayout.setRefreshing(false);

            if (message != null) {
                if (message.equals("[]") || message.contains("Error")) {
                    Toast.makeText(G.context, "خطایی رخ داده است!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ChatActivity.this, "message state updated", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Sends one queued message and, on success, chains the next. An AsyncTask runs only once, so a
     * fresh instance is created for each message.
     */
    private class sendMessage extends AsyncTask<Message, Integer, Message> {

        /**
         * Only slot 0 is used here, and it holds the raw server reply.
         */
        String[] result = new String[3];
        /**
         * The request: messageParams's shared pairs, copied on the UI thread, and this message's own
         * receiver, text and sending time.
         */
        ArrayList<NameValuePair> sendParams = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pd != null) {
                pd.setMessage("درحال دریافت اطلاعات");
                pd.setCancelable(false);
            }
            // Runs on the UI thread before doInBackground, which is the same thread where clicks
            // append to messageParams.
            for (NameValuePair pair : messageParams) {
                if (!pair.getName().equals("received_by") && !pair.getName().equals("message") && !pair.getName().equals("sendingTime"))
                    sendParams.add(pair);
            }
        }

        @Override
        protected Message doInBackground(Message... message) {
            Message msg = message[0];
            // The message's own values fill the three excluded names. Each request therefore
            // carries the queued message's receiver, text and sendingTime, even when messageParams
            // holds pairs from later clicks.
            sendParams.add(new BasicNameValuePair("received_by", msg.getReceived_by()));
            sendParams.add(new BasicNameValuePair("message", msg.getMessage()));
            sendParams.add(new BasicNameValuePair("sendingTime", msg.getSendingTime()));
            BasicNameValuePair basicNameValuePair = new BasicNameValuePair("message", msg.getMessage());
            Log.e(TAG, "doInBackground: " + basicNameValuePair.getValue());
            Log.e(TAG, "doInBackground: " + msg.getMessage());
            // A blocking call on the worker thread. The reply is stored on the message for
            // onPostExecute to inspect.
            result[0] = Webservice.readUrl(G.url + "sendChatMessage.php", sendParams);
            msg.setResult(result[0]);
            return msg;
        }

        @Override
        protected void onPostExecute(Message message) {
            Log.e(TAG, "onPostExecute: " + result[0]);
            if (result != null) {
                // On failure (no reply, "[]" or an error), the message is saved to the persistent
                // queue and the chain stops. sent stays true, so new messages only queue until
                // senWaitingMessages restarts sending.
                if (result[0] == null || message.getResult().equals("[]") || message.getResult().contains("Error")) {
                    Toast.makeText(G.context, "خطایی رخ داده است!", Toast.LENGTH_SHORT).show();
                    message.setFailed(true);
                    // Stores the queued message that has this sendingTime. When none matches, a
                    // new empty Message is stored.
                    preferenceUtils.addMessageToWaitingQueue(getMessageWithSendingTime(message.getSendingTime()));
                } else {
                    sendingMessageTime = "4546";
                    // Clears the stored copy for this sendingTime before the in-memory queue
                    // advances.
                    preferenceUtils.clearMessagesFromWaitingQueue(message.getSendingTime());
                    message.setFailed(false);
                    String created_at = "";
                    try {
                        String s = "" + message.getResult();
                        // Only a reply that starts with a brace and is longer than ten characters
                        // is parsed. Otherwise created_at stays empty and the message is still
                        // treated as sent.
                        if (s.startsWith("{") && s.length() > 10) {
                            JSONObject jsonObject = new JSONObject(message.getResult());
                            created_at = jsonObject.getString("created_at");
                            sendingMessageTime = jsonObject.getString("sendingTime");
                        } else {
                            Log.e("ERRR send message", s);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Index 0 is removed because the chain always sends the queue head. For
                    // example, with three messages queued, success removes the first and starts a
                    // task for the next, and after the third succeeds sent becomes false.
                    watingMessages.remove(0);
                    if (watingMessages.size() > 0) {
                        myTask = new sendMessage();
                        myTask.execute(watingMessages.get(0));
                    } else {
                        sent = false;
                    }
                    // The adapter locates the shown message by sendingTime and receives
                    // created_at, which is empty when the reply was not parsed.
                    chatAdapter.updateMessageState(message.getSendingTime(), created_at);
                    Log.d(TAG, "position: " + chatAdapter.getPosition());
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * A separate sender that posts messageParams as they stand. On success it marks the queued
     * message at the recorded list index as sent, and it builds its own adapter and
     * PreferenceUtils from the given context.
     */
    class SendMessageAsyncTask extends AsyncTask<Message, Void, String[]> {

        ChatThreadAdapter adapter;
        List<Message> messages;
        int position;
        String[] result = new String[3];
        PreferenceUtils preferenceUtils;

        public SendMessageAsyncTask(Context context) {
            preferenceUtils = new PreferenceUtils(context);
            adapter = new ChatThreadAdapter(context, new ArrayList<>(), "demo_user");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String[] doInBackground(Message... message) {
            Message msg = message[0];
            // The stored copy is cleared before the request is made, whatever the outcome.
            preferenceUtils.clearMessagesFromWaitingQueue(msg.getSendingTime());
            result[0] = Webservice.readUrl(G.url + "sendChatMessage.php", messageParams);
            msg.setFailed(false);
            preferenceUtils.clearMessagesFromWaitingQueue(msg.getSendingTime());
            // The positions travel as strings in slots 1 and 2 of the result array.
            result[1] = String.valueOf(msg.getPositionInList());
            result[2] = String.valueOf(msg.getPositionInMain());
            return result;
        }

        @Override
        protected void onPostExecute(String[] message) {
            super.onPostExecute(message);
            if (result != null) {
                if (result[0] == null || result[0].equals("[]") || result[0].contains("Error")) {
                    Toast.makeText(G.context, "خطایی رخ داده است!", Toast.LENGTH_SHORT).show();
                } else {
                    // Slot 1 holds the queue index recorded when the message was clicked.
                    Message messageResult = watingMessages.get(Integer.parseInt(result[1]));
                    messageResult.setSent(true);
                    watingMessages.set(Integer.parseInt(result[1]), messageResult);
                    chatAdapter.updateMessageState(messageResult.getSendingTime(), result[0]);
                    if (watingMessages.size() > 0) {
                        new sendMessage().execute(watingMessages.get(Integer.parseInt(result[1] + "1")));
                    }


                    try {

                        JSONArray array = new JSONArray(message);
                        if (array.length() < 1) {
                            Toast.makeText(ChatActivity.this, "لیست خالی میباشد", Toast.LENGTH_LONG).show();
                        }
                        chatAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            Log.d("Main", "onResponse: " + result);

        }
    }

    /**
     * Registers the one receiver for both actions as not exported, so broadcasts from other apps
     * are not delivered to it. API 33 and later take the flag directly, and older versions go
     * through ContextCompat.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // G.activityIsRunning is true only between onResume and onPause, and back or destroy also
        // clear it.
        G.activityIsRunning = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("messageReceived"), RECEIVER_NOT_EXPORTED);
            registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("messageState"), RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, mRegistrationBroadcastReceiver, new IntentFilter("messageReceived"), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(this, mRegistrationBroadcastReceiver, new IntentFilter("messageState"), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        G.activityIsRunning = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registrations in onResume, so each pause removes the receiver that the
        // next resume registers again.
        unregisterReceiver(mRegistrationBroadcastReceiver);
        G.activityIsRunning = false;
    }
}
