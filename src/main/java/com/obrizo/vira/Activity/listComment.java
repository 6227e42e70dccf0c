/*
 * Shows the entries returned by listcomments.php for the stored "org", fetching them again each
 * time the screen comes to the foreground. onCreate empties the shared G.Etelayie list and binds
 * the adapter to it; onResume calls download when a network is reported. download clears the list
 * and fetches in the background. On the UI thread it turns each JSON object into a StructEtelayie,
 * with HTML stripped and sender details appended.
 */
package com.obrizo.vira.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obrizo.vira.Adapters.AdapterEtelayie;
import com.obrizo.vira.App.G;
import com.obrizo.vira.App.Webservice;
import com.obrizo.vira.Models.StructEtelayie;
import com.obrizo.vira.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class listComment extends AppCompatActivity {
     public ListView ls;
    private AdapterEtelayie adapter;
    private ProgressBar pb;
    private SharedPreferences shared;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listcomment);
         shared = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        G.context = this;
        // Emptied so entries left in the shared list by an earlier screen are not shown.
        G.Etelayie.clear();
         pb = findViewById(R.id.pb);
        TextView desc = findViewById(R.id.desc);
        desc.setText("انتقادات و پیشنهادات");
        ImageView btnBack = findViewById(R.id.btnBack);
        shared = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        shared.getInt("post", 0);
        btnBack.setOnClickListener(v -> finish());
        ls = findViewById(R.id.ls);
        // The adapter reads G.Etelayie directly, so changes to it appear only after
        // notifyDataSetChanged.
        adapter = new AdapterEtelayie(G.Etelayie);
        ls.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isNetworkConnected = isNetworkConnected();
        // Runs on every return to the foreground, not only the first start, so the list is rebuilt
        // each time. When offline, nothing is fetched and the list keeps what it had.
        if (isNetworkConnected)
            download();

    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        return networkInfo != null;
    }

    public void download() {
       // Clearing and notifying before the request empties the screen at once, so rows from the
       // last load never mix with the new ones.
       G.Etelayie.clear();
        adapter.notifyDataSetChanged();
        final ArrayList<NameValuePair> params = new ArrayList<>();
        // Only "org" is sent, with "0" when the preference is missing.
        params.add(new BasicNameValuePair("org", "" + shared.getString("org", "0")));
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String url = "listcomments.php";
                return Webservice.readUrl(G.url + url, params);
            }

            @Override
            protected void onPostExecute(String result) {
                // On a null reply nothing else happens: the list stays empty and the progress bar
                // keeps its state.
                if (result != null) {
                    try {
                        JSONArray array = new JSONArray(result);
                        if (array.length() == 0) {
                            Toast.makeText(listComment.this, "لیست خالی میباشد", Toast.LENGTH_SHORT).show();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            StructEtelayie s = new StructEtelayie();
                            JSONObject object = array.getJSONObject(i);

                            // Html.fromHtml turns markup into plain text, so "<b>Hi</b>" becomes
                            // "Hi".
                            s.titr = Html.fromHtml(object.getString("Subject")).toString();
                            // Under the message come a separator line, a line with the sender
                            // label and sender, and then the "tim" value on its own line.
                            s.matn = Html.fromHtml(object.getString("Messege")).toString()+ "\n" +
                                    "______________________\n" +
                                    "ارسالی از : " + object.getString("sender")+ "\n" + object.getString("tim");

                            s.AxURL = object.getString("AxURL");
                            G.Etelayie.add(s);
                        }
                        adapter.notifyDataSetChanged();
                        // The progress bar is hidden after the whole array has parsed (or on a
                        // parse error below).
                        pb.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        // Rows added before the failing object stay in the list and are shown.
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                        pb.setVisibility(View.GONE);
                        Toast.makeText(listComment.this, "خطایی رخ داده است!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute();
    }
}
