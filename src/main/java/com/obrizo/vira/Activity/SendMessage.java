/*
 * Lists the other users of the signed-in user's organisation and opens a chat with whichever one
 * is tapped. give_list posts the stored "org" value to users.php on a background task, then
 * rebuilds the shared G.messages list on the main thread. AdapterNote reads that same list and
 * asks G.chatUtils for each row's unread count at bind time. An "updateChatPage" broadcast,
 * registered only while the screen is resumed, redraws the rows so those counts are read again.
 * Coming back to the screen through onRestart downloads the list again.
 */
package com.obrizo.vira.Activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrizo.vira.Adapters.StructTask;
import com.obrizo.vira.App.CircleTransform;
import com.obrizo.vira.App.G;
import com.obrizo.vira.App.Webservice;
import com.obrizo.vira.R;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Objects;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendMessage extends AppCompatActivity {

    private static final String TAG = "SendMessage";
    private static final int RC_PHOTO_PICKER = 120;
    public BroadcastReceiver mRegistrationBroadcastReceiver;
    ImageView btnBack;
    RecyclerView ls;
    private AdapterNote adapter;
    private ProgressDialog pd;
    private SharedPreferences shared;

    private ProgressDialog mProgressDialog;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Turns off every StrictMode thread check for the main thread before any work starts.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.activity_send_message);
        shared = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        // Later code, such as the error toasts, uses G.context, so this screen sets itself as the
        // current one.
        G.context = this;
        G.activity = this;

        btnBack = findViewById(R.id.btnBack);

        pd = new ProgressDialog(this);
        pd.setCancelable(false);

        // A missing connection only triggers a toast; give_list below still sends its request.
        if (!isNetworkAvailable())
            Toast.makeText(this, "اینترنت متصل نیست", Toast.LENGTH_SHORT).show();

        btnBack.setOnClickListener(v -> finish());

        ls = findViewById(R.id.ls);
        ls.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps the G.messages list itself, so give_list's clear and add calls change
        // what it shows, but only after notifyDataSetChanged.
        adapter = new AdapterNote(G.messages, this);
        ls.setAdapter(adapter);

        give_list();


        // Each screen holds its own receiver (no static field keeps a destroyed screen alive);
        // onResume registers it and onPause unregisters it.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("TAG", "onReceive: ");

                // requireNonNull throws a NullPointerException for an intent with no action. The
                // receiver does not reload the list; it only redraws it, and each bind fetches
                // fresh unread counts.
                if (Objects.requireNonNull(intent.getAction()).equals("updateChatPage")) {
                    Log.d("TAG", "onReceiveInChat: " + intent.getStringExtra("userId"));

                    adapter.notifyDataSetChanged();
                }

            }
        };

    }


    /**
     * Returns true only when the active network reports itself connected. If there is no
     * ConnectivityManager, it throws AssertionError instead of returning false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        throw new AssertionError();
    }

    public void give_list() {

        // The blocking dialog stays up until onPostExecute runs on the main thread.
        showLoading();
        final ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("org", shared.getString("org", "0")));
        new AsyncTask<Object, Object, String>() {

            @Override
            protected String doInBackground(Object... parms) {
                return Webservice.readUrl(G.url + "users.php", params);
            }

            @Override
            protected void onPostExecute(String result) {
                // A null result dismisses the dialog and shows nothing. A body of exactly "[]", or
                // one containing "Error", gets the generic error toast.
                dismissLoading();
                if (result != null) {
                    if (!result.equals("[]") && !result.contains("Error")) {
                        try {
                            JSONArray array = new JSONArray(result);
                            if (array.length() < 1) {
                                Toast.makeText(SendMessage.this, "لیست خالی میباشد", Toast.LENGTH_LONG).show();
                                dismissLoading();

                            }


                            // The list is cleared only after the response parses as a JSON array,
                            // so a body that is not an array leaves the old rows in place.
                            G.messages.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                StructTask s = new StructTask();

                                // The numeric "code" becomes the user id string, and the avatar
                                // URL is built from it. For example, code 42 gives userID "42" and
                                // avatar G.url + "upload/42.jpg".
                                s.userID = "" + object.getInt("code");
                                s.userName = object.getString("name");
                                s.userAvatar = G.url + "upload/" + s.userID + ".jpg";
                                s.userUnRead = "0";
                                // the logged-in user is left out of the list
                                if (!s.userID.equals(shared.getString("code", "0")))
                                    G.messages.add(s);

                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A JSONException can stop the loop partway, after G.messages was
                            // cleared, so the adapter is refreshed to show only the rows added so
                            // far.
                            adapter.notifyDataSetChanged();
                            Toast.makeText(G.context, "خطایی رخ داده است!", Toast.LENGTH_SHORT).show();
                        }
                    } else
                        Toast.makeText(G.context, "خطایی رخ داده است!", Toast.LENGTH_SHORT).show();

                }


            }
        }.execute();
    }


    public class AdapterNote extends RecyclerView.Adapter<AdapterNote.ViewHolder> {

        public ArrayList<StructTask> users = new ArrayList<>();
        Context context;


        public AdapterNote(ArrayList<StructTask> users, Context context) {
            this.users = users;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SendMessage.this).inflate(R.layout.adapter_message, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // The unread count is written back into the shared StructTask on every bind, so the
            // row always shows the latest value from G.chatUtils.
            final StructTask u = users.get(position);

            u.userUnRead = String.valueOf(G.chatUtils.getUserUnReadMessage(u.userID));

            holder.fill(u);
            Log.d("TAG", "chatA: userId " + u.userID);
            Log.d("TAG", "chatA: count " + G.chatUtils.getUserUnReadMessage(u.userID));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // ChatActivity receives the row's id under "userId" and its display name under
                    // "NAME_USER".
                    Intent i = new Intent(context, ChatActivity.class);
                    i.putExtra("userId", u.userID);
                    i.putExtra("NAME_USER", u.userName);
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView name, unread;
            ImageView avatar;
            ViewGroup layoutRoot;


            ViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.name);
                unread = view.findViewById(R.id.unread);
                avatar = view.findViewById(R.id.avatar);
                layoutRoot = view.findViewById(R.id.root);

            }


            void fill(StructTask item) {
                name.setText(item.userName);

                unread.setText(item.userUnRead);
                // The count is a string, so the badge is hidden only when it is exactly "0".
                if (item.userUnRead.equals("0"))
                    unread.setVisibility(View.GONE);
                else
                    unread.setVisibility(View.VISIBLE);

                // The same user icon serves as both the placeholder and the fallback when the
                // avatar URL fails to load.
                Picasso.get().load(item.userAvatar).error(getResources().getDrawable(R.drawable.ic_user)).placeholder(getResources().getDrawable(R.drawable.ic_user)).transform(new CircleTransform())
                        .into(avatar);

            }
        }


    }

    public void openChat(String userId) {
        showLoading();
    }


    private void revertCustomChatConfig() {
    }

    public void showError(String errorMessage) {
        // Only this exact message text gets its own toast; every other message is logged under
        // "errorMessage" before the general network toast.
        if (errorMessage.equals("Can not connect to qiscus server!")) {
            Toast.makeText(this, "مشکل در شبکه1", Toast.LENGTH_SHORT).show();
        } else {
            Log.e("errorMessage", errorMessage);
            Toast.makeText(this, "مشکل در شبکه", Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoading() {
        // The dialog is created once and reused, and the isShowing check stops a second show while
        // a load is running.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(" لطفا صبر کنید ...");
        }
        mProgressDialog.setCancelable(false);
        if (!mProgressDialog.isShowing()) {

            mProgressDialog.show();
        }
    }

    public void dismissLoading() {
        // Does nothing if showLoading was never called.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        give_list();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // From API 33 the platform call takes the not-exported flag directly; below that,
        // ContextCompat handles the same flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("updateChatPage"), RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, mRegistrationBroadcastReceiver, new IntentFilter("updateChatPage"), RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mRegistrationBroadcastReceiver);
    }
}
