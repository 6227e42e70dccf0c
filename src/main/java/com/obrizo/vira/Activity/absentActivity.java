/*
 * Lists the users of one part, minus the user whose id matches the stored "code" preference,
 * beside their attendance rows for one Persian date, and reloads both when another date is picked.
 * onCreate puts today's date on the date button, binds the adapter to two lists, builds the shared
 * request parameters and starts the task chain. Each task's onPostExecute starts the next one on
 * the main thread, so users always load before rows. One progress dialog, held in pd, spans the
 * chain: a task creates one only when none is showing, and only InfoAsyncTask closes it. The
 * static lists, parameters and JSON holders are shared by every instance of the screen.
 */
package com.obrizo.vira.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrizo.vira.Adapters.absentAdapter;
import com.obrizo.vira.App.G;
import com.obrizo.vira.App.Webservice;
import com.obrizo.vira.Models.absentInfo;
import com.obrizo.vira.Models.user;
import com.obrizo.vira.R;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the users of one part together with their attendance rows for a chosen Persian date. Data
 * loads as a chain: checkExitAsyncTask starts UsersAsyncTask (users), which starts InfoAsyncTask
 * (rows).
 */
public class absentActivity extends AppCompatActivity {
    private SharedPreferences shared;
    Button date1;
    PersianCalendar persianCalendar;
    private RecyclerView Rcycl;
    private absentAdapter absentAdapter;

    /**
     * Both lists are static and passed to the adapter by reference. onCreate and each date
     * selection replace them with new lists and a new adapter, so an adapter only sees the lists
     * it was built with.
     */
    static List<absentInfo> absentInfos = new ArrayList<>();
    static List<user> users = new ArrayList<>();
    /**
     * Stays "1" when the launching intent carries no "part" extra.
     */
    private String PART = "1";
    /**
     * Static scratch holders for the JSON being parsed; both tasks overwrite them for each row.
     */
    static org.json.JSONArray array = null;
    static JSONObject object = null;
    /**
     * Sent unchanged to both users.php and absentrow.php. After onCreate creates the list, pairs
     * are only appended to it and never removed.
     */
    private static ArrayList<NameValuePair> params;
    private ProgressDialog pd;
    /**
     * Start date for the picker. It is used as is when the button text holds no separator;
     * otherwise selectDate overwrites it from that text.
     */
    private int inYear = 1400;
    private int inMonth = 2;
    private int inDay = 1;

    static {
        // Lets the compat library load vector drawables from resources, set once when the class
        // loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors can act on view inflation for
        // this screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absent);
        pd = new ProgressDialog(this);
        shared = getSharedPreferences("Prefs", MODE_PRIVATE);
        persianCalendar = new PersianCalendar();
        date1 = findViewById(R.id.button);
        String month, day;
        // getPersianMonth is raised by one before padding, so 8 is shown as "09" and 10 as "11".
        // The day is padded as is, so 5 becomes "05", giving text such as "1402-09-05".
        if (persianCalendar.getPersianMonth()+1 < 10) {
            month = "0" + (persianCalendar.getPersianMonth()+1);
        } else {
            month = "" + (persianCalendar.getPersianMonth()+1);
        }
        if (persianCalendar.getPersianDay() < 10) {
            day = "0" + persianCalendar.getPersianDay();
        } else {
            day = "" + persianCalendar.getPersianDay();
        }
        date1.setText(persianCalendar.getPersianYear()+"-"+month+"-"+day);
        // date1 itself arrives as the view, so selectDate reads and rewrites this same button.
        date1.setOnClickListener(view -> selectDate(view));
        users = new ArrayList<>();
        absentInfos = new ArrayList<>();
        Rcycl = findViewById(R.id.recycle);
        absentAdapter = new absentAdapter(users, this, absentInfos);
        Rcycl.setLayoutManager(new LinearLayoutManager(this));
        Rcycl.setAdapter(absentAdapter);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("part"))
                PART = bundle.getString("part");
        }
        Log.d("TAG", "onCreate: part" + PART);
        // The date sent is the text just set on the button, year-month-day with dashes; "org"
        // falls back to "0" when the preference is missing.
        params = new ArrayList<>();
        params.add(new BasicNameValuePair("part", PART));
        params.add(new BasicNameValuePair("date", date1.getText().toString()));
        params.add(new BasicNameValuePair("org", shared.getString("org", "0")));

        // Nothing here waits for the chain, so both lists stay empty until InfoAsyncTask notifies
        // the adapter.
        new checkExitAsyncTask().execute();
    }

    /**
     * Shows the progress dialog, appends "org" in the background, then starts UsersAsyncTask on the
     * main thread.
     */
    private class checkExitAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog is created only when none is showing, so the chained tasks reuse the first
            // one instead of stacking dialogs.
            if (pd == null || !pd.isShowing()) {
                pd = new ProgressDialog(absentActivity.this);
                pd.setCancelable(false);
                pd.setMessage("درحال دریافت اطلاعات!");
                pd.show();
            }
        }

        @Override
        protected String doInBackground(String... pa) {
            // Adds a second "org" pair to params, after the one onCreate already added.
            params.add(new BasicNameValuePair("org", "" + shared.getString("org", "0")));
            return "true";
        }

        @Override
        protected void onPostExecute(String result) {
            // Started from onPostExecute, which runs on the main thread, where AsyncTask.execute
            // must be called.
            new UsersAsyncTask().execute();
        }
    }

    public void selectDate(View view) {
        Button btn = (Button) view;
        // Spaces are dropped and dashes turned into slashes, so "1402-07-15" splits into 1402, 7
        // and 15. Text without a slash keeps the last parsed values, or 1400/2/1 the first time. A
        // part that is not a number makes parseInt throw.
        String getdate = btn.getText().toString().replace(" ", "").replace("-", "/");
        if (getdate.contains("/")) {
            String[] split = getdate.split("/");
            inYear = Integer.parseInt(split[0]);
            inMonth = Integer.parseInt(split[1]);
            inDay = Integer.parseInt(split[2]);
        }
        // The picker uses its own PersianCalendar class, separate from the one used in onCreate,
        // and opens on the date just parsed.
        ir.hamsaa.persiandatepicker.util.PersianCalendar initDate = new ir.hamsaa.persiandatepicker.util.PersianCalendar();
        initDate.setPersianDate(inYear, inMonth, inDay);
        PersianDatePickerDialog picker = new PersianDatePickerDialog(this)
                .setPositiveButtonString("تأیید")
                .setNegativeButton("بستن")
                .setTodayButton("امروز")
                .setTodayButtonVisible(true)
                .setMinYear(1300)
                .setMaxYear(-1)
                .setInitDate(initDate)
                .setActionTextColor(Color.GRAY)
                .setTypeFace(G.Normal)
                .setTitleType(2)
                .setShowInBottomSheet(true)
                .setListener(new Listener() {
                    @Override
                    public void onDateSelected(ir.hamsaa.persiandatepicker.util.PersianCalendar persianCalendar) {
                        String MONTH, DAY;
                        // The month is padded exactly as this calendar returns it, without the +1
                        // used in onCreate, so 7 becomes "07".
                        MONTH = persianCalendar.getPersianMonth() + "";
                        if (MONTH.length() == 1)
                            MONTH = "0" + MONTH;
                        DAY = persianCalendar.getPersianDay() + "";
                        if (DAY.length() == 1) {
                            DAY = "0" + DAY;
                        }
                        String YEAR = persianCalendar.getPersianYear() + "";
                        String date = persianCalendar.getPersianYear() + "/" + MONTH + "/" + DAY;
                        // When the click listener calls this, btn is date1, so the slash form set
                        // here is replaced at once by the dash form two lines below.
                        btn.setText(date);
                        date = date.replace("/", "-");
                        date1.setText(date);
                        // New lists and a new adapter clear the previous date's rows. The static
                        // fields are reassigned, so the old adapter keeps the old lists.
                        users = new ArrayList<>();
                        absentInfos = new ArrayList<>();
                        Rcycl = findViewById(R.id.recycle);
                        absentAdapter = new absentAdapter(users, absentActivity.this, absentInfos);
                        Rcycl.setLayoutManager(new LinearLayoutManager(absentActivity.this));
                        Rcycl.setAdapter(absentAdapter);
                        // This date pair is appended to the same params, after every earlier one,
                        // so a request carries each date chosen so far, in order.
                        params.add(new BasicNameValuePair("date", date1.getText().toString().replace("/", "-")));
                        // Skips checkExitAsyncTask and reloads users, then rows.
                        new UsersAsyncTask().execute();
                    }

                    @Override
                    public void onDismissed() {
                    }
                });

        picker.show();
    }

    private class UsersAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pd == null || !pd.isShowing()) {
                pd = new ProgressDialog(absentActivity.this);
                pd.setCancelable(false);
                pd.setMessage("درحال دریافت اطلاعات!");
                pd.show();
            }
        }

        @Override
        protected String doInBackground(String... pa) {
            // Blocking HTTP call made off the main thread; a null return shows the error toast
            // below.
            return Webservice.readUrl(G.url + "users.php", params);
        }

        @Override
        protected void onPostExecute(String result) {
            // The literal "[]" marks an empty result and only shows a toast, as does no reply.
            if (result == null) {
                Toast.makeText(absentActivity.this, "خطایی رخ داده است!", Toast.LENGTH_SHORT).show();
            } else if (result.equals("[]") == false) {
                try {

                    array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        object = new JSONObject(String.valueOf(array.getJSONObject(i)));

                        int id = object.getInt("code");
                        String name = object.getString("name");
                        int semat = object.getInt("post");
                        String image = object.getString("image");
                        String start_time = object.getString("start");
                        String end_time = object.getString("end");
                        // The id is compared as text with the stored "code", so id 42 matches
                        // "42", and the matching user is left out.
                        if (!(id + "").equals(shared.getString("code", "0")))
                            users.add(new user(semat,name,id,image,start_time,end_time));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(absentActivity.this, "اطلاعاتی یافت نشد.", Toast.LENGTH_SHORT).show();
            }
            // Rows are requested on every path, even after a failure or an empty reply, because
            // the adapter is refreshed only in InfoAsyncTask.
            new InfoAsyncTask().execute();
        }
    }

    private class InfoAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pd == null || !pd.isShowing()) {
                pd = new ProgressDialog(absentActivity.this);
                pd.setCancelable(false);
                pd.setMessage("درحال دریافت اطلاعات!");
                pd.show();
            }
        }

        @Override
        protected String doInBackground(String... pa) {
            // Uses the same accumulated params as users.php.
            return Webservice.readUrl(G.url + "absentrow.php", params);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                Toast.makeText(absentActivity.this, "خطایی رخ داده است!", Toast.LENGTH_SHORT).show();
            } else if (result.equals("[]") == false) {
                try {

                    array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        object = new JSONObject(String.valueOf(array.getJSONObject(i)));

                        // Each field is read as a string. A missing key throws JSONException,
                        // which ends the loop but keeps the rows already added.
                        absentInfos.add(new absentInfo(""+object.getString("userid"),
                                ""+object.getString("date"), ""+object.getString("time"),
                                ""+object.getString("outdate"), ""+object.getString("outtime"),
                                ""+object.getString("type"), ""+object.getString("lat"),
                                ""+object.getString("lon")));

                        Log.e("absentA", "onPostExecute: "+object.getString("userid"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the catch, so a partly parsed reply is still shown. The users added
                // by UsersAsyncTask also appear only through this call.
                absentAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(absentActivity.this, "اطلاعاتی یافت نشد.", Toast.LENGTH_SHORT).show();
            }
            // Reached on every path, so the dialog opened by the chain always closes here.
            if (pd != null && pd.isShowing())
                pd.dismiss();
        }
    }


}
