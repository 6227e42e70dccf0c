/*
 * Shows a list of duty records fetched from the server. onCreate clears the static G.Dutys list,
 * hands it to a dutyAdapter on the ListView, and calls download only when a network is active.
 * download posts the stored org, plus a part extra when the launching intent has one, to
 * getDuty.php on a background thread. onPostExecute turns the JSON array into duty objects
 * appended to G.Dutys, then notifies the adapter and hides the progress bar.
 */
package com.obrizo.vira.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.obrizo.vira.Adapters.dutyAdapter;
import com.obrizo.vira.App.G;
import com.obrizo.vira.App.Webservice;
import com.obrizo.vira.Models.duty;
import com.obrizo.vira.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DutyList extends AppCompatActivity {

    private dutyAdapter adapter;
    private ProgressBar pb;
    private Intent intent;
    private SharedPreferences shared;

    static {
        // Static initializer, so it runs once when the class loads and turns on vector drawables
        // from resources for AppCompat in the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that views inflated by this activity pass
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duty_list);
        shared = getSharedPreferences("Prefs", MODE_PRIVATE);
        intent = getIntent();
        // The background task's empty-list toast uses G.context, so it must point at this activity
        // before download runs.
        G.context = this;
        // G.Dutys is static and outlives this activity, so clearing it here keeps records from an
        // earlier visit out of the new list.
        G.Dutys.clear();
        pb = findViewById(R.id.pb);
        TextView desc = findViewById(R.id.desc);
        desc.setText("لیست مأموریت ها");
        ImageView btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> finish());
        ListView ls = findViewById(R.id.ls);
        // The adapter is given G.Dutys, and the download appends to that same list before calling
        // notifyDataSetChanged.
        adapter = new dutyAdapter(G.Dutys);
        ls.setAdapter(adapter);
        // When offline, no request is sent, so nothing on this path hides the progress bar.
        if (isNetworkConnected()) download();
        else
            Toast.makeText(DutyList.this, "ایترنت متصل نیست", Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks only that an active network exists, not that the server can be reached; a missing
     * ConnectivityManager counts as offline.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm != null ? cm.getActiveNetworkInfo() : null;
        return ni != null;
    }

    public void download() {
        final ArrayList<NameValuePair> params = new ArrayList<>();
        // Falls back to "0" when no org preference has been saved.
        params.add(new BasicNameValuePair("org", "" + shared.getString("org", "0")));
        if (intent.hasExtra("part"))
            params.add(new BasicNameValuePair("part", intent.getStringExtra("part")));
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String Url = G.url + "getDuty.php";
                // Runs off the main thread; onPostExecute receives the returned string and checks
                // it for null.
                return Webservice.readUrl(Url, params);
            }

            @Override
            protected void onPostExecute(String response) {
                // Carries the previous record's date from one iteration to the next, so that
                // consecutive records with the same date can be spotted.
                String lDate = "";
                if (response != null) {
                    try {
                        JSONArray array = new JSONArray(response);
                        // An empty array only shows a toast; the loop adds nothing, but the
                        // adapter is still notified and the progress bar is hidden.
                        if (array.length() < 1)
                            Toast.makeText(G.context, "لیست خالی میباشد", Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < array.length(); i++) {
                            duty s = new duty();
                            JSONObject object = array.getJSONObject(i);
                            s.userID = object.getString("userID");
                            s.name = object.getString("name");
                            s.timecount = object.getString("timecount");
                            s.des = object.getString("des");
                            // Every dash in both dates becomes a slash, for example a-b-c becomes
                            // a/b/c.
                            s.date = object.getString("date").replace("-", "/");
                            s.duty_date = object.getString("duty_date").replace("-", "/");
                            s.type = object.getString("type");
                            // an entry with the same date as the previous one is marked with "1"
                            if (lDate.equals(s.date)) {
                                // lDate keeps the real date before s.date is overwritten, so in a
                                // run of three same-date records both the second and the third get
                                // "1".
                                lDate = s.date;
                                s.date = "1";
                            } else lDate = s.date;
                            G.Dutys.add(s);
                        }
                        adapter.notifyDataSetChanged();
                        pb.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        // A malformed response or a missing key stops parsing at that record.
                        // Records added so far stay in G.Dutys, but the adapter is not notified
                        // and the progress bar stays visible.
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }
}
