/*
 * Shows a list of items fetched from listetelaeeye.php for the org stored in the "Prefs"
 * preferences. onCreate binds AdapterEtelayie to the shared list G.Etelayie. Each onResume with a
 * network calls download, which empties that list and requests it in the background. On the UI
 * thread, download parses the JSON array into StructEtelayie entries and refreshes the adapter. A
 * button that opens SendInfo is made visible only when the stored "post" value is 1.
 */
package com.obrizo.vira.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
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

public class listEtelayie extends AppCompatActivity
{
    private ProgressBar pb;
    private SharedPreferences shared;
    public ListView ls;
    private AdapterEtelayie adapter;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listotaq);
        shared = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        G.context = this;
        // Entries already held in G.Etelayie are dropped before the adapter is bound to it.
        G.Etelayie.clear();
        pb = findViewById(R.id.pb);
        TextView title = findViewById(R.id.desc);
        title.setText("اطلاعیه ها");
        ImageView btnBack = findViewById(R.id.btnBack);

        shared = getSharedPreferences("Prefs", Context.MODE_PRIVATE);

        int post = shared.getInt("post" , 0);

        Button sendEteleyie = findViewById(R.id.sendEteleyie);
        // Only a stored value of exactly 1 shows the button; 0 (the default when unset) or any
        // other value leaves the layout's own visibility.
        if (post == 1)
            sendEteleyie.setVisibility(View.VISIBLE);

        btnBack.setOnClickListener(v -> finish());

       sendEteleyie.setOnClickListener(v -> startActivity(new Intent(listEtelayie.this, SendInfo.class)));

        ls = findViewById(R.id.ls);
        // The adapter wraps G.Etelayie itself, so download changes that list in place and calls
        // notifyDataSetChanged rather than rebinding.
        adapter = new AdapterEtelayie(G.Etelayie);
        ls.setAdapter(adapter);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Runs on every return to the screen, including right after onCreate; without a network no
        // request is made and the list keeps its current contents.
        if (isNetworkConnected())
            download();
    }

    public boolean isNetworkConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives true whenever an active network is reported; a missing ConnectivityManager counts
        // as offline.
        NetworkInfo ni = cm != null ? cm.getActiveNetworkInfo() : null;
        return ni != null;
    }

    public void download()
    {
        // Clearing first makes each call a reload that replaces, rather than appends to, the
        // previous entries.
        G.Etelayie.clear();
        adapter.notifyDataSetChanged();

        ArrayList<NameValuePair> params = new ArrayList<>();
        // The org preference defaults to "0" when unset; the empty-string concatenation leaves the
        // String unchanged.
        params.add(new BasicNameValuePair("org", shared.getString("org", "0") + ""));

        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected String doInBackground(Void... voids)
            {
                String url = "listetelaeeye.php";
                // Runs on a worker thread; the request fields are captured from the enclosing
                // method.
                return Webservice.readUrl(G.url + url, params);
            }

            @Override
            protected void onPostExecute(String jsonStr)
            {
                // A null response is not parsed, so the list stays empty after the clear above.
                if (jsonStr != null)
                {
                    try
                    {

                        JSONArray jsonArray = new JSONArray(jsonStr);

                        // An empty array shows a toast and still reaches the refresh below, which
                        // hides the progress bar.
                        if (jsonArray.length() == 0)
                            Toast.makeText(listEtelayie.this, "لیست خالی میباشد", Toast.LENGTH_SHORT).show();

                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            StructEtelayie s = new StructEtelayie();
                            JSONObject obj = jsonArray.getJSONObject(i);
                            // Html.fromHtml turns the server's HTML into plain text, so "<b>A</b>"
                            // becomes "A".
                            s.titr = Html.fromHtml(obj.getString("Subject")).toString();
                            // matn joins the plain-text Messege, a separator line, then the sender
                            // and tim fields on their own lines; a missing key throws
                            // JSONException and ends the loop.
                            s.matn = Html.fromHtml(obj.getString("Messege")).toString() + "\n______________________\nارسالی از : " + obj.getString("sender") + "\n" + obj.getString("tim");
                            s.AxURL = obj.getString("AxURL");
                            G.Etelayie.add(s);
                        }

                        adapter.notifyDataSetChanged();
                        pb.setVisibility(View.GONE);

                    } catch (JSONException e)
                    {
                        // A parse error shows the items added so far and says so.
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                        pb.setVisibility(View.GONE);
                        Toast.makeText(listEtelayie.this, "خطایی رخ داده است!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute();
    }
}
