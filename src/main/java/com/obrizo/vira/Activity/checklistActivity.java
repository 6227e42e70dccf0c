/*
 * Shows the rows returned by checkleave.php and reloads them on pull-to-refresh. onCreate binds
 * the adapter to the static check list and, if a network is reported, calls Setdata; onRefresh
 * calls it again. Each Setdata run builds its request from the stored preferences and the
 * launching intent and fetches in the background. Back on the UI thread it rebuilds the list, then
 * closes its own dialog and the refresh spinner.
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
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obrizo.vira.Adapters.checkAdapter;
import com.obrizo.vira.App.G;
import com.obrizo.vira.App.Webservice;
import com.obrizo.vira.Models.checkw;
import com.obrizo.vira.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class checklistActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private Intent intent;
    /**
     * The list and adapter are static and shared across instances. onCreate replaces the adapter
     * but keeps the list, so rows from an earlier instance stay until the next reply clears them.
     */
    static List<checkw> check = new ArrayList<>();
    private static checkAdapter adapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the most recent load's dialog, so onDestroy can close it.
     */
    private ProgressDialog loading;
    SharedPreferences shared;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.morkhasi_list_row);
        intent = getIntent();
        // While this is the latest screen created, the shared G fields point at it.
        G.context = this;
        G.activity = this;
        TextView desc = findViewById(R.id.desc);
        desc.setText("لیست مرخصی ها");
        ImageView btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> finish());

        shared = getSharedPreferences("Prefs", Context.MODE_PRIVATE);

        RecyclerView rcyc = findViewById(R.id.recycle);
        adapter = new checkAdapter(check, this);
        rcyc.setLayoutManager(new LinearLayoutManager(this));
        rcyc.setAdapter(adapter);
        // With no network only a toast is shown, but a pull to refresh still calls Setdata.
        boolean isNetworkConnected = isNetworkConnected();
        if (isNetworkConnected) {
            Setdata();
        } else {
            Toast.makeText(this, "ایترنت متصل نیست", Toast.LENGTH_SHORT).show();
        }

        // The listener is attached after the first load starts. Its reply is handled later on the
        // UI thread, by which time mSwipeRefreshLayout is set.
        mSwipeRefreshLayout = findViewById(R.id.container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true whenever getActiveNetworkInfo returns an object. A null ConnectivityManager
        // or no active network gives false.
        NetworkInfo networkInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        return networkInfo != null;
    }

    private void Setdata() {
        new AsyncTask<Object, Object, String>() {
            // Each load creates its own dialog, so refreshes do not share dialog state; the screen
            // keeps the latest one to close it if the screen is destroyed first.
            private ProgressDialog pd = loading = new ProgressDialog(checklistActivity.this);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd.setCancelable(false);
                pd.setMessage("درحال دریافت اطلاعات");
                pd.show();
            }

            @Override
            protected String doInBackground(Object... parms) {
                // Parameters are built for each load, so repeated refreshes never add up pairs.
                // "post" defaults to 0, "code" to empty and "org" to "0"; "part" is sent only when
                // the intent carries it.
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("post", shared.getInt("post", 0) + ""));
                params.add(new BasicNameValuePair("code", "" + shared.getString("code", "")));
                params.add(new BasicNameValuePair("org", "" + shared.getString("org", "0")));
                if (intent.hasExtra("part")) {
                    params.add(new BasicNameValuePair("part", intent.getStringExtra("part")));
                }
                String url = "checkleave.php";
                Log.e("eeeeee", params.toString());
                return Webservice.readUrl(G.url + url, params);
            }

            @Override
            protected void onPostExecute(String result) {
                // The shared list is cleared here, on the UI thread, so a reload replaces entries
                // instead of appending to them.
                check.clear();
                // A null reply and the literal text "null" both take the empty branch. An empty
                // JSON array shows a toast and then runs the loop zero times.
                if (result != null && !result.equals("null")) {
                    try {
                        JSONArray array = new JSONArray(result);
                        if (array.length() == 0) {
                            Toast.makeText(checklistActivity.this, "لیست خالی میباشد", Toast.LENGTH_LONG).show();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = new JSONObject(String.valueOf(array.getJSONObject(i)));
                            // Every key must exist with the right type. getInt throws on a missing
                            // or non-numeric value, which ends the loop and keeps the rows read so
                            // far.
                            int ID = object.getInt("ID");
                            String userid = object.getString("userID");

                            String name = object.getString("name");
                            int post = object.getInt("post");
                            int type = object.getInt("type");
                            String timecount = object.getString("timecount") + "";
                            String time = object.getString("time") + "";
                            String date = object.getString("date") + "";
                            String leavedate = object.getString("leavedate") + "";
                            int leave_done = object.getInt("leave_done");
                            int type_leave = object.getInt("type_leave");
                            String desc = object.getString("desc");
                            check.add(new checkw(ID, userid, date, time, name, post, type, timecount, leavedate,
                                    leave_done, type_leave, desc));
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // In this branch the spinner stops before the toast; the shared check below
                    // then finds it already stopped.
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(checklistActivity.this, "لیست مرخصی شما خالی میباشد", Toast.LENGTH_SHORT).show();
                }
                // The list shows what is left on every path, an empty or unread reply included.
                adapter.notifyDataSetChanged();
                if (mSwipeRefreshLayout != null) {
                    if (mSwipeRefreshLayout.isRefreshing())
                        mSwipeRefreshLayout.setRefreshing(false);
                }
                pd.hide();
                pd.dismiss();
            }
        }.execute();
    }

    @Override
    public void onRefresh() {
        // Each pull starts a new task with its own dialog, even while an earlier load is still
        // running.
        Setdata();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running when the screen goes (rotation, finish) must not leave its dialog
        // on it; the load's own dismiss then does nothing.
        if (loading != null) loading.dismiss();
    }
}
