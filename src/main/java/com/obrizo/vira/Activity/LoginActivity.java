/*
 * Signs a user in. The button checks that both fields are filled and that a network is reported,
 * then posts the user name and password to login.php on a background task behind a progress
 * dialog. A JSON object answer is copied by save into the "Prefs" preferences, which the rest of
 * the app reads, and MainActivity replaces this screen. An answer of "0", a non-object answer, no
 * answer at all, or an object without "code" or "org" keeps the user here and shows a toast.
 */
package com.obrizo.vira.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obrizo.vira.App.G;
import com.obrizo.vira.App.Webservice;
import com.obrizo.vira.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private EditText username, password;
    /**
     * Opened in onCreate on the same "Prefs" file that MainActivity reads, so whatever save writes
     * is what the home screen shows.
     */
    private SharedPreferences shared;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept the inflation of this screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Point the shared globals in G at this screen before anything else can use them.
        G.context = this;
        G.activity = this;
        shared = getSharedPreferences("Prefs", MODE_PRIVATE);

        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        Button btn = findViewById(R.id.register_btn);

        // The last signed-in user name is offered again.
        username.setText(shared.getString("user", ""));

        btn.setOnClickListener(v -> {
            // Only the user name is trimmed. The password is sent exactly as typed, so leading or
            // trailing spaces stay part of it.
            String user = username.getText().toString().trim();
            String pass = password.getText().toString();
            if (user.length() == 0 || pass.length() == 0)
                Toast.makeText(LoginActivity.this, "نام کاربری و رمز عبور را وارد کنید", Toast.LENGTH_SHORT).show();
            else if (!isNetworkConnected())
                Toast.makeText(LoginActivity.this, "اینترنت متصل نیست", Toast.LENGTH_SHORT).show();
            else
                login(user, pass);
        });
    }

    /**
     * Returns true whenever the system reports an active network. It does not look at that
     * network's connected state.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm != null ? cm.getActiveNetworkInfo() : null;
        return ni != null;
    }

    private void login(final String user, final String pass) {
        final ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("username", user));
        params.add(new BasicNameValuePair("pass", pass));

        new AsyncTask<Object, Object, String>() {
            // Created together with the task on the UI thread, before execute runs, so
            // onPreExecute and onPostExecute both see the same dialog.
            private ProgressDialog pd = new ProgressDialog(LoginActivity.this);

            @Override
            protected void onPreExecute() {
                // Not cancellable, so the screen stays blocked and the button can't be pressed
                // again until an answer or a failure comes back.
                pd.setCancelable(false);
                pd.setMessage("در حال ورود");
                pd.show();
            }

            @Override
            protected String doInBackground(Object... objects) {
                return Webservice.readUrl(G.url + "login.php", params);
            }

            @Override
            protected void onPostExecute(String result) {
                // Closed first, so it disappears whatever the outcome below is.
                pd.dismiss();
                if (result == null) {
                    Toast.makeText(LoginActivity.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                    return;
                }
                // "0" is the login endpoint's answer for an unknown user or a wrong password.
                if (result.trim().equals("0") || !result.trim().startsWith("{")) {
                    Toast.makeText(LoginActivity.this, "نام کاربری یا رمز عبور اشتباه است", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // getString for "code" or "org" throws before apply runs, so a reply missing
                    // either key stores nothing and the screen stays open.
                    save(user, pass, new JSONObject(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "خطا در دریافت اطلاعات", Toast.LENGTH_SHORT).show();
                    return;
                }
                // finish removes the login screen, so pressing back from MainActivity does not
                // return here.
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        }.execute();
    }

    /**
     * Stores the keys the other screens read, with the types they read them with:
     * "post" and the four shift parts are ints, the two flags booleans, all the rest strings.
     */
    private void save(String user, String pass, JSONObject object) throws JSONException {
        // A missing or blank shift time becomes "0:00", which hourMinute turns into {0, 0}.
        String start = text(object, "start", "0:00");
        String end = text(object, "end", "0:00");
        int[] s = hourMinute(start);
        int[] e = hourMinute(end);

        // Every key is written on each login, even when the reply lacks it. Defaults then replace
        // whatever a previous user left. apply writes the whole set at once, in the background.
        shared.edit()
                .putString("user", user)
                .putString("PASSWORD", pass)
                .putString("code", object.getString("code"))
                .putString("org", object.getString("org"))
                .putString("name_org", object.optString("name_org", ""))
                .putString("NAME", object.optString("name", ""))
                .putInt("post", object.optInt("post", 0))
                .putString("part", text(object, "part", "1"))
                .putString("semat", object.optString("post_name", ""))
                .putString("start", start)
                .putString("end", end)
                .putInt("saatSTART", s[0])
                .putInt("daqiqeSTART", s[1])
                .putInt("saatEND", e[0])
                .putInt("daqiqeEND", e[1])
                // lat/lon are parsed as doubles by the screens that read them, so a missing
                // location is stored as "0".
                .putString("lat", text(object, "lat", "0"))
                .putString("lon", text(object, "lon", "0"))
                .putString("qrcode", object.optString("qrcode", ""))
                .putBoolean("haveToGPS", object.optInt("haveToGPS", 0) == 1)
                .putBoolean("haveToSelfie", object.optInt("haveToSelfie", 0) == 1)
                .apply();
    }

    /**
     * JSON null, a missing key and a blank value all give the fallback. For example, a "part" of "
     * " is stored as "1".
     */
    private static String text(JSONObject object, String key, String fallback) {
        if (object.isNull(key)) return fallback;
        String value = object.optString(key, fallback).trim();
        return value.length() == 0 ? fallback : value;
    }

    /**
     * "H:MM" to {hour, minute}; anything unreadable counts as 0.
     */
    private static int[] hourMinute(String time) {
        // "8:30" gives {8, 30} and "8" gives {8, 0}. "x:30" gives {0, 30} because an unparsable
        // part stays 0. Parts after the second are ignored.
        int[] hm = new int[2];
        String[] parts = time.trim().split(":");
        for (int i = 0; i < 2 && i < parts.length; i++) {
            try {
                hm[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return hm;
    }
}
