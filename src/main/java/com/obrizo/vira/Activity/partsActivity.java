/*
 * Lists the parts of the org stored in the "Prefs" preferences in a RecyclerView, reading them
 * from parts.php. The adapter, the parts list, the progress dialog and the preferences are static
 * so the static setdata and PartsAsyncTask can reach them, and onCreate must assign them before
 * any fetch runs. Each fetch shows the dialog, parses the response off the UI thread into a fresh
 * list, then swaps it into parts and refreshes the adapter. The "M" extra picks the adapter's
 * mode, and "parts" also reveals a button that opens EditPartActivity with type 1.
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
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrizo.vira.Adapters.partsAdapter;
import com.obrizo.vira.App.G;
import com.obrizo.vira.App.Webservice;
import com.obrizo.vira.Models.part;
import com.obrizo.vira.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class partsActivity extends AppCompatActivity {
    static {
        // Lets AppCompat inflate vector drawables from resources; runs once, when the class is
        // loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    FloatingActionButton addPartFab;
    Button title;
    /**
     * Reassigned on every onCreate, so a fetch that finishes later refreshes the most recently
     * created screen's adapter.
     */
    private static partsAdapter adapter;
    private static List<part> parts = new ArrayList<>();
    private static ProgressDialog pd;
    public static boolean Change = false;
    private static ArrayList<NameValuePair> params;
    private static SharedPreferences shared;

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
        addPartFab = findViewById(R.id.add_part_fab);
        title = findViewById(R.id.title);
        title.setText("لیست بخش ها");

        pd = new ProgressDialog(this);

        shared = getSharedPreferences("Prefs", Context.MODE_PRIVATE);

        final RecyclerView rcycl = findViewById(R.id.recycle);
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // Every mode shares the same static parts list; only the "M" string passed to the
            // adapter differs.
            adapter = new partsAdapter(parts, this, extras.getString("M"));
            // Any other "M" value leaves the button at the layout's own visibility.
            if (extras.getString("M").equals("parts"))
            {
                addPartFab.setVisibility(View.VISIBLE);
            }
        } else
        {
            addPartFab.setVisibility(View.GONE);
            adapter = new partsAdapter(parts, this,"");
        }

        rcycl.setLayoutManager(new LinearLayoutManager(this));
        rcycl.setAdapter(adapter);
        // onResume also starts a fetch right after this, so a first launch sends two requests and
        // whichever finishes last sets the shown list.
        setdata();

        addPartFab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(partsActivity.this, EditPartActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
    }

    public boolean isNetworkConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm != null ? cm.getActiveNetworkInfo() : null;
        return ni != null;
    }

    public static void setdata()
    {
        new PartsAsyncTask().execute();
        // This refresh runs before the task has fetched anything, so it only redraws the current
        // contents; new data arrives through onPostExecute.
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        new PartsAsyncTask().execute();
    }

    private static class PartsAsyncTask extends AsyncTask<String, Integer, String> {
        // The parts read in the background; they replace the shown list on the UI thread.
        private List<part> list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("درحال دریافت اطلاعات");
            pd.setCancelable(false);
            // The isShowing check stops two overlapping fetches from calling show twice on the
            // shared dialog.
            if (pd != null && !pd.isShowing()) {
                pd.show();
            }
        }
        @Override
        protected String doInBackground(String... strings) {
            params = new ArrayList<>();
            // The org preference defaults to "0" when unset.
            params.add(new BasicNameValuePair("org", shared.getString("org", "0")+""));
            Log.d("TAG", "doInBackground:part " + params.get(0));
            String jsonStr = Webservice.readUrl(G.url+"parts.php",params);
            // Returning early leaves list null, so onPostExecute keeps the current parts and only
            // closes the dialog.
            if (jsonStr == null) return null;
            try {
                JSONArray array = new JSONArray(jsonStr);
                // The list is replaced only after the response parses as an array, so a bad
                // response keeps the previous entries.
                list = new ArrayList<>();
                for(int i =0 ; i<array.length();i++){
                    // Each element is turned into a string and parsed again, and the fields are
                    // then read from that copy.
                    JSONObject obj =new JSONObject( String.valueOf(array.getJSONObject(i)));
                    String part_id = obj.getString("part_id");
                    String owner = obj.getString("author_userID");
                    String name;
                    // Part id "1" takes its name from the stored name_org preference, or " . . . "
                    // when unset, instead of the server's name field.
                    if(part_id.equals("1")){
                        name = shared.getString("name_org", " . . . ")+"";
                    }else {
                        name = obj.getString("name");
                    }
                    list.add(new part(part_id,name,owner));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonStr;
        }
        @Override
        protected void onPostExecute(String result) {
            // After a parse error partway, list holds the entries read before it: with three
            // elements and a missing key in the third, the first two parts replace the shown ones.
            if (list != null) {
                parts.clear();
                parts.addAll(list);
            }
            adapter.notifyDataSetChanged();
            pd.hide();
            pd.dismiss();
        }
    }

}
