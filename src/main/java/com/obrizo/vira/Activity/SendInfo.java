/*
 * Collects an announcement's title and text and posts them to the server on a background AsyncTask
 * through Webservice.readUrl. The send button is disabled while a request is running and enabled
 * again on any failure, so each press starts at most one request.
 */
package com.obrizo.vira.Activity;

import android.content.Context;
import android.content.SharedPreferences;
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

/**
 * A manager's form for a new announcement (title and text), sent to addEtelayie.php for the
 * stored org with the stored NAME as sender; closes when the server answers "1", and
 * listEtelayie reloads its list on return.
 */
public class SendInfo extends AppCompatActivity {

    private SharedPreferences shared;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_info);
        // This is the same "Prefs" file that G.preferences opens, so the org and NAME sent below
        // are the ones stored there.
        shared = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        EditText title = findViewById(R.id.edttitle);
        EditText text = findViewById(R.id.edtmessage);
        Button send = findViewById(R.id.sendbtn);

        send.setOnClickListener(v -> {
            String subject = title.getText().toString().trim();
            String message = text.getText().toString().trim();
            // Both fields are checked after trimming, so text made only of spaces counts as empty
            // and no request is made.
            if (subject.length() == 0 || message.length() == 0) {
                Toast.makeText(SendInfo.this, "عنوان و متن اطلاعیه را وارد کنید", Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<NameValuePair> params = new ArrayList<>();
            // A missing org preference sends "0", and a missing NAME sends an empty sender.
            params.add(new BasicNameValuePair("org", "" + shared.getString("org", "0")));
            params.add(new BasicNameValuePair("Subject", subject));
            // Parameter names are sent exactly as written, including case and spelling.
            params.add(new BasicNameValuePair("Messege", message));
            params.add(new BasicNameValuePair("sender", "" + shared.getString("NAME", "")));
            // Disabled before the task starts, so a second tap can't send a duplicate
            // announcement.
            send.setEnabled(false);

            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    // Runs off the main thread because readUrl blocks; a network failure or HTTP
                    // error comes back as null.
                    return Webservice.readUrl(G.url + "addEtelayie.php", params);
                }

                @Override
                protected void onPostExecute(String result) {
                    // Only the reply "1" counts as success, after trimming, so "1\n" passes; null,
                    // "0" or any other text falls to the error branch.
                    if (result != null && result.trim().equals("1")) {
                        Toast.makeText(SendInfo.this, "اطلاعیه ارسال شد", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // Re-enabled so the user can retry; the typed title and text are kept.
                        send.setEnabled(true);
                        Toast.makeText(SendInfo.this, "خطایی رخ داده است!", Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        });
    }
}
