/*
 * Shows one user's profile from a server and lets the viewer edit or delete that user, or open a
 * work summary for a date range. onCreate reads the shared preferences and intent extras, fills
 * the shared params with code and org, and starts ProfileAsyncTask, whose reply fills the profile
 * views and DATE. The summary button builds a dialog whose range defaults to thirty days ending at
 * DATE, then runs three loaders for attendance rows, leave and duty. Each loader appends from and
 * to to params, reads a JSON array in the background, and in onPostExecute filters rows by the
 * range and adds them up through sumtime, sumtime2 or sumtime3. Picking a new date in selectDate
 * zeroes the totals and reruns all three loaders; a nested dialog estimates pay for the range's
 * day count.
 */
package com.obrizo.vira.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obrizo.vira.App.ChangDate;
import com.obrizo.vira.App.G;
import com.obrizo.vira.App.Webservice;
import com.obrizo.vira.CalendarTool;
import com.obrizo.vira.Models.absentInfo;
import com.obrizo.vira.Models.leave;
import com.obrizo.vira.Models.mamuriat;
import com.obrizo.vira.R;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class infoActivity extends AppCompatActivity {

    /**
     * Static, so these lists are shared by every instance of the activity; each loader's
     * onPostExecute replaces the list with the rows it just read, and the summary button and
     * selectDate reset them to empty.
     */
    static List<absentInfo> absentInfos = new ArrayList<>();
    static List<leave> leaves = new ArrayList<>();
    static List<mamuriat> mamuriats = new ArrayList<>();
    /**
     * The profile views are bound in initComponent; time, count, morkhasi, mmuriat and
     * incomplete_absent are rebound to the summary dialog each time it is built.
     */
    TextView name, time, count, tell, address, bd, user, pass, melli, semat, morkhasi, mmuriat, incomplete_absent;
    /**
     * One request list shared by all tasks: onCreate and the delete and summary handlers replace
     * it with code and org, and the three summary loaders then add their own from and to pairs to
     * it.
     */
    ArrayList<NameValuePair> params;
    JSONArray array;
    JSONObject object;
    /**
     * Leave total in minutes, rebuilt by sumtime2; div and divMinute hold it split into hours and
     * leftover minutes.
     */
    int countOfLeave = 0;
    int countOfMamuriat = 0;
    /**
     * Leftover minutes of the leave and duty totals, shown after a colon only when not zero.
     */
    float divMinute = 0, div2Minute = 0;
    int countOfInComplete = 0;
    Button del, edit, absent;
    Button from, to;
    Dialog dialog;
    /**
     * Whole hours of the leave and duty totals; floats, but filled from integer division, so they
     * never carry a fraction.
     */
    float div, div2;
    /**
     * Distinct dates that have an entry or exit time in the range; its size is the day count shown
     * in the summary.
     */
    List<String> dates = new ArrayList<>();
    /**
     * Sum of (exit minutes minus entry minutes) over rows that have both times.
     */
    int sumtime = 0;
    int counter = 0;
    ChangDate changDate = new ChangDate();
    private TextView numday;
    /**
     * Which range button opened the picker: 1 for from, 2 for to; selectDate's listener reads it
     * to know which text to replace.
     */
    int fromORto = 0;
    String nametxt = "", posttxt = "";
    private int post;
    private boolean USER;
    /**
     * DATE is the server's date from the profile reply, written with dashes; the summary range
     * ends on it by default.
     */
    private String userCode, code, part, start_time, end_time, DATE;
    private SharedPreferences shared;
    PersianCalendar persianCalendar;
    private int haveToSelfie = 0, haveToGPS = 0;
    /**
     * Seed for the date picker, used only when the pressed button's text has no date in it; each
     * parsed date overwrites it.
     */
    private int inYear = 1400, inMonth = 2, inDay = 1;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through ViewPump so the inflated views pass through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // Preferences are read before the views are used: post, code and org all come from here,
        // with "0" or 0 when missing.
        shared = getSharedPreferences("Prefs", MODE_PRIVATE);
        initComponent();
        post = shared.getInt("post", 0);
        code = shared.getString("code", "0");
        persianCalendar = new PersianCalendar();
        Bundle extras = getIntent().getExtras();
        // The user's code and the user flag come from the starting intent; when the flag is true
        // the delete button is hidden.
        if (extras != null) {
            userCode = extras.getString("code");
            USER = extras.getBoolean("user", false);
            if (USER) del.setVisibility(View.GONE);
        } else
            Toast.makeText(this, "مشکل در دریافت", Toast.LENGTH_SHORT).show();
        CircularImageView circularImageView = findViewById(R.id.circularImageView3);
        // The photo is fetched by user code from the server's upload folder; the place_holder
        // drawable's current state is shown while loading and on error.
        String imagePath = G.url + "upload/" + userCode + ".jpg";
        StateListDrawable stateListDrawable = (StateListDrawable) getResources().getDrawable(R.drawable.place_holder);
        Picasso.get().load(imagePath).placeholder(stateListDrawable.getCurrent()).error(stateListDrawable.getCurrent()).into(circularImageView);
        // These two pairs are what info.php receives; the task reads params only when it runs, so
        // they must be set before execute.
        params = new ArrayList<>();
        params.add(new BasicNameValuePair("code", userCode));
        params.add(new BasicNameValuePair("org", shared.getString("org", "0")));
        // The profile is loaded only when a network is active; otherwise the views keep their
        // layout text.
        if (isNetworkConnected()) new ProfileAsyncTask().execute();
        else Toast.makeText(this, "اینترنت متصل نیست", Toast.LENGTH_SHORT).show();
        // Passes the displayed profile to EditActivity; name, post, part, times and the two flags
        // come from fields set by ProfileAsyncTask, the rest from the views' current text.
        edit.setOnClickListener(view -> {
            Intent myIntent = new Intent(getApplicationContext(), EditActivity.class)
                    .putExtra("code", userCode)
                    .putExtra("name", nametxt)
                    .putExtra("tell", tell.getText().toString())
                    .putExtra("address", address.getText().toString())
                    .putExtra("bd", bd.getText().toString())
                    .putExtra("user", user.getText().toString())
                    .putExtra("pass", pass.getText().toString())
                    .putExtra("melli", melli.getText().toString())
                    .putExtra("semat", posttxt)
                    .putExtra("part", part)
                    .putExtra("start", start_time)
                    .putExtra("end", end_time)
                    .putExtra("haveToGPS", "" + haveToGPS)
                    .putExtra("haveToSelfie", "" + haveToSelfie);
            startActivity(myIntent);

        });
        // Asks for confirmation first; only the confirm button rebuilds params and starts
        // DelAsyncTask.
        del.setOnClickListener((View view) -> {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("حذف کاربر")
                    .setContentText(" کاربر حذف شود ؟")
                    .setCancelText(" خیر ")
                    .setConfirmText(" بله ")
                    .showCancelButton(false)
                    .setCancelClickListener(Dialog::dismiss)
                    .setConfirmClickListener(sDialog -> {
                        sDialog.dismiss();
                        // params is rebuilt here because the summary loaders may have added from
                        // and to pairs to it.
                        params = new ArrayList<>();
                        params.add(new BasicNameValuePair("code", userCode));
                        params.add(new BasicNameValuePair("org", shared.getString("org", "0")));
                        new DelAsyncTask().execute();
                    }).show();

        });
        // Builds a fresh summary dialog on every press, rebinding the summary views and range
        // buttons to it before filling the range and loading data.
        absent.setOnClickListener((View view) -> {
            // The summary runs up to the server's date, which comes with the profile.
            if (DATE == null) {
                Toast.makeText(this, "مشکل در دریافت", Toast.LENGTH_SHORT).show();
                return;
            }
            // Resets params to code and org; each of the three loaders then adds from and to.
            params = new ArrayList<>();
            params.add(new BasicNameValuePair("code", "" + userCode));
            params.add(new BasicNameValuePair("org", "" + shared.getString("org", "0")));
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_infokar);
            // These fields now point into the new dialog, so later loader results are written
            // there rather than into an earlier dialog.
            time = dialog.findViewById(R.id.time);
            morkhasi = dialog.findViewById(R.id.morkhasi);
            mmuriat = dialog.findViewById(R.id.mamuriat);
            incomplete_absent = dialog.findViewById(R.id.incomplete_absent);
            count = dialog.findViewById(R.id.count);
            from = dialog.findViewById(R.id.from);
            numday = dialog.findViewById(R.id.numday);


            // Opens a second dialog that estimates pay for the number of days in the chosen range.
            Button execute = dialog.findViewById(R.id.execute);
            execute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local dialog shadows the field of the same name, so the summary dialog
                    // itself is left untouched.
                    final Dialog dialog = new Dialog(infoActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_execute);

                    final EditText edtName = dialog.findViewById(R.id.edtName);
                    final Button btnSabt = dialog.findViewById(R.id.btnSabt);
                    btnSabt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The day count is recomputed from the range buttons at the moment of
                            // pressing, so it follows any date picked since the dialog opened.
                            CalendarTool FromDate = new CalendarTool();
                            CalendarTool ToDate = new CalendarTool();
                            ToDate.setIranianDate(to.getText().toString());
                            FromDate.setIranianDate(from.getText().toString());
                            int NumDay = G.GetDayDeff(FromDate.getGregorianDate(), ToDate.getGregorianDate());
                            int i = NumDay / 7;

                            // Commas added by the text watcher are removed before parsing; an
                            // empty field counts as zero pay.
                            String amount = edtName.getText().toString().replace(",", "");
                            double Hoghogh = amount.isEmpty() ? 0 : Double.parseDouble(amount);
                            // With integer division, MaxNum is 220*NumDay/30, so the check passes
                            // for any NumDay of zero or more; for example NumDay 1 gives 220/30 =
                            // 7 and 1 <= 7.
                            int MaxNum = (NumDay * 220) / 30;
                            if (NumDay <= MaxNum) {
                                // Pro-rates a thirty-day amount: for 3,000,000 and a 15-day range,
                                // 15 * (3000000 / 30.0) = 1,500,000, shown as "1,500,000".
                                double HoghoghDaryafti = NumDay * (Hoghogh / 30.0);
                                Toast.makeText(infoActivity.this, getDecimalFormattedString("" + ((int) HoghoghDaryafti)) + "  " + "", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    // Reformats the amount with thousands commas as the user types.
                    edtName.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            try {
                                // The watcher is removed while the text is rewritten, since
                                // setText would otherwise call afterTextChanged again from inside
                                // itself.
                                edtName.removeTextChangedListener(this);
                                String value = edtName.getText().toString();
                                if (value.equals("") == false) {

                                    // A leading point becomes "0."; a leading zero not followed by
                                    // a point clears the field.
                                    if (value.startsWith(".")) {
                                        edtName.setText("0.");
                                    }
                                    // After the field is cleared, str is empty and
                                    // getDecimalFormattedString throws on charAt(-1); the catch
                                    // below re-adds the watcher, so the field simply stays empty.
                                    if (value.startsWith("0") && value.startsWith("0.") == false) {
                                        edtName.setText("");

                                    }
                                    // Existing commas are stripped before regrouping; for example
                                    // "12345" becomes "12,345".
                                    String str = edtName.getText().toString().replaceAll(",", "");
                                    if (!value.equals(""))
                                        edtName.setText(getDecimalFormattedString(str));
                                    // The cursor is put back at the end, since setText would
                                    // otherwise reset its position.
                                    edtName.setSelection(edtName.getText().toString().length());
                                }
                                edtName.addTextChangedListener(this);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // Re-adding here keeps formatting active after a failed pass.
                                edtName.addTextChangedListener(this);
                            }
                        }
                    });
                    dialog.show();

                }
            });
            // The to date starts as the server date, so the early null check on DATE is what keeps
            // the split below from failing.
            to = dialog.findViewById(R.id.to);
            to.setText(DATE);

            // Totals and lists are cleared so a new dialog does not add to figures from an earlier
            // one.
            sumtime = 0;
            counter = 0;
            countOfLeave = 0;
            div = 0;
            div2 = 0;
            countOfMamuriat = 0;
            countOfInComplete = 0;
            absentInfos = new ArrayList<>();
            leaves = new ArrayList<>();
            mamuriats = new ArrayList<>();
            // Both range buttons open the picker; fromORto records which one so the chosen date
            // goes to the right button.
            from.setOnClickListener(view12 -> {
                fromORto = 1;
                selectDate(view12);
            });
            to.setOnClickListener(view12 -> {
                fromORto = 2;
                selectDate(view12);
            });

            // Derives the default from date: the dashed Persian to date is split, converted with
            // ChangDate, joined as y/m/d for thirtyDaysBefore, and the Joda LocalDate that comes
            // back prints as yyyy-MM-dd, which is split again on "-".
            String[] mydateto = to.getText().toString().split("-");
            changDate.PersianToGregorian(Integer.parseInt(mydateto[0]),
                    Integer.parseInt(mydateto[1]), Integer.parseInt(mydateto[2]));
            String[] mydatefrom = ("" + thirtyDaysBefore(changDate.getYear() + "/" + changDate.getMonth() + "/" + changDate.getDay())).split("-");
            changDate.GregorianToPersian(Integer.parseInt(mydatefrom[0]),
                    Integer.parseInt(mydatefrom[1]), Integer.parseInt(mydatefrom[2]));
            // Only the month is zero-padded here; for example month 1 is written "01".
            String month = (changDate.getMonth() < 10) ? "0" + changDate.getMonth() : "" + changDate.getMonth();
            from.setText("" + changDate.getYear() + "-" + month + "-" + changDate.getDay());

            // CalendarTool takes the dashed Persian dates, and G.GetDayDeff counts the days
            // between their Gregorian forms for the day label.
            CalendarTool FromDate = new CalendarTool();
            CalendarTool ToDate = new CalendarTool();
            ToDate.setIranianDate(to.getText().toString());
            FromDate.setIranianDate(from.getText().toString());
            int dayCount = G.GetDayDeff(FromDate.getGregorianDate(), ToDate.getGregorianDate());
            numday.setText("  " + dayCount + " " + "روز" + "  ");

            // The three loaders are started together; with AsyncTask's default executor their
            // background parts run one after another, and the dialog is shown by the leave and
            // duty loaders when they finish.
            if (isNetworkConnected()) {
                new InfoAsyncTask().execute();
                new LeaveAsyncTask().execute();
                new MamuriatAsyncTask().execute();
            } else
                Toast.makeText(this, "اینترنت متصل نیست", Toast.LENGTH_SHORT).show();

        });

    }

    /**
     * Opens a Persian date picker seeded with the pressed button's date; choosing a date rewrites
     * that button and reloads the whole summary for the new range.
     */
    public void selectDate(View view) {
        final Button btn = (Button) view;



        // Dashes become slashes so either written form splits into year, month and day; for
        // example "1403-01-11" seeds 1403, 1, 11.
        String getdate = btn.getText().toString().replace(" ", "").replace("-", "/");
        if (getdate.contains("/")) {
            String split[] = getdate.split("/");
            inYear = Integer.parseInt(split[0]);
            inMonth = Integer.parseInt(split[1]);
            inDay = Integer.parseInt(split[2]);
        }

        final ir.hamsaa.persiandatepicker.util.PersianCalendar initDate = new ir.hamsaa.persiandatepicker.util.PersianCalendar();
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
                        // Month and day are padded to two digits, so 1403, 2, 5 gives
                        // "1403/02/05".
                        String MONTH = "" + persianCalendar.getPersianMonth();
                        if (MONTH.length() == 1) MONTH = "0" + MONTH;
                        String DAY = "" + persianCalendar.getPersianDay();
                        if (DAY.length() == 1) DAY = "0" + DAY;
                        String YEAR = "" + persianCalendar.getPersianYear();
                        String date = persianCalendar.getPersianYear() + "/" + MONTH + "/" + DAY;
                        // The slash form set here is replaced right away with the dashed form,
                        // because btn is the same button as from or to.
                        btn.setText(date);
                        String selectedDate = date.replace("/", "-");
                        if (fromORto == 2) to.setText(selectedDate);
                        else if (fromORto == 1) from.setText(selectedDate);
                        // The slash-to-dash replace keeps CalendarTool fed with dashed dates
                        // whichever form the buttons hold.
                        CalendarTool FromDate = new CalendarTool();
                        CalendarTool ToDate = new CalendarTool();
                        ToDate.setIranianDate(to.getText().toString().replace("/", "-"));
                        FromDate.setIranianDate(from.getText().toString().replace("/", "-"));
                        int dayCount = G.GetDayDeff(FromDate.getGregorianDate(), ToDate.getGregorianDate());
                        numday.setText("  " + dayCount + " " + "روز" + "  ");
                        // Totals, lists and shown figures are zeroed before reloading, so the new
                        // range is not added to the old one.
                        sumtime = 0;
                        counter = 0;
                        countOfLeave = 0;
                        div = 0;
                        div2 = 0;
                        countOfMamuriat = 0;
                        countOfInComplete = 0;
                        absentInfos = new ArrayList<>();
                        leaves = new ArrayList<>();
                        mamuriats = new ArrayList<>();
                        count.setText("0");
                        time.setText("0");
                        mmuriat.setText("0");
                        morkhasi.setText("0");
                        // The loaders use the same params list, which already holds the from and
                        // to pairs added by earlier loads.
                        new InfoAsyncTask().execute();
                        new LeaveAsyncTask().execute();
                        new MamuriatAsyncTask().execute();


                    }

                    @Override
                    public void onDismissed() {

                    }
                });

        picker.show();

    }

    /**
     * Groups the integer part of a number string in threes with commas and keeps any fraction:
     * "1234567.89" splits into "1234567" and "89", is built right to left as "1,234,567", then
     * ".89" is added.
     */
    public static String getDecimalFormattedString(String value) {
        StringTokenizer lst = new StringTokenizer(value, ".");
        String str1 = value;
        String str2 = "";
        // With no second token the whole value stays in str1, so a trailing point as in "123." is
        // kept: the point is set aside, "123" is grouped, and "123." comes back.
        if (lst.countTokens() > 1) {
            str1 = lst.nextToken();
            str2 = lst.nextToken();
        }
        String str3 = "";
        int i = 0;
        int j = -1 + str1.length();
        // An empty value throws here, since charAt(-1) is out of range.
        if (str1.charAt(-1 + str1.length()) == '.') {
            j--;
            str3 = ".";
        }
        // Walks the integer digits from the right, putting a comma before every group of three; i
        // counts digits since the last comma.
        for (int k = j; ; k--) {
            if (k < 0) {
                if (str2.length() > 0)
                    str3 = str3 + "." + str2;
                return str3;
            }
            if (i == 3) {
                str3 = "," + str3;
                i = 0;
            }
            str3 = str1.charAt(k) + str3;
            i++;
        }
    }

    /**
     * Reports true whenever the system has any active network info, whether or not it is fully
     * connected; a missing ConnectivityManager gives false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm != null ? cm.getActiveNetworkInfo() : null;
        return ni != null;
    }


    /**
     * Binds only the profile screen's views; the summary views are bound when the summary dialog
     * is built.
     */
    private void initComponent() {
        name = findViewById(R.id.name);
        tell = findViewById(R.id.tell);
        address = findViewById(R.id.address);
        bd = findViewById(R.id.bd);
        user = findViewById(R.id.username);
        pass = findViewById(R.id.pass);
        melli = findViewById(R.id.codemelli);
        semat = findViewById(R.id.semat);
        absent = findViewById(R.id.karinfo);
        edit = findViewById(R.id.edit);
        del = findViewById(R.id.del);
    }

    /**
     * Back closes the screen with finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Loads the profile from info.php with the code and org in params, and fills the views and the
     * fields the edit and summary buttons use.
     */
    private class ProfileAsyncTask extends AsyncTask<String, Integer, String> {
        private ProgressDialog pd = new ProgressDialog(infoActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCancelable(false);
            pd.setMessage("لطفا صبر کنید");
            pd.show();
        }

        /**
         * Runs off the UI thread; the reply string or null goes to onPostExecute.
         */
        @Override
        protected String doInBackground(String... args) {
            return Webservice.readUrl(G.url + "info.php", params);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // No reply (null) is read like an unreadable one: the fields and DATE stay empty.
                array = new JSONArray(s == null ? "" : s);
                // The reply is an array: element 0 holds the profile, element 1 holds the server
                // date.
                object = new JSONObject(String.valueOf(array.getJSONObject(0)));
                // DATE is set before any profile field is read, so a later missing key still
                // leaves the summary button usable.
                JSONObject object1 = new JSONObject(String.valueOf(array.getJSONObject(1)));
                DATE = object1.getString("date");
                name.setText(object.getString("name") + " . " + object.getString("code"));
                // The string "null" and very short values are shown as "---"; phone and password
                // need more than 2 characters, address and national code more than 3.
                tell.setText(!object.getString("phone").equals("null") && object.getString("phone").length() > 2 ? object.getString("phone") : "---");
                user.setText("" + object.getString("username"));
                pass.setText(!object.getString("pass").equals("null") && object.getString("pass").length() > 2 ? object.getString("pass") : "---");
                address.setText(!object.getString("address").equals("null") && object.getString("address").length() > 3 ? object.getString("address") : "---");
                melli.setText(!object.getString("codeMelli").equals("null") && object.getString("codeMelli").length() > 3 ? object.getString("codeMelli") : "---");
                nametxt = object.getString("name");
                posttxt = object.getString("post");
                part = object.getString("part");
                semat.setText(object.getString("post_name"));
                start_time = object.getString("start");
                end_time = object.getString("end");
                // getInt throws if these keys are missing or not numbers, and the catch then skips
                // the birth date below.
                haveToGPS = object.getInt("haveToGPS");
                haveToSelfie = object.getInt("haveToSelfie");
                bd.setText(!object.getString("bd").equals("null") ? object.getString("bd") : "---");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The progress dialog is closed after any parse result, including a failed one.
            pd.hide();
            pd.dismiss();
        }
    }

    /**
     * Loads attendance rows for the range from gettimebyID.php, then counts distinct days, total
     * worked minutes and the incomplete-entry count for the summary.
     */
    private class InfoAsyncTask extends AsyncTask<String, Integer, String> {
        private ProgressDialog pd = new ProgressDialog(infoActivity.this);
        // The rows read in the background. onPostExecute counts them afresh, so a load for an
        // earlier range still running when a new range is picked is not counted twice.
        private final List<absentInfo> list = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCancelable(false);
            pd.setMessage("درحال دریافت اطلاعات");
            pd.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Reads the range buttons' text from the background thread and adds it to the shared
            // params.
            params.add(new BasicNameValuePair("from", "" + from.getText().toString()));
            params.add(new BasicNameValuePair("to", "" + to.getText().toString()));
            String response = Webservice.readUrl(G.url + "gettimebyID.php", params);
            Log.d("infoActivity", "doInBackground: //" + shared.getString("org", "0"));
            Log.d("infoActivity", "doInBackground: //" + userCode);
            Log.d("infoActivity", "doInBackground: //" + response);
            // A null reply leaves the list empty, so the summary shows zero days and "0:0".
            if (response == null) return null;
            try {
                array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    object = new JSONObject(String.valueOf(array.getJSONObject(i)));
                    list.add(new absentInfo("" + object.getString("userID"),
                            "" + object.getString("date"),
                            "" + object.getString("time"),
                            "" + object.getString("OUTDate"),
                            "" + object.getString("OUTTime"),
                            "" + object.getString("type"),
                            "" + object.getString("lat"),
                            "" + object.getString("lon")));
                    // Overwritten on every row, so the figure shown is the last row's
                    // incomplete_absent value.
                    countOfInComplete = object.getInt("incomplete_absent");
                    Log.d("TAG", "doInBackground:c" + countOfInComplete);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pd.hide();
            pd.dismiss();
            // The static list is replaced only here on the UI thread, after all rows are read.
            absentInfos = list;
            sumtime = 0;
            counter = 0;

            // Range bounds are the dashed Persian dates on the buttons, compared as year, month
            // and day numbers.
            String[] mydatemabda = from.getText().toString().split("-");
            String[] mydatemaqsad = to.getText().toString().split("-");
            String absentdate[];
            dates = new ArrayList<>();
            Log.d("infoActivity", "onPostExecute: " + absentInfos.size());
            // Each row is dated by its entry date, or by its exit date when the entry date is the
            // string "null".
            for (int p = 0; p < absentInfos.size(); p++) {
                if (absentInfos.get(p).getDate() != null && !absentInfos.get(p).getDate().equals("null"))
                    absentdate = absentInfos.get(p).getDate().split("-");
                else absentdate = absentInfos.get(p).getOutdate().split("-");
                Log.d("infoActivity", "onPostExecute: " + mydatemabda[0] + "/" + mydatemabda[1] + "/" + mydatemabda[2]);
                Log.d("infoActivity", "onPostExecute: " + mydatemaqsad[0] + "/" + mydatemaqsad[1] + "/" + mydatemaqsad[2]);
                Log.d("infoActivity", "onPostExecute: " + absentdate[0] + "/" + absentdate[1] + "/" + absentdate[2]);
                // Example: from 1402-11-20 to 1403-01-10; a row on 1402-12-05 has the start year
                // but not the end year, and month 12 > 11, so it is counted; a row on 1403-01-15
                // has the end year and month, but day 15 > 10, so it is skipped.
                if (Integer.parseInt(absentdate[0]) >= Integer.parseInt(mydatemabda[0]) && Integer.parseInt(absentdate[0]) <= Integer.parseInt(mydatemaqsad[0])) {
                    if (Integer.parseInt(absentdate[0]) == Integer.parseInt(mydatemabda[0]) && Integer.parseInt(absentdate[0]) != Integer.parseInt(mydatemaqsad[0])) {
                        if (Integer.parseInt(absentdate[1]) > Integer.parseInt(mydatemabda[1])) {
                            sumtime(p);
                        } else if (Integer.parseInt(absentdate[1]) == Integer.parseInt(mydatemabda[1])) {
                            if (Integer.parseInt(absentdate[2]) >= Integer.parseInt(mydatemabda[2]))
                                sumtime(p);
                        }
                    } else if (Integer.parseInt(absentdate[0]) == Integer.parseInt(mydatemaqsad[0]) && Integer.parseInt(absentdate[0]) != Integer.parseInt(mydatemabda[0])) {
                        if (Integer.parseInt(absentdate[1]) < Integer.parseInt(mydatemaqsad[1])) {
                            sumtime(p);
                        } else if (Integer.parseInt(absentdate[1]) == Integer.parseInt(mydatemaqsad[1])) {
                            if (Integer.parseInt(absentdate[2]) <= Integer.parseInt(mydatemaqsad[2]))
                                sumtime(p);
                        }
                    } else if (Integer.parseInt(absentdate[0]) != Integer.parseInt(mydatemabda[0]) && Integer.parseInt(absentdate[0]) != Integer.parseInt(mydatemaqsad[0])) {
                        // A year strictly between the two bounds is counted whatever its month and
                        // day.
                        sumtime(p);
                    } else if (Integer.parseInt(absentdate[0]) == Integer.parseInt(mydatemabda[0]) && Integer.parseInt(absentdate[0]) == Integer.parseInt(mydatemaqsad[0])) {
                        // Here all three years are equal, so the month and day are checked against
                        // whichever bound shares the month.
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
                        } else if (Integer.parseInt(absentdate[1]) != Integer.parseInt(mydatemaqsad[1]) && Integer.parseInt(absentdate[1]) != Integer.parseInt(mydatemabda[1])) {
                            sumtime(p);
                        }
                    }
                }
            }
            // Totals are shown as hours and minutes without padding; 125 minutes shows as "2:5".
            incomplete_absent.setText("" + countOfInComplete);
            count.setText("" + dates.size());
            time.setText((sumtime / 60) + ":" + (sumtime % 60));
        }
    }

    /**
     * Loads leave records for the range from sumofleavebyID.php and shows their total as hours and
     * minutes.
     */
    private class LeaveAsyncTask extends AsyncTask<String, Integer, String> {
        private ProgressDialog pd = new ProgressDialog(infoActivity.this);
        // Read in the background and counted afresh in onPostExecute, as in InfoAsyncTask.
        private final List<leave> list = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCancelable(false);
            pd.setMessage("درحال دریافت اطلاعات");
            pd.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Adds a second from and to pair to the shared params, as the other loaders do.
            params.add(new BasicNameValuePair("from", "" + from.getText().toString()));
            params.add(new BasicNameValuePair("to", "" + to.getText().toString()));
            String response = Webservice.readUrl(G.url + "sumofleavebyID.php", params);
            if (response == null) return null;
            try {
                array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    object = new JSONObject(String.valueOf(array.getJSONObject(i)));
                    // The hour value is kept as a string and parsed in sumtime2, where it is added
                    // up as minutes.
                    list.add(new leave(object.getString("date"),
                            object.getString("hour")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pd.hide();
            pd.dismiss();
            // The totals are reset here so a repeated load recounts from zero.
            leaves = list;
            countOfLeave = 0;
            div = 0;
            divMinute = 0;

            String[] mydatemabda = from.getText().toString().split("-");
            String[] mydatemaqsad = to.getText().toString().split("-");
            String absentdate[];
            // The same year, month and day comparison as InfoAsyncTask, calling sumtime2 for rows
            // it accepts.
            for (int p = 0; p < leaves.size(); p++) {
                absentdate = leaves.get(p).getDate().split("-");
                if (Integer.parseInt(absentdate[0]) >= Integer.parseInt(mydatemabda[0]) && Integer.parseInt(absentdate[0]) <= Integer.parseInt(mydatemaqsad[0])) {
                    if (Integer.parseInt(absentdate[0]) == Integer.parseInt(mydatemabda[0]) && Integer.parseInt(absentdate[0]) != Integer.parseInt(mydatemaqsad[0])) {
                        if (Integer.parseInt(absentdate[1]) > Integer.parseInt(mydatemabda[1])) {
                            sumtime2(p);
                        } else if (Integer.parseInt(absentdate[1]) == Integer.parseInt(mydatemabda[1])) {
                            if (Integer.parseInt(absentdate[2]) >= Integer.parseInt(mydatemabda[2]))
                                sumtime2(p);
                        }
                    } else if (Integer.parseInt(absentdate[0]) == Integer.parseInt(mydatemaqsad[0]) && Integer.parseInt(absentdate[0]) != Integer.parseInt(mydatemabda[0])) {
                        if (Integer.parseInt(absentdate[1]) < Integer.parseInt(mydatemaqsad[1])) {
                            sumtime2(p);
                        } else if (Integer.parseInt(absentdate[1]) == Integer.parseInt(mydatemaqsad[1])) {
                            if (Integer.parseInt(absentdate[2]) <= Integer.parseInt(mydatemaqsad[2]))
                                sumtime2(p);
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
                        } else if (Integer.parseInt(absentdate[1]) != Integer.parseInt(mydatemaqsad[1]) && Integer.parseInt(absentdate[1]) != Integer.parseInt(mydatemabda[1])) {
                            sumtime2(p);
                        }
                    }
                }
            }
            // For a total of 135 minutes this shows "2:15"; 120 shows just "2".
            morkhasi.setText((int) (div) + (divMinute != 0 ? (":" + (int) divMinute) : ""));
            // Shows the summary dialog built by the absent button; the duty loader shows it again
            // when it finishes.
            dialog.show();
        }
    }

    /**
     * Loads duty records for the range from sumofDutybyID.php and shows their total the same way
     * as leave.
     */
    private class MamuriatAsyncTask extends AsyncTask<String, Integer, String> {
        private ProgressDialog pd = new ProgressDialog(infoActivity.this);
        // Read in the background and counted afresh in onPostExecute, as in InfoAsyncTask.
        private final List<mamuriat> list = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCancelable(false);
            pd.setMessage("درحال دریافت اطلاعات");
            pd.show();
        }

        @Override
        protected String doInBackground(String... args) {
            params.add(new BasicNameValuePair("from", "" + from.getText().toString()));
            params.add(new BasicNameValuePair("to", "" + to.getText().toString()));
            String response = Webservice.readUrl(G.url + "sumofDutybyID.php", params);
            if (response == null) return null;
            try {
                array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    object = new JSONObject(String.valueOf(array.getJSONObject(i)));
                    list.add(new mamuriat(object.getString("date"),
                            object.getString("hour")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pd.hide();
            pd.dismiss();
            // Replaces the static list and resets the duty totals before recounting.
            mamuriats = list;
            countOfMamuriat = 0;
            div2 = 0;
            div2Minute = 0;

            String[] mydatemabda = from.getText().toString().split("-");
            String[] mydatemaqsad = to.getText().toString().split("-");
            String dutydate[];
            // Same range filter as the other loaders, calling sumtime3 for rows it accepts.
            for (int p = 0; p < mamuriats.size(); p++) {
                dutydate = mamuriats.get(p).getDate().split("-");
                if (Integer.parseInt(dutydate[0]) >= Integer.parseInt(mydatemabda[0]) && Integer.parseInt(dutydate[0]) <= Integer.parseInt(mydatemaqsad[0])) {
                    if (Integer.parseInt(dutydate[0]) == Integer.parseInt(mydatemabda[0]) && Integer.parseInt(dutydate[0]) != Integer.parseInt(mydatemaqsad[0])) {
                        if (Integer.parseInt(dutydate[1]) > Integer.parseInt(mydatemabda[1])) {
                            sumtime3(p);
                        } else if (Integer.parseInt(dutydate[1]) == Integer.parseInt(mydatemabda[1])) {
                            if (Integer.parseInt(dutydate[2]) >= Integer.parseInt(mydatemabda[2]))
                                sumtime3(p);
                        }
                    } else if (Integer.parseInt(dutydate[0]) == Integer.parseInt(mydatemaqsad[0]) && Integer.parseInt(dutydate[0]) != Integer.parseInt(mydatemabda[0])) {
                        if (Integer.parseInt(dutydate[1]) < Integer.parseInt(mydatemaqsad[1])) {
                            sumtime3(p);
                        } else if (Integer.parseInt(dutydate[1]) == Integer.parseInt(mydatemaqsad[1])) {
                            if (Integer.parseInt(dutydate[2]) <= Integer.parseInt(mydatemaqsad[2]))
                                sumtime3(p);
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
                        } else if (Integer.parseInt(dutydate[1]) != Integer.parseInt(mydatemaqsad[1]) && Integer.parseInt(dutydate[1]) != Integer.parseInt(mydatemabda[1])) {
                            sumtime3(p);
                        }
                    }
                }
            }
            // Same format as leave: whole hours, then ":" and minutes only when minutes are not
            // zero.
            mmuriat.setText((int) (div2) + (div2Minute != 0 ? (":" + (int) div2Minute) : ""));
            dialog.show();
        }
    }

    /**
     * Posts the user's code and org to delete.php and closes this screen when the server confirms.
     */
    private class DelAsyncTask extends AsyncTask<String, Integer, String> {
        private ProgressDialog pd = new ProgressDialog(infoActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCancelable(false);
            pd.setMessage("در حال حذف لطفا صبر کنید");
            pd.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // params here is the list rebuilt by the confirm click, so only code and org are sent.
            return Webservice.readUrl(G.url + "delete.php", params);
        }

        @Override
        protected void onPostExecute(String result) {
            pd.hide();
            pd.dismiss();
            // The server answers "1" once the user is deleted; anything else means it was not.
            if (!"1".equals(result)) {
                Toast.makeText(infoActivity.this, "مشکل در حذف", Toast.LENGTH_SHORT).show();
                return;
            }
            // Sets the static flag that onResume reads to decide whether to reload a profile, then
            // closes this screen.
            usersActivity.Change = true;
            finish();
        }
    }

    /**
     * Parses y/M/d text, subtracts 30 * 86,400,000 ms and returns the Joda LocalDate for that
     * instant in the default time zone.
     */
    public LocalDate thirtyDaysBefore(String enddate) {
        // returns the date 30 days before the given yyyy/MM/dd date
        Calendar nextDate = Calendar.getInstance();
        // The pattern's field widths do not force padding when parsing, so "2024/4/29" parses as
        // well as "2024/04/29".
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        try {
            // If parsing fails, the calendar keeps the current time, so the result is thirty days
            // before now.
            nextDate.setTime(format.parse(enddate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new LocalDate(nextDate.getTimeInMillis() - TimeUnit.DAYS.toMillis(30));
    }

    /**
     * Adds one attendance row to the summary: entry and exit dates go into dates once each, and
     * when both times exist, exit minutes minus entry minutes is added to sumtime.
     */
    private void sumtime(int p) {
        String[] timeIN = {"0", "0", "0"};
        String[] timeOUT = {"0", "0", "0"};
        Log.d("TAG", "sumtime: //");
        Log.d("TAG", "sumtime: " + absentInfos.get(p).getTime() + "*" + absentInfos.get(p).getOuttime());
        // The string "null" marks a missing time; such a side adds no date and keeps its zero
        // default.
        if (!absentInfos.get(p).getTime().equals("null") && absentInfos.get(p).getTime() != null) {
            timeIN = absentInfos.get(p).getTime().split(":");
            // dates is a list, so contains keeps each date once; a row whose entry and exit share
            // a date adds it once.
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

        // Minutes are hours*60 plus minutes; an entry at 08:30 and exit at 16:45 add 1005 - 510 =
        // 495.
        if (!absentInfos.get(p).getTime().equals("null") && absentInfos.get(p).getTime() != null
                && !absentInfos.get(p).getOuttime().equals("null") && absentInfos.get(p).getOuttime() != null) {
            int minIN = Integer.parseInt(timeIN[0]) * 60 + Integer.parseInt(timeIN[1]);
            int minOUT = Integer.parseInt(timeOUT[0]) * 60 + Integer.parseInt(timeOUT[1]);
            sumtime += (minOUT - minIN);
        }
        // counter counts accepted rows; the summary shows dates.size() instead.
        counter++;
    }

    /**
     * Adds one leave record's minutes to countOfLeave and re-splits the running total into hours
     * and leftover minutes.
     */
    private void sumtime2(int p) {
        countOfLeave += Integer.parseInt(leaves.get(p).getCount());
        // Integer division runs before the float assignment: 135 gives 2 hours and 15 minutes.
        div = (countOfLeave / 60);
        divMinute = countOfLeave % 60;
    }

    /**
     * Same as sumtime2, for duty minutes in countOfMamuriat.
     */
    private void sumtime3(int p) {
        countOfMamuriat += Integer.parseInt(mamuriats.get(p).getCount());
        div2 = (countOfMamuriat / 60);
        div2Minute = countOfMamuriat % 60;
    }

    /**
     * onResume also runs right after onCreate, so when usersActivity.Change is true at start the
     * profile is fetched a second time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The profile is reloaded only when usersActivity.Change is set; this code never clears
        // it.
        if (isNetworkConnected()) {
            if (usersActivity.Change)
                new ProfileAsyncTask().execute();
        } else Toast.makeText(this, "ایترنت متصل نیست", Toast.LENGTH_SHORT).show();
    }

}
