/*
 * Shows the users of one part of the stored org, leaving out the entry whose code equals the
 * stored "code" preference. Loading is two requests in sequence. checkExitAsyncTask first calls
 * checkbiexit.php with the org alone. Only when it returns does setdata start UsersAsyncTask,
 * which adds the part and reads users.php. The shared params list carries the request fields
 * between these tasks. The static Change flag decides whether onResume repeats the sequence. The
 * part comes from the "part" extra, or "1" when there are no extras.
 */
package com.obrizo.vira.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrizo.vira.Adapters.usersAdapter;
import com.obrizo.vira.App.G;
import com.obrizo.vira.App.Webservice;
import com.obrizo.vira.Models.user;
import com.obrizo.vira.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class usersActivity extends AppCompatActivity
{
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    private Button title;
    private usersAdapter adapter;
    private List<user> users = new ArrayList<>();
    private ProgressDialog pd;
    /**
     * Read by onResume to decide on a reload and cleared after each checkExitAsyncTask; as a
     * static field it is shared by every instance of this screen.
     */
    public static boolean Change = false;
    private ArrayList<NameValuePair> params;
    /**
     * Kept apart from params because checkExitAsyncTask discards params, and UsersAsyncTask
     * re-adds this value.
     */
    private String part;
    private SharedPreferences shared;

    JSONArray array = null;
    JSONObject object = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users);

        pd = new ProgressDialog(this);

        shared = getSharedPreferences("Prefs", Context.MODE_PRIVATE);

        title = findViewById(R.id.title);
        title.setText("لیست افراد");

        final RecyclerView rcycl = findViewById(R.id.recycle);
        adapter = new usersAdapter(users, usersActivity.this);
        rcycl.setLayoutManager(new LinearLayoutManager(usersActivity.this));
        rcycl.setAdapter(adapter);

        Bundle extras = getIntent().getExtras();

        // These fields are not sent as they stand: checkExitAsyncTask replaces params with org
        // alone, and UsersAsyncTask adds part back, giving [org, part] for users.php.
        params = new ArrayList<>();
        params.add(new BasicNameValuePair("org", shared.getString("org", "0")+""));

        if (extras != null)
        {
            // An extras bundle without a "part" key yields null here, and that null is what
            // UsersAsyncTask sends.
            params.add(new BasicNameValuePair("part", extras.getString("part")));
            part = extras.getString("part");
        } else
        {
            part = "1";
            params.add(new BasicNameValuePair("part", part));
        }

        // Without a network neither task runs, so the list stays empty and only a toast is shown.
        if (isNetworkConnected())
        {
            new checkExitAsyncTask().execute();
        } else
        {
            Toast.makeText(usersActivity.this, "ایترنت متصل نیست", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isNetworkConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm != null ? cm.getActiveNetworkInfo() : null;
        return ni != null;
    }

    private void setdata() {

        new UsersAsyncTask().execute();

    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("TAG", "onResume: " + Change);

        if (isNetworkConnected())
        {
            // onCreate has already started a load, so a resume reloads only while Change is true.
            if (Change)
            {
                new checkExitAsyncTask().execute();
            }
        } else
        {
            Toast.makeText(usersActivity.this, "ایترنت متصل نیست", Toast.LENGTH_SHORT).show();
        }

    }

    private class UsersAsyncTask extends AsyncTask<String, Integer, String>
    {
        // The users read in the background; they replace the shown list on the UI thread.
        private List<user> list;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            pd.setMessage("درحال دریافت اطلاعات");
            pd.setCancelable(false);
            if (pd != null && !pd.isShowing())
            {
                pd.show();
            }

            // Runs on the UI thread after checkExitAsyncTask has reset params, so the part entry
            // is appended once per load.
            params.add(new BasicNameValuePair("part", part));
        }

        @Override
        protected String doInBackground(String... strings)
        {
            // Runs on a worker thread; array and object are activity fields reused on each pass,
            // and the parsed users go into list.
            String jsonStr = Webservice.readUrl(G.url + "users.php", params);
            if (jsonStr == null) return null;
            try
            {
                array = new JSONArray(jsonStr);

                list = new ArrayList<>();
                array.length();

                for (int i = 0; i < array.length(); i++)
                {

                    object = new JSONObject(String.valueOf(array.getJSONObject(i)));

                    int id = object.getInt("code");
                    String name = object.getString("name");
                    int semat = object.getInt("post");
                    String pic = object.getString("image");
                    String nsemat = object.getString("post_name");
                    String start = object.getString("start");
                    String end = object.getString("end");

                    // The numeric code is compared as text with the stored "code" preference
                    // (default "0"): for code 12 and a stored "12" the entry is skipped, and every
                    // other user is added.
                    String code = id + "";
                    if (!code.equals(shared.getString("code", "0")))
                        list.add(new user(semat, name, id, pic, nsemat, start, end));
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            // The result is unused; onPostExecute puts the list read here in place.
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // A null response leaves list null and the old users stay; after a parse error
            // partway, the users read before it replace the shown ones.
            if (list != null)
            {
                users.clear();
                users.addAll(list);
            }
            Log.d("TAG", "onPostExecute:user " + users.size());
            adapter.notifyDataSetChanged();
            pd.hide();
            pd.dismiss();
        }
    }

    //////////////////////////// check exit
    private class checkExitAsyncTask extends AsyncTask<String, Integer, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            Log.d("TAG", "onPreExecute:user ");

            pd.setCancelable(false);
            pd.setMessage("درحال دریافت اطلاعات");
            // Shown without an isShowing check; the users task that follows checks before showing
            // the same dialog again.
            pd.show();

        }

        @Override
        protected String doInBackground(String... strings)
        {
            // Resets params to org only, so UsersAsyncTask can add the single part entry afterwards.
            params = new ArrayList<>();
            params.add(new BasicNameValuePair("org", shared.getString("org", "0")+""));
            // The response is passed on to onPostExecute, which does not read it.
            return Webservice.readUrl(G.url + "checkbiexit.php", params);
        }
        @Override
        protected void onPostExecute(String result)
        {
            // setdata runs whatever the response was, including null, so users.php is requested
            // after every completed check.
            setdata();
            // Cleared here so later resumes do not reload until Change is set to true again.
            Change = false;
        }
    }
}
