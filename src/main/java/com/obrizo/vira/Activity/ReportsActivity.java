/*
 * Shows one person's attendance report for a Persian-calendar date range picked in a dialog at
 * start-up. Once both dates are chosen, Give_Report posts the range and person code to
 * reportAbsent.php and fills the shared absentInfos list shown in the daily RecyclerView. It then
 * starts a chain of tasks, each launched from the previous one's onPostExecute:
 * checkExitAsyncTask, then InfoAsyncTask for worked time and day count, then LeaveAsyncTask for
 * leave, then MamuriatAsyncTask for duty time. All requests reuse the static params list built in
 * Give_Report, and the totals build up in fields that onCreate resets. Two tab buttons switch
 * between the summary panel and the daily list.
 */
package com.obrizo.vira.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrizo.vira.Adapters.reportAdpter;
import com.obrizo.vira.App.G;
import com.obrizo.vira.App.Webservice;
import com.obrizo.vira.Models.absentInfo;
import com.obrizo.vira.Models.leave;
import com.obrizo.vira.Models.mamuriat;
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

public class ReportsActivity extends AppCompatActivity {
    private RecyclerView Rcycl;
    /**
     * Built in onCreate over the absentInfos list that exists then; Give_Report adds to that same
     * list before notifying it.
     */
    private reportAdpter adapter;
    private Button from, to;
    private Dialog dialog;
    /**
     * Set only by the picker listener, and both must be true before execute fetches the report;
     * nothing here sets them back to false.
     */
    private boolean toPicked, fromPicked;
    /**
     * 1 when the from button opened the picker and 2 when the to button did; the picker listener
     * uses it to pick which button text and which flag to update.
     */
    private int fromORto;
    /**
     * Dates in yyyy-MM-dd form, copied from the button texts when the report runs; every range
     * filter splits them on "-" and compares year, month and day as integers.
     */
    private String FromDate, ToDate;
    /**
     * Static so the inner tasks and the adapter work on the same lists; static fields outlive an
     * activity instance, so onCreate replaces them with empty lists each time.
     */
    static List<absentInfo> absentInfos = new ArrayList<>();
    static List<leave> leaves = new ArrayList<>();
    static List<mamuriat> mamuriats = new ArrayList<>();
    /**
     * Leave and duty totals are minutes summed from the hour field of each record in range;
     * countOfInComplete instead holds the incomplete_absent value of the last parsed time record.
     */
    int countOfLeave = 0;
    int countOfMamuriat = 0;
    int countOfInComplete = 0;
    /**
     * Distinct dates that have a check-in or check-out in range; its size is shown as the day
     * count.
     */
    List<String> dates = new ArrayList<>();
    /**
     * Request parameters built in Give_Report and sent by every later request in the chain, with
     * checkExitAsyncTask adding one more org pair.
     */
    private static ArrayList<NameValuePair> params;
    private TextView time, mmuriat, morkhasi, count;
    private TextView incomplete_absent;
    private ProgressDialog pd;
    /**
     * Leave (div, divMinute) and duty (div2, div2Minute) totals split into whole hours and
     * leftover minutes.
     */
    float div, div2;
    float divMinute = 0, div2Minute = 0;
    /**
     * sumtime is worked minutes over in-range records that have both times; counter counts those
     * records.
     */
    int sumtime = 0;
    int counter = 0;
    private SharedPreferences shared;
    private String ID;
    /**
     * Filled from the start and end extras when the caller passes them.
     */
    public static String startTime;
    public static String endTime;
    private ProgressDialog pb;
    private PersianCalendar persianCalendar;
    /**
     * Initial picker date used while the pressed button holds no date; after a parse it keeps the
     * last parsed values.
     */
    private int inYear = 1400, inMonth = 2, inDay = 1;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's inflation interceptors act on every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_activity);
        // The progress dialog is created here but shown only when a report is requested.
        pd = new ProgressDialog(this);
        // Totals are reset and the static lists replaced, so values from an earlier visit are not
        // added again.
        sumtime = 0;
        counter = 0;
        countOfLeave = 0;
        div = 0;
        div2 = 0;
        countOfMamuriat = 0;
        absentInfos = new ArrayList<>();
        absentInfos = new ArrayList<>();
        leaves = new ArrayList<>();
        mamuriats = new ArrayList<>();
        // The stored org is sent with each request, and the stored code is the person code used
        // when none is passed in.
        shared = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        persianCalendar = new PersianCalendar();
        absentInfos = new ArrayList<>();
        absentInfos = new ArrayList<>();
        Rcycl = findViewById(R.id.recycle);
        time = findViewById(R.id.time);
        morkhasi = findViewById(R.id.morkhasi);
        mmuriat = findViewById(R.id.mamuriat);
        count = findViewById(R.id.count);
        incomplete_absent = findViewById(R.id.incomplete_absent);
        TextView titlekari = findViewById(R.id.titlekari);
        Bundle extras = getIntent().getExtras();
        // With an ID extra the report is for that person and the title gets the passed name;
        // without it the report is for the code saved in the preferences.
        if (extras.containsKey("ID")) {
            this.ID = extras.getString("ID");
            if (extras.containsKey("NAME")) {
                String name = extras.getString("NAME");
                titlekari.setText(titlekari.getText().toString() + " " + name);
            }
            if (extras.containsKey("start")) {
                startTime = extras.getString("start");
            }
            if (extras.containsKey("end")) {
                endTime = extras.getString("end");
            }
        } else {
            this.ID = shared.getString("code", "");
        }

        adapter = new reportAdpter(this, absentInfos);
        Rcycl.setLayoutManager(new LinearLayoutManager(this));
        Rcycl.setAdapter(adapter);
        // The range dialog opens straight away; cancelling it closes the activity.
        Date_Dialog();

        View vkholase = findViewById(R.id.vkholase);
        View vroozane = findViewById(R.id.vroozane);
        ViewGroup bkholase = findViewById(R.id.bkholase);
        ViewGroup broozane = findViewById(R.id.broozane);
        ViewGroup kholase = findViewById(R.id.kholase);
        // Summary tab: shows the totals panel, hides the list and swaps the underline colors of
        // the two tabs.
        bkholase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kholase.setVisibility(View.VISIBLE);
                vkholase.setBackgroundColor(Color.parseColor("#ffffff"));
                vroozane.setBackgroundColor(Color.parseColor("#2489ed"));
                Rcycl.setVisibility(View.GONE);
            }
        });
        // Daily tab: the reverse, showing the record list and hiding the totals panel.
        broozane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vroozane.setBackgroundColor(Color.parseColor("#ffffff"));
                vkholase.setBackgroundColor(Color.parseColor("#2489ed"));
                kholase.setVisibility(View.GONE);
                Rcycl.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the range dialog from the info layout, with its detail section hidden and its execute
     * button shown. Each date button stores which end it is before opening the picker, and execute
     * copies the two button texts into FromDate and ToDate only after both have been picked, then
     * closes the dialog and starts the report.
     */
    public void Date_Dialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_infokar);
        from = dialog.findViewById(R.id.from);
        to = dialog.findViewById(R.id.to);
        TextView title = dialog.findViewById(R.id.title);
        title.setText("بازه زمانی گزارش را مشخص کنید");
        ViewGroup detail = dialog.findViewById(R.id.detail);
        detail.setVisibility(View.GONE);
        Button execute = dialog.findViewById(R.id.execute);
        execute.setVisibility(View.VISIBLE);
        execute.setText("دریافت گزارش");

        from.setOnClickListener(view -> {
            fromORto = 1;
            selectDate(view);
        });
        to.setOnClickListener(view -> {
            fromORto = 2;
            selectDate(view);
        });
        execute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toPicked is set by picking the "to" date and fromPicked by picking the "from"
                // date, so both buttons must have been used.
                if (toPicked && fromPicked) {
                    FromDate = from.getText().toString();
                    ToDate = to.getText().toString();
                    dialog.dismiss();
                    Give_Report();
                } else
                    Toast.makeText(ReportsActivity.this, "لطفا تاریخ هارا به درستی انتخاب کنید", Toast.LENGTH_SHORT).show();
            }
        });
        // Touching outside does not close it but back does, and a cancel finishes the activity so
        // the report screen is never left open without a range.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setOnCancelListener(dialog -> finish());
    }

    /**
     * Opens the Persian date picker on the date already shown on the pressed button. A text such
     * as "1400-03-15" becomes "1400/03/15" and splits into year 1400, month 3 and day 15; a text
     * with no "/" leaves inYear, inMonth and inDay as they were.
     */
    public void selectDate(View view) {
        final Button btn = (Button) view;

        String getdate = btn.getText().toString();
        getdate = getdate.replace(" ", "");
        getdate = getdate.replace("-", "/");
        if (getdate.contains("/")) {
            String[] split = (getdate).split("/");
            inYear = Integer.parseInt(split[0]);
            inMonth = Integer.parseInt(split[1]);
            inDay = Integer.parseInt(split[2]);
        }

        // This PersianCalendar is the picker library's own type, separate from the field of the
        // same name imported from the other date library.
        ir.hamsaa.persiandatepicker.util.PersianCalendar initDate = new ir.hamsaa.persiandatepicker.util.PersianCalendar();
        initDate.setPersianDate(inYear, inMonth, inDay);

        // Shown as a bottom sheet with a today button, starting at the date parsed above.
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
                        // Month and day are zero-padded, so the 5th of month 3 of 1400 yields
                        // "1400/03/05".
                        String MONTH = persianCalendar.getPersianMonth() + "";
                        if (MONTH.length() == 1)
                            MONTH = "0" + MONTH;
                        String DAY = persianCalendar.getPersianDay() + "";
                        if (DAY.length() == 1)
                            DAY = "0" + DAY;
                        String YEAR = persianCalendar.getPersianYear() + "";

                        String date = persianCalendar.getPersianYear() + "/" + MONTH + "/" + DAY;
                        // btn is always the from or to button itself, so the slash form set here
                        // is replaced at once below by the dash form; FromDate and ToDate
                        // therefore end up as yyyy-MM-dd.
                        btn.setText(date);
                        String selectedDate = date.replace("/", "-");
                        if (fromORto == 2) {
                            to.setText(selectedDate);
                            toPicked = true;
                        } else if (fromORto == 1) {
                            from.setText(selectedDate);
                            fromPicked = true;
                        }

                    }

                    @Override
                    public void onDismissed() {

                    }


                });
        picker.show();
    }

    /**
     * Shows the progress dialog and posts org, range and person code to reportAbsent.php off the
     * main thread. On a non-empty reply the dialog stays open, because the task chain that follows
     * keeps using it.
     */
    public void Give_Report() {
        pd.setCancelable(false);
        pd.show();
        AsyncTask<Object, Object, String> myTask = new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... parms) {
                // params is rebuilt on every run and then read by each later task; "0" is sent as
                // org when none is stored.
                params = new ArrayList<>();
                params.add(new BasicNameValuePair("org", shared.getString("org", "0")));
                params.add(new BasicNameValuePair("from", "" + FromDate));
                params.add(new BasicNameValuePair("to", ToDate));
                params.add(new BasicNameValuePair("code", ID));
                return Webservice.readUrl(G.url + "reportAbsent.php", params);
            }

            @Override
            protected void onPostExecute(String result) {
                Log.i("QWERQWER", "" + result);
                // Only a non-empty array fills the list and starts the summary chain; with exactly
                // "[]" or no reply (null) no further request runs, the dialog goes and the user is
                // told.
                if (result == null) {
                    pd.dismiss();
                    Toast.makeText(ReportsActivity.this, "خطایی رخ داده است!", Toast.LENGTH_SHORT).show();
                } else if (!result.equals("[]")) {
                    absentInfo absentInfo;
                    try {
                        // A JSONException stops parsing at the bad record, but the records already
                        // added remain and the chain still starts.
                        JSONArray mainObject = new JSONArray(result);
                        for (int i = 0; i < mainObject.length(); i++) {
                            // Keys here are lower-case (userid, outdate, outtime), unlike the
                            // gettimebyID reply, which uses userID, OUTDate and OUTTime.
                            JSONObject object = new JSONObject(String.valueOf(mainObject.getJSONObject(i)));
                            absentInfo = new absentInfo("" + object.getString("userid"), "" + object.getString("date"), "" + object
                                    .getString("time"),
                                    "" + object.getString("outdate"), "" + object.getString("outtime"), "" + object.getString("type")

                                    , "" + object.getString("lat"), "" + object.getString("lon"));
                            absentInfos.add(absentInfo);
                            Log.i("QWERQWER", absentInfos.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The list is filled in onPostExecute, on the main thread, before the adapter
                    // is told to redraw.
                    adapter.notifyDataSetChanged();
                    new checkExitAsyncTask().execute();
                } else {
                    pd.dismiss();
                    Toast.makeText(ReportsActivity.this, "اطلاعاتی یافت نشد.", Toast.LENGTH_SHORT).show();
                }
            }
        };
        myTask.execute();
    }

    // Adds the worked minutes of one record and remembers the days that have a time entry
    private void sumtime(int p) {
        // Fields were built with "" + getString, so a JSON null arrives as the text "null" and
        // that time is skipped. A check-in adds its date and a check-out its out-date to dates,
        // each at most once. Minutes are added only when both times exist: "08:30" to "16:45"
        // gives 510 and 1005, adding 495, while an out-time earlier than the in-time adds a
        // negative difference.
        String[] timeIN = {"0", "0", "0"}, timeOUT = {"0", "0", "0"};
        Log.d("TAG", "sumtime: //");
        Log.d("TAG", "sumtime: " + absentInfos.get(p).getTime() + "*" + absentInfos.get(p).getOuttime());
        if (!absentInfos.get(p).getTime().equals("null") && absentInfos.get(p).getTime() != null) {
            timeIN = absentInfos.get(p).getTime().split(":");
            if (!dates.contains(absentInfos.get(p).getDate())) {
                dates.add(absentInfos.get(p).getDate());
            }
        }
        if (!absentInfos.get(p).getOuttime().equals("null") && absentInfos.get(p).getOuttime() != null) {
            timeOUT = absentInfos.get(p).getOuttime().split(":");
            if (!dates.contains(absentInfos.get(p).getOutdate())) {
                dates.add(absentInfos.get(p).getOutdate());
            }
        }
        if (!absentInfos.get(p).getTime().equals("null") && absentInfos.get(p).getTime() != null && !absentInfos.get(p).getOuttime().equals("null") && absentInfos.get(p).getOuttime() != null) {
            // Only hours and minutes are read; a third part such as seconds is ignored.
            int minIN = Integer.parseInt(timeIN[0]) * 60 + Integer.parseInt(timeIN[1]);
            int minOUT = Integer.parseInt(timeOUT[0]) * 60 + Integer.parseInt(timeOUT[1]);
            sumtime = minOUT - minIN + sumtime;
            counter++;
        }

    }

    /**
     * Adds one leave record's count to countOfLeave and splits the running total by integer
     * division: a total of 135 gives div 2 and divMinute 15. The count must parse as an integer,
     * or parseInt throws.
     */
    private void sumtime2(int p) {
        countOfLeave = Integer.parseInt(leaves.get(p).getCount()) + countOfLeave;
        div = countOfLeave / 60;
        divMinute = countOfLeave % 60;
    }

    /**
     * Same as sumtime2 for duty records, feeding div2 and div2Minute.
     */
    private void sumtime3(int p) {
        countOfMamuriat = Integer.parseInt(mamuriats.get(p).getCount()) + countOfMamuriat;
        div2 = countOfMamuriat / 60;
        div2Minute = countOfMamuriat % 60;
    }

    /**
     * Also dismisses the range dialog, which may still be showing, before finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dialog.dismiss();
        dialog.cancel();
        finish();
    }

    /**
     * Last task in the chain: reads duty records from sumofDutybyID.php with the shared params,
     * closes the progress dialog and shows the in-range duty total.
     */
    private class MamuriatAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("درحال دریافت اطلاعات");
        }

        @Override
        protected String doInBackground(String... pa) {
            // Records go straight into the static mamuriats list off the main thread; null is
            // returned in every case, so onPostExecute runs the same whether the request worked or
            // not.
            String result = Webservice.readUrl(G.url + "sumofDutybyID.php", params);
            if (result == null) return null;
            JSONArray mainObject;
            try {
                mainObject = new JSONArray(result);
                for (int i = 0; i < mainObject.length(); i++) {
                    JSONObject object = new JSONObject(String.valueOf(mainObject.getJSONObject(i)));
                    mamuriats.add(new mamuriat("" + object.getString("date"), "" + object.getString("hour")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // On the success path this is the only place where the progress dialog shown by
            // Give_Report is closed.
            pd.hide();
            pd.dismiss();
            String[] mydatemabda = FromDate.split("-");
            String[] mydatemaqsad = ToDate.split("-");
            // Only records dated between FromDate and ToDate are summed
            for (int p = 0; p < mamuriats.size(); p++) {
                String[] dutydate = mamuriats.get(p).getDate().split("-");
                // The year must lie within the range; a record in the start year, when that is not
                // also the end year, then needs a later month, or the same month and a day on or
                // after the start day, and the end year mirrors this. With 1400-02-15 to
                // 1401-01-10, 1400-03-01 counts and 1400-02-10 does not.
                if (Integer.parseInt(dutydate[0]) >= Integer.parseInt(mydatemabda[0]) && Integer.parseInt(dutydate[0]) <= Integer.parseInt(mydatemaqsad[0])) {
                    if (Integer.parseInt(dutydate[0]) == Integer.parseInt(mydatemabda[0]) && Integer.parseInt(dutydate[0]) != Integer.parseInt(mydatemaqsad[0])) {
                        if (Integer.parseInt(dutydate[1]) > Integer.parseInt(mydatemabda[1])) {
                            sumtime3(p);
                        } else if (Integer.parseInt(dutydate[1]) == Integer.parseInt(mydatemabda[1])) {
                            if (Integer.parseInt(dutydate[2]) >= Integer.parseInt(mydatemabda[2])) {
                                sumtime3(p);
                            }
                        }
                    } else if (Integer.parseInt(dutydate[0]) == Integer.parseInt(mydatemaqsad[0]) && Integer.parseInt(dutydate[0]) != Integer.parseInt(mydatemabda[0])) {
                        if (Integer.parseInt(dutydate[1]) < Integer.parseInt(mydatemaqsad[1])) {
                            sumtime3(p);
                        } else if (Integer.parseInt(dutydate[1]) == Integer.parseInt(mydatemaqsad[1])) {
                            if (Integer.parseInt(dutydate[2]) <= Integer.parseInt(mydatemaqsad[2])) {

                                sumtime3(p);

                            }
                        }
                    } else if (Integer.parseInt(dutydate[0]) != Integer.parseInt(mydatemabda[0]) && Integer.parseInt(dutydate[0]) != Integer.parseInt(mydatemaqsad[0])) {
                        sumtime3(p);
                    } else if (Integer.parseInt(dutydate[0]) == Integer.parseInt(mydatemabda[0]) && Integer.parseInt(dutydate[0]) == Integer.parseInt(mydatemaqsad[0])) {
                        if (Integer.parseInt(dutydate[1]) == Integer.parseInt(mydatemaqsad[1]) && Integer.parseInt(dutydate[1]) != Integer.parseInt(mydatemabda[1])) {
                            if (Integer.parseInt(dutydate[2]) <= Integer.parseInt(mydatemaqsad[2])) {
                                sumtime3(p);

                            }
                        } else if (Integer.parseInt(dutydate[1]) != Integer.parseInt(mydatemaqsad[1]) && Integer.parseInt(dutydate[1]) == Integer.parseInt(mydatemabda[1])) {
                            if (Integer.parseInt(dutydate[2]) >= Integer.parseInt(mydatemabda[2])) {
                                sumtime3(p);

                            }
                        } else if (Integer.parseInt(dutydate[1]) == Integer.parseInt(mydatemaqsad[1]) && Integer.parseInt(dutydate[1]) == Integer.parseInt(mydatemabda[1])) {
                            if (Integer.parseInt(dutydate[2]) <= Integer.parseInt(mydatemaqsad[2]) && Integer.parseInt(dutydate[2]) >= Integer.parseInt(mydatemabda[2])) {
                                sumtime3(p);

                            }
                        } else if (Integer.parseInt(dutydate[1]) < Integer.parseInt(mydatemaqsad[1]) && Integer.parseInt(dutydate[1]) > Integer.parseInt(mydatemabda[1])) {
                            sumtime3(p);

                        }
                    }
                }
            }
            // Shows whole hours and adds ":minutes" only when the minutes are not zero: 135
            // minutes gives "2:15" and 120 gives "2".
            mmuriat.setText((int) div2 +( div2Minute!=0?":"+(int) div2Minute:""));
        }
    }

    /**
     * Third task: reads leave records from sumofleavebyID.php, shows the in-range leave total and
     * then starts MamuriatAsyncTask.
     */
    private class LeaveAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("درحال دریافت اطلاعات");
        }

        @Override
        protected String doInBackground(String... pa) {
            // Records are added to the static leaves list from the hour field; on a null reply the
            // list stays as it was and only earlier entries are summed.
            String result = Webservice.readUrl(G.url + "sumofleavebyID.php", params);
            if (result == null) return null;
            JSONArray mainObject;
            try {
                mainObject = new JSONArray(result);
                for (int i = 0; i < mainObject.length(); i++) {
                    JSONObject object = new JSONObject(String.valueOf(mainObject.getJSONObject(i)));
                    leaves.add(new leave("" + object.getString("date"), "" + object.getString("hour")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            String[] mydatemabda = FromDate.split("-");

            String[] mydatemaqsad = ToDate.split("-");
            // Only records dated between FromDate and ToDate are summed
            for (int p = 0; p < leaves.size(); p++) {
                String[] absentdate = leaves.get(p).getDate().split("-");
                // The same part-by-part range test as in the duty task, with sumtime2 adding each
                // matching record.
                if (Integer.parseInt(absentdate[0]) >= Integer.parseInt(mydatemabda[0]) && Integer.parseInt(absentdate[0]) <= Integer.parseInt(mydatemaqsad[0])) {
                    if (Integer.parseInt(absentdate[0]) == Integer.parseInt(mydatemabda[0]) && Integer.parseInt(absentdate[0]) != Integer.parseInt(mydatemaqsad[0])) {
                        if (Integer.parseInt(absentdate[1]) > Integer.parseInt(mydatemabda[1])) {
                            sumtime2(p);
                        } else if (Integer.parseInt(absentdate[1]) == Integer.parseInt(mydatemabda[1])) {
                            if (Integer.parseInt(absentdate[2]) >= Integer.parseInt(mydatemabda[2])) {
                                sumtime2(p);
                            }
                        }

                    } else if (Integer.parseInt(absentdate[0]) == Integer.parseInt(mydatemaqsad[0]) && Integer.parseInt(absentdate[0]) != Integer.parseInt(mydatemabda[0])) {
                        if (Integer.parseInt(absentdate[1]) < Integer.parseInt(mydatemaqsad[1])) {
                            sumtime2(p);

                        } else if (Integer.parseInt(absentdate[1]) == Integer.parseInt(mydatemaqsad[1])) {
                            if (Integer.parseInt(absentdate[2]) <= Integer.parseInt(mydatemaqsad[2])) {
                                sumtime2(p);
                            }
                        }
                    } else if (Integer.parseInt(absentdate[0]) != Integer.parseInt(mydatemabda[0]) && Integer.parseInt(absentdate[0]) != Integer.parseInt(mydatemaqsad[0])) {
                        sumtime2(p);

                    } else if (Integer.parseInt(absentdate[0]) == Integer.parseInt(mydatemabda[0]) && Integer.parseInt(absentdate[0]) == Integer.parseInt(mydatemaqsad[0])) {

                        if (Integer.parseInt(absentdate[1]) == Integer.parseInt(mydatemaqsad[1]) && Integer.parseInt(absentdate[1]) != Integer.parseInt(mydatemabda[1])) {
                            if (Integer.parseInt(absentdate[2]) <= Integer.parseInt(mydatemaqsad[2])) {
                                sumtime2(p);

                            }
                        } else if (Integer.parseInt(absentdate[1]) != Integer.parseInt(mydatemaqsad[1]) && Integer.parseInt(absentdate[1]) == Integer.parseInt(mydatemabda[1])) {
                            if (Integer.parseInt(absentdate[2]) >= Integer.parseInt(mydatemabda[2])) {
                                sumtime2(p);

                            }
                        } else if (Integer.parseInt(absentdate[1]) == Integer.parseInt(mydatemaqsad[1]) && Integer.parseInt(absentdate[1]) == Integer.parseInt(mydatemabda[1])) {
                            if (Integer.parseInt(absentdate[2]) <= Integer.parseInt(mydatemaqsad[2]) && Integer.parseInt(absentdate[2]) >= Integer.parseInt(mydatemabda[2])) {
                                sumtime2(p);

                            }
                        } else if (Integer.parseInt(absentdate[1]) < Integer.parseInt(mydatemaqsad[1]) && Integer.parseInt(absentdate[1]) > Integer.parseInt(mydatemabda[1])) {
                            sumtime2(p);

                        }
                    }

                }

            }
            // Same hours and optional minutes format as the duty total; the duty request starts
            // only after this text is set.
            morkhasi.setText((int) div + (divMinute!=0?":"+(int) divMinute:""));
            new MamuriatAsyncTask().execute();
        }
    }

    /**
     * Second task: reads time records from gettimebyID.php, recomputes worked time and the day
     * count over the range, and then starts LeaveAsyncTask.
     */
    private class InfoAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("درحال دریافت اطلاعات");
        }

        @Override
        protected String doInBackground(String... pa) {
            String result = Webservice.readUrl(G.url + "gettimebyID.php", params);
            if (result == null) return null;
            JSONArray mainObject;
            try {
                mainObject = new JSONArray(result);
                // On a reply that parses as an array, absentInfos becomes a fresh list, so these
                // records, not the reportAbsent.php ones, are summed; on a null or unparsable
                // reply the earlier records stay and are summed instead.
                absentInfos = new ArrayList<>();
                for (int i = 0; i < mainObject.length(); i++) {
                    JSONObject object = new JSONObject(String.valueOf(mainObject.getJSONObject(i)));
                    absentInfos.add(new absentInfo("" + object.getString("userID"), "" + object
                            .getString("date"), "" + object.getString("time"), "" + object.getString("OUTDate"),
                            "" + object.getString("OUTTime"), "" + object.getString("type"),
                            "" + object.getString("lat"), "" + object.getString("lon")));

                    // Each record overwrites this value, so what is shown is the incomplete_absent
                    // of the last record.
                    countOfInComplete = object.getInt("incomplete_absent");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            String[] mydatemabda = FromDate.split("-");
            String[] mydatemaqsad = ToDate.split("-");
            // dates is emptied here so the day count covers only this run.
            dates = new ArrayList<>();
            // Only records dated between FromDate and ToDate are summed
            for (int p = 0; p < absentInfos.size(); p++) {
                String[] absentdate;
                // The check-in date decides the range test when present; otherwise the out-date
                // does, so a record with only a check-out can still count.
                if (absentInfos.get(p).getDate() != null && !absentInfos.get(p).getDate().equals("null")) {
                    absentdate = absentInfos.get(p).getDate().split("-");
                } else
                    absentdate = absentInfos.get(p).getOutdate().split("-");
                // The same part-by-part range test as in the duty task, with sumtime adding each
                // matching record.
                if (Integer.parseInt(absentdate[0]) >= Integer.parseInt(mydatemabda[0]) && Integer.parseInt(absentdate[0]) <= Integer.parseInt(mydatemaqsad[0])) {
                    if (Integer.parseInt(absentdate[0]) == Integer.parseInt(mydatemabda[0]) && Integer.parseInt(absentdate[0]) != Integer.parseInt(mydatemaqsad[0])) {
                        if (Integer.parseInt(absentdate[1]) > Integer.parseInt(mydatemabda[1])) {
                            sumtime(p);
                        } else if (Integer.parseInt(absentdate[1]) == Integer.parseInt(mydatemabda[1])) {
                            if (Integer.parseInt(absentdate[2]) >= Integer.parseInt(mydatemabda[2])) {
                                sumtime(p);
                            }
                        }
                    } else if (Integer.parseInt(absentdate[0]) == Integer.parseInt(mydatemaqsad[0]) && Integer.parseInt(absentdate[0]) != Integer.parseInt(mydatemabda[0])) {
                        if (Integer.parseInt(absentdate[1]) < Integer.parseInt(mydatemaqsad[1])) {
                            sumtime(p);
                        } else if (Integer.parseInt(absentdate[1]) == Integer.parseInt(mydatemaqsad[1])) {
                            if (Integer.parseInt(absentdate[2]) <= Integer.parseInt(mydatemaqsad[2])) {
                                sumtime(p);
                            }
                        }
                    } else if (Integer.parseInt(absentdate[0]) != Integer.parseInt(mydatemabda[0]) && Integer.parseInt(absentdate[0]) != Integer.parseInt(mydatemaqsad[0])) {
                        sumtime(p);
                    } else if (Integer.parseInt(absentdate[0]) == Integer.parseInt(mydatemabda[0]) && Integer.parseInt(absentdate[0]) == Integer.parseInt(mydatemaqsad[0])) {
                        if (Integer.parseInt(absentdate[1]) == Integer.parseInt(mydatemaqsad[1]) && Integer.parseInt(absentdate[1]) != Integer.parseInt(mydatemabda[1])) {

                            if (Integer.parseInt(absentdate[2]) <= Integer.parseInt(mydatemaqsad[2])) {
                                sumtime(p);
                            }
                        } else if (Integer.parseInt(absentdate[1]) != Integer.parseInt(mydatemaqsad[1]) && Integer.parseInt(absentdate[1]) == Integer.parseInt(mydatemabda[1])) {

                            if (Integer.parseInt(absentdate[2]) >= Integer.parseInt(mydatemabda[2])) {
                                sumtime(p);
                            }
                        } else if (Integer.parseInt(absentdate[1]) == Integer.parseInt(mydatemaqsad[1]) && Integer.parseInt(absentdate[1]) == Integer.parseInt(mydatemabda[1])) {

                            if (Integer.parseInt(absentdate[2]) <= Integer.parseInt(mydatemaqsad[2]) && Integer.parseInt(absentdate[2]) >= Integer.parseInt(mydatemabda[2])) {
                                sumtime(p);
                            }
                        } else if (Integer.parseInt(absentdate[1]) < Integer.parseInt(mydatemaqsad[1]) && Integer.parseInt(absentdate[1]) > Integer.parseInt(mydatemabda[1])) {

                            sumtime(p);
                        }
                    }
                }
            }

            // Worked time is shown as hours:minutes with no zero-padding, so 485 minutes reads
            // "8:5".
            incomplete_absent.setText(countOfInComplete + "");
            count.setText(dates.size() + "");
            time.setText((sumtime / 60) + ":" + (sumtime % 60));
            new LeaveAsyncTask().execute();
        }
    }

    /**
     * First task after the report: posts the params to checkbiexit.php and, whatever the reply,
     * starts InfoAsyncTask.
     */
    private class checkExitAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog from Give_Report is normally still showing here and is reused; a new one
            // is made only when it is gone or closed.
            if (pd == null || !pd.isShowing()) {
                pd = new ProgressDialog(ReportsActivity.this);
                pd.setCancelable(false);
                pd.setMessage("درحال دریافت اطلاعات!");
                pd.show();
            }
        }

        @Override
        protected String doInBackground(String... pa) {
            // params already holds org from Give_Report, so this adds a second org pair, which the
            // later tasks send as well.
            params.add(new BasicNameValuePair("org", "" + shared.getString("org", "0")));
            return Webservice.readUrl(G.url + "checkbiexit.php", params);

        }

        @Override
        protected void onPostExecute(String result) {
            // The reply is not read; this call only moves the chain on.
            new InfoAsyncTask().execute();
        }
    }

}
