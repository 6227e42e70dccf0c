/*
 * Home screen for a signed-in user. It sends the user to login when no user is stored, shows the
 * stored name, position and organisation, and routes each menu button through onClick to another
 * screen or to one of four dialogs. The leave and duty dialogs share the daily/hourly toggle, the
 * Persian date buttons whose tags hold {year, month, day}, and perDay, which turns the choice into
 * one parameter list per day; send then posts those lists in order. The time-setting dialog loads
 * the organisation's settings into the ts fields, lets pickers and MapActivity change them, and
 * posts them back. Each resume sets or cancels the daily shift-start alarm.
 */
package com.obrizo.vira.Activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.obrizo.vira.Alarm.AlarmReceiver;
import com.obrizo.vira.App.ChangDate;
import com.obrizo.vira.App.G;
import com.obrizo.vira.App.Webservice;
import com.obrizo.vira.R;
import com.obrizo.vira.databinding.DutyDialogBinding;
import com.obrizo.vira.databinding.LeaveDialogBinding;
import com.obrizo.vira.databinding.MessageDialogBinding;
import com.obrizo.vira.databinding.TimesettingDialogBinding;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.wefika.horizontalpicker.HorizontalPicker;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Registered by StartActivity for "registrationComplete" and "pushNotification"; the push
     * service (App.ChatPushService) sends neither, so it only logs what arrives.
     */
    public static BroadcastReceiver mRegistrationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("MainActivity", "onReceive: " + intent.getAction());
        }
    };

    /**
     * Links the map request made from the time-setting dialog to its result in onActivityResult.
     */
    public static final int MAP_REQUEST_CODE = 216;
    // DeleteReceiver cancels with this request code, an explicit AlarmReceiver intent and flags 0.
    public static final int ALARM_REQUEST_CODE = 133;

    private SharedPreferences shared;
    /**
     * Read once in onCreate. onClick uses it to choose between the department picker and the
     * direct list.
     */
    private int post;

    // time-setting dialog state
    private Dialog timeDialog;
    /**
     * Kept so that onActivityResult can relabel the location button after the map returns. It
     * stays null until the time-setting dialog has been opened once.
     */
    private Button latlonBtn;
    /**
     * These fields are filled from getTimeSetting.php, changed by selectTime and onActivityResult,
     * and sent by dialogTimeSettingClick.
     */
    private String tsStart, tsEnd, tsLat, tsLon;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        G.context = this;
        G.activity = this;
        shared = getSharedPreferences("Prefs", MODE_PRIVATE);

        // Reached from the reminder notification too; without a signed-in user there is nothing
        // to show.
        if (shared.getString("user", "").equals("")) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        post = shared.getInt("post", 0);

        TextView title = findViewById(R.id.title);
        title.setText(shared.getString("NAME", "") + " - " + shared.getString("semat", "") + "\n" + shared.getString("name_org", ""));

        int[] ids = {R.id.scan, R.id.scanExit, R.id.parts, R.id.absent, R.id.users, R.id.dutylist, R.id.checklist,
                R.id.morkhasi, R.id.mamuriat, R.id.reports, R.id.karinfo, R.id.sendMessag, R.id.sendEteleyie,
                R.id.list, R.id.sendComment, R.id.timesetting, R.id.adduser, R.id.Setting, R.id.exit};
        // All buttons share onClick, which tells them apart by view id.
        for (int id : ids)
            findViewById(id).setOnClickListener(this);

        // Only managers (post 1) see the organisation-wide screens.
        if (post != 1) {
            int[] managerIds = {R.id.parts, R.id.absent, R.id.users, R.id.timesetting, R.id.adduser};
            for (int id : managerIds)
                findViewById(id).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        G.context = this;
        G.activity = this;
        // Runs on every return to the front, so a change to "alarm_set" made on another screen,
        // such as SettingActivity, takes effect as soon as this screen shows again.
        setAlarm();
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm != null ? cm.getActiveNetworkInfo() : null;
        return ni != null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.scan) {
            startActivity(new Intent(this, SimpleScannerActivity.class).putExtra(SimpleScannerActivity.KEY_TYPE, 1));
        } else if (id == R.id.scanExit) {
            startActivity(new Intent(this, SimpleScannerActivity.class).putExtra(SimpleScannerActivity.KEY_TYPE, 2));
        } else if (id == R.id.parts) {
            startActivity(new Intent(this, partsActivity.class).putExtra("M", "parts"));
        } else if (id == R.id.absent) {
            startActivity(new Intent(this, partsActivity.class).putExtra("M", "absent"));
        } else if (id == R.id.users) {
            startActivity(new Intent(this, partsActivity.class).putExtra("M", "users"));
        } else if (id == R.id.dutylist) {
            // Managers choose a department first; others see the list directly.
            if (post == 1)
                startActivity(new Intent(this, partsActivity.class).putExtra("M", "duty"));
            else
                startActivity(new Intent(this, DutyList.class));
        } else if (id == R.id.checklist) {
            if (post == 1)
                startActivity(new Intent(this, partsActivity.class).putExtra("M", "leave"));
            else
                startActivity(new Intent(this, checklistActivity.class));
        } else if (id == R.id.morkhasi) {
            leaveDialog();
        } else if (id == R.id.mamuriat) {
            dutyDialog();
        } else if (id == R.id.reports) {
            // ReportsActivity needs an extras bundle; without "ID" it reports on the own code.
            startActivity(new Intent(this, ReportsActivity.class).putExtras(new Bundle()));
        } else if (id == R.id.karinfo) {
            startActivity(new Intent(this, infoActivity.class)
                    .putExtra("code", shared.getString("code", ""))
                    .putExtra("user", true));
        } else if (id == R.id.sendMessag) {
            startActivity(new Intent(this, SendMessage.class));
        } else if (id == R.id.sendEteleyie) {
            startActivity(new Intent(this, listEtelayie.class));
        } else if (id == R.id.list) {
            startActivity(new Intent(this, listComment.class));
        } else if (id == R.id.sendComment) {
            messageDialog();
        } else if (id == R.id.timesetting) {
            timeSettingDialog();
        } else if (id == R.id.adduser) {
            startActivity(new Intent(this, addActivity.class));
        } else if (id == R.id.Setting) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.exit) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("خروج از حساب")
                    .setContentText(" از حساب کاربری خارج می شوید ؟")
                    .setCancelText(" خیر ")
                    .setConfirmText(" بله ")
                    .showCancelButton(true)
                    .setCancelClickListener(Dialog::dismiss)
                    .setConfirmClickListener(sDialog -> {
                        sDialog.dismiss();
                        shared.edit().clear().apply();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                    })
                    .show();
        }
    }

    /**
     * With "alarm_set" on, AlarmReceiver rings every day at the shift start; off, it is cancelled.
     * The pending intent is built exactly as DeleteReceiver builds it, so its cancel finds it.
     */
    private void setAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, ALARM_REQUEST_CODE, new Intent(this, AlarmReceiver.class), 0);
        if (G.preferences.getBoolean("alarm_set", false)) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, shared.getInt("saatSTART", 0));
            calendar.set(Calendar.MINUTE, shared.getInt("daqiqeSTART", 0));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // A start time already past today moves to tomorrow, because AlarmManager fires a past
            // trigger time at once. With a shift start of 8:30 and a current time of 9:00, the
            // first ring is 8:30 tomorrow, then every 24 hours.
            if (calendar.getTimeInMillis() <= System.currentTimeMillis())
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * The daily/hourly toggle shared by the leave and duty dialogs: ruz is daily, saati hourly;
     * e1 (the hours picker row) shows only for hourly. The title keeps the dialog's name (its tag)
     * followed by the chosen kind.
     */
    public void dialogDutyClick(TextView ruz, TextView saati, TextView title, RelativeLayout e1, View view) {
        // Any view other than saati counts as daily, so the initial call with ruz selects daily.
        boolean daily = view != saati;
        ruz.setSelected(daily);
        saati.setSelected(!daily);
        int accent = ContextCompat.getColor(this, R.color.colorAccent);
        ruz.setBackgroundColor(daily ? accent : Color.TRANSPARENT);
        saati.setBackgroundColor(daily ? Color.TRANSPARENT : accent);
        e1.setVisibility(daily ? View.GONE : View.VISIBLE);
        // With the tag set to the leave title, the text becomes that title, a space, then the
        // daily or hourly word. Without a tag, only the kind is shown.
        String name = title.getTag() != null ? title.getTag() + " " : "";
        title.setText(name + (daily ? "روزانه" : "ساعتی"));
    }

    /**
     * Values of the hours picker. perDay maps the selected index back through this array, so index
     * 2 sends "3".
     */
    private static final CharSequence[] HOURS = {"1", "2", "3", "4", "5", "6", "7", "8"};

    private void leaveDialog() {
        final LeaveDialogBinding binding = LeaveDialogBinding.inflate(getLayoutInflater());
        final Dialog dialog = newDialog(binding.getRoot());

        binding.title.setTag("درخواست مرخصی");
        binding.spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                new String[]{"عادی", "بدون حقوق", "استحقاقی", "استعلاجی"}));
        binding.hPikker1.setValues(HOURS);
        setupKind(binding.ruz, binding.saati, binding.title, binding.e1, binding.btnEndDate);
        setupDates(binding.btnStartDate, binding.btnEndDate);

        // The arguments are evaluated inside the click handler, so each press reads the current
        // fields and the current clock time. type_leave is the spinner position plus one, which
        // gives 1 to 4 in the listed order.
        binding.ok.setOnClickListener(v -> send("addLeave.php",
                perDay(binding.ruz, binding.hPikker1, binding.btnStartDate, binding.btnEndDate, "leavedate",
                        "time", now(),
                        "type_leave", "" + (binding.spinner.getSelectedItemPosition() + 1),
                        "desc", binding.des.getText().toString()),
                dialog, binding.ok));
        dialog.show();
        widen(dialog);
    }

    private void dutyDialog() {
        final DutyDialogBinding binding = DutyDialogBinding.inflate(getLayoutInflater());
        final Dialog dialog = newDialog(binding.getRoot());

        binding.title.setTag("درخواست مأموریت");
        // Nothing in the app tracks a live location, so the option is not offered.
        binding.startLiveLocation.setVisibility(View.GONE);
        binding.hPikker1.setValues(HOURS);
        setupKind(binding.ruz, binding.saati, binding.title, binding.e1, binding.btnEndDate);
        setupDates(binding.btnStartDate, binding.btnEndDate);

        // The description goes under "des" here, while the leave dialog uses "desc".
        binding.ok.setOnClickListener(v -> send("addDuty.php",
                perDay(binding.ruz, binding.hPikker1, binding.btnStartDate, binding.btnEndDate, "duty_date",
                        "des", binding.des.getText().toString()),
                dialog, binding.ok));
        dialog.show();
        widen(dialog);
    }

    /**
     * One request a day for a daily request (start to end date), one for an hourly one (the start
     * date): the requester, daily/hourly type, hours, today's date and the day under dayKey, then
     * the dialog's own pairs (key, value, ...).
     */
    private ArrayList<ArrayList<NameValuePair>> perDay(TextView ruz, HorizontalPicker hours, Button start, Button end,
                                                       String dayKey, String... pairs) {
        // The selected state of ruz, set through the toggle, decides the kind. A daily request
        // spans start to end, and an hourly one uses only the start date.
        boolean daily = ruz.isSelected();
        // A daily request's length is the user's own shift. An hourly one uses the picker value.
        String timecount = daily ? shiftHours() : HOURS[hours.getSelectedItem()].toString();
        String today = today();
        ArrayList<ArrayList<NameValuePair>> requests = new ArrayList<>();
        for (String day : days(start, daily ? end : start)) {
            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("userID", shared.getString("code", "")));
            params.add(new BasicNameValuePair("org", shared.getString("org", "0")));
            params.add(new BasicNameValuePair("part", shared.getString("part", "1")));
            params.add(new BasicNameValuePair("type", daily ? "0" : "1"));
            params.add(new BasicNameValuePair("timecount", timecount));
            params.add(new BasicNameValuePair("date", today));
            params.add(new BasicNameValuePair(dayKey, day));
            // pairs must alternate key and value. An odd count throws on the last key.
            for (int i = 0; i < pairs.length; i += 2)
                params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
            requests.add(params);
        }
        return requests;
    }

    private Dialog newDialog(View root) {
        Dialog dialog = new Dialog(this);
        // Must be requested before setContentView, because Android rejects window features once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        return dialog;
    }

    private void widen(Dialog dialog) {
        // Callers invoke this after show(), so the full-width layout replaces the dialog window's
        // default size.
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * ruz and saati go through DutyDialogClickListener; the end date only matters for daily
     * requests, so it is hidden for hourly ones. Daily is selected first.
     */
    private void setupKind(final TextView ruz, final TextView saati, TextView title, RelativeLayout e1, final View endDate) {
        final DutyDialogClickListener listener = new DutyDialogClickListener(this, ruz, saati, title, e1);
        // The order matters: the listener updates the selection first, and then ruz.isSelected
        // decides whether the end date shows.
        View.OnClickListener kind = v -> {
            listener.onClick(v);
            endDate.setVisibility(ruz.isSelected() ? View.VISIBLE : View.GONE);
        };
        ruz.setOnClickListener(kind);
        saati.setOnClickListener(kind);
        // Simulates a tap on ruz, so every dialog opens on daily with the end date visible.
        kind.onClick(ruz);
    }

    private void setupDates(final Button start, final Button end) {
        PersianCalendar persianCalendar = new PersianCalendar();
        // This library's Persian month is 0-based, so +1 makes the tags 1-based, the form
        // toCalendar expects.
        int[] today = {persianCalendar.getPersianYear(), persianCalendar.getPersianMonth() + 1, persianCalendar.getPersianDay()};
        // Cloned, so each button holds its own array.
        setDate(start, today.clone());
        setDate(end, today.clone());
        start.setOnClickListener(v -> selectDate(start, end));
        // The end button has no follower. An end date picked earlier than the start is kept, and
        // days then yields only the start day.
        end.setOnClickListener(v -> selectDate(end, null));
    }

    private void setDate(Button btn, int[] ymd) {
        // The tag is the button's date as {year, month, day}. selectDate, days and the follower
        // check read it back.
        btn.setTag(ymd);
        btn.setText(ymd[0] + "/" + two(ymd[1]) + "/" + two(ymd[2]));
    }

    /**
     * Picks a date into btn; a start date later than the end date moves the end date along.
     */
    private void selectDate(final Button btn, final Button follower) {
        int[] ymd = (int[]) btn.getTag();
        ir.hamsaa.persiandatepicker.util.PersianCalendar initDate = new ir.hamsaa.persiandatepicker.util.PersianCalendar();
        initDate.setPersianDate(ymd[0], ymd[1], ymd[2]);

        new PersianDatePickerDialog(this)
                .setPositiveButtonString("تأیید")
                .setNegativeButton("بستن")
                .setTodayButton("امروز")
                .setTodayButtonVisible(true)
                .setMinYear(1300)
                .setMaxYear(1500)
                .setInitDate(initDate)
                .setActionTextColor(Color.GRAY)
                .setTypeFace(G.Normal)
                .setTitleType(2)
                .setShowInBottomSheet(true)
                .setListener(new Listener() {
                    @Override
                    public void onDateSelected(ir.hamsaa.persiandatepicker.util.PersianCalendar persianCalendar) {
                        int[] picked = {persianCalendar.getPersianYear(), persianCalendar.getPersianMonth(), persianCalendar.getPersianDay()};
                        setDate(btn, picked);
                        // Both dates are compared as Gregorian calendars. Only a start moved past
                        // the end changes the end, which then takes a copy of the picked date.
                        if (follower != null && toCalendar((int[]) follower.getTag()).before(toCalendar(picked)))
                            setDate(follower, picked.clone());
                    }

                    @Override
                    public void onDismissed() {

                    }
                })
                .show();
    }

    /**
     * The Persian days from the start button's date to the end button's, "Y-MM-DD", at most 31.
     */
    private ArrayList<String> days(Button start, Button end) {
        ArrayList<String> list = new ArrayList<>();
        Calendar from = toCalendar((int[]) start.getTag());
        Calendar to = toCalendar((int[]) end.getTag());
        ChangDate changDate = new ChangDate();
        // The do-while adds the start day even when the end is earlier. The cap stops a long range
        // at 31 entries, so a 40-day leave sends 31 requests.
        do {
            // Each Gregorian day is converted back to Persian for the string. The year is not
            // padded, while the month and day are.
            changDate.GregorianToPersian(from.get(Calendar.YEAR), from.get(Calendar.MONTH) + 1, from.get(Calendar.DAY_OF_MONTH));
            list.add(changDate.getYear() + "-" + two(changDate.getMonth()) + "-" + two(changDate.getDay()));
            from.add(Calendar.DAY_OF_MONTH, 1);
        } while (!from.after(to) && list.size() < 31);
        return list;
    }

    private Calendar toCalendar(int[] persian) {
        ChangDate changDate = new ChangDate();
        changDate.PersianToGregorian(persian[0], persian[1], persian[2]);
        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes the time-of-day fields, so before() and after() compare whole
        // dates only.
        calendar.clear();
        // ChangDate's month is treated as 1-based here, and Calendar's is 0-based.
        calendar.set(changDate.getYear(), changDate.getMonth() - 1, changDate.getDay());
        return calendar;
    }

    private String today() {
        PersianCalendar persianCalendar = new PersianCalendar();
        // Same "Y-MM-DD" form as the days list, sent as the request's own date.
        return persianCalendar.getPersianYear() + "-" + two(persianCalendar.getPersianMonth() + 1) + "-" + two(persianCalendar.getPersianDay());
    }

    private String now() {
        Calendar calendar = Calendar.getInstance();
        // The hour is unpadded, for example 9:05.
        return calendar.get(Calendar.HOUR_OF_DAY) + ":" + two(calendar.get(Calendar.MINUTE));
    }

    private static String two(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    /**
     * The own shift as "H:MM", the length of a daily request; 8 hours when no shift is stored.
     */
    private String shiftHours() {
        // Start 8:00 and end 16:30 give 510 minutes, so the result is "8:30".
        int minutes = shared.getInt("saatEND", 0) * 60 + shared.getInt("daqiqeEND", 0)
                - shared.getInt("saatSTART", 0) * 60 - shared.getInt("daqiqeSTART", 0);
        // Under an hour, zero, or negative, as for a shift that ends past midnight, gives "8" with
        // no minutes part.
        return minutes >= 60 ? minutes / 60 + ":" + two(minutes % 60) : "8";
    }

    /**
     * Posts each request in turn; every one must answer "1". The dialog closes on success.
     */
    private void send(final String url, final ArrayList<ArrayList<NameValuePair>> requests, final Dialog dialog, final View button) {
        // Checked before the button is disabled, so with no network the dialog stays usable.
        if (!isNetworkConnected()) {
            Toast.makeText(this, "اینترنت متصل نیست", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled until the task ends, so a second press cannot post the same requests twice.
        button.setEnabled(false);
        new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... objects) {
                for (ArrayList<NameValuePair> params : requests) {
                    // Requests go one after another and stop at the first failure. Earlier ones
                    // that answered "1" are not undone. If the second day of a three-day leave
                    // fails, the first stays, the third is never sent, and the dialog stays open.
                    String res = Webservice.readUrl(G.url + url, params);
                    if (res == null || !res.trim().equals("1"))
                        return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                button.setEnabled(true);
                if (ok) {
                    Toast.makeText(MainActivity.this, "ثبت شد", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else
                    Toast.makeText(MainActivity.this, "ثبت به مشکل خورده است", Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }

    /**
     * Wraps a single parameter list, so one-request dialogs can use send as well.
     */
    private static ArrayList<ArrayList<NameValuePair>> one(ArrayList<NameValuePair> params) {
        ArrayList<ArrayList<NameValuePair>> requests = new ArrayList<>();
        requests.add(params);
        return requests;
    }

    private void messageDialog() {
        final MessageDialogBinding binding = MessageDialogBinding.inflate(getLayoutInflater());
        final Dialog dialog = newDialog(binding.getRoot());
        // The progress bar is hidden for good. Progress shows only as the disabled send button.
        binding.pb.setVisibility(View.GONE);
        binding.btnclose.setOnClickListener(v -> dialog.dismiss());
        binding.sendbtn.setOnClickListener(v -> {
            String subject = binding.edttitle.getText().toString().trim();
            String message = binding.edtmessage.getText().toString().trim();
            // Both fields are checked after trimming, so text made only of spaces counts as empty.
            if (subject.length() == 0 || message.length() == 0) {
                Toast.makeText(MainActivity.this, "عنوان و متن را وارد کنید", Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("org", shared.getString("org", "0")));
            params.add(new BasicNameValuePair("Subject", subject));
            params.add(new BasicNameValuePair("Messege", message));
            params.add(new BasicNameValuePair("sender", shared.getString("NAME", "")));
            send("addComment.php", one(params), dialog, binding.sendbtn);
        });
        dialog.show();
        widen(dialog);
    }

    private void timeSettingDialog() {
        final TimesettingDialogBinding binding = TimesettingDialogBinding.inflate(getLayoutInflater());
        // Stored in a field so that send in dialogTimeSettingClick can close it on success.
        timeDialog = newDialog(binding.getRoot());

        latlonBtn = binding.latlon;
        binding.start.setOnClickListener(v -> selectTime(binding.start, true));
        binding.end.setOnClickListener(v -> selectTime(binding.end, false));
        binding.latlon.setOnClickListener(v -> {
            Intent mapIntent = new Intent(MainActivity.this, MapActivity.class);
            mapIntent.putExtra("lat", parse(tsLat));
            mapIntent.putExtra("lon", parse(tsLon));
            startActivityForResult(mapIntent, MAP_REQUEST_CODE);
        });
        binding.buttonToggle.setOnClickListener(v -> binding.expandableLayout1.toggle());
        binding.buttonToggle2.setOnClickListener(v -> binding.expandableLayout2.toggle());
        binding.ok.setOnClickListener(new TimeSettingClickListener(this, binding.HoghoghPaye, binding.PayeSanavat,
                binding.HaghMaskan, binding.HaghKharobar, binding.HaghOlad, binding.HaghBime, binding.EzafeKari,
                binding.Padash, binding.Eydi, binding.Jarime));
        // Must stay in the same order as PAY, because index i fills the field for PAY[i].
        final EditText[] pay = {binding.HoghoghPaye, binding.PayeSanavat, binding.HaghMaskan, binding.HaghKharobar,
                binding.HaghOlad, binding.HaghBime, binding.EzafeKari, binding.Padash, binding.Eydi, binding.Jarime};

        // The dialog opens with the org's saved settings, so that saving one change keeps the rest.
        G.loading(this);
        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... objects) {
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("org", shared.getString("org", "0")));
                return Webservice.readUrl(G.url + "getTimeSetting.php", params);
            }

            @Override
            protected void onPostExecute(String res) {
                G.stop_loading();
                try {
                    // A null reply becomes "", which fails to parse. That failure, like any
                    // missing key, lands in the toast below, and the dialog is never shown.
                    JSONObject setting = new JSONObject(res == null ? "" : res);
                    tsStart = setting.getString("start");
                    tsEnd = setting.getString("end");
                    tsLat = setting.getString("lat");
                    tsLon = setting.getString("lon");
                    for (int i = 0; i < pay.length; i++)
                        pay[i].setText(setting.getString(PAY[i]));
                } catch (JSONException e) {
                    Toast.makeText(MainActivity.this, "خطایی رخ داده است!", Toast.LENGTH_SHORT).show();
                    return;
                }
                binding.start.setText("شروع : " + tsStart);
                binding.end.setText("پایان : " + tsEnd);
                latlonBtn.setText("موقعیت : " + tsLat + " , " + tsLon);
                // Shown only after the settings are loaded, so the pickers and the map button
                // always start from filled ts fields.
                timeDialog.show();
                widen(timeDialog);
            }
        }.execute();
    }

    /** The pay fields' keys on timeSetting.php and getTimeSetting.php, in the dialog's order. */
    private static final String[] PAY = {"HoghoghPaye", "PayeSanavat", "HaghMaskan", "HaghKharobar", "HaghOlad",
            "HaghBime", "EzafeKari", "Padash", "Eydi", "Jarime"};

    private static double parse(String number) {
        try {
            // A value that isn't a number, such as "abc", opens the map at 0.
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void selectTime(final Button btn, final boolean isStart) {
        // The picker starts at the current "H:MM" value. The chosen time is kept in the field
        // only, and it is sent when OK is pressed.
        String[] hm = (isStart ? tsStart : tsEnd).split(":");
        new TimePickerDialog(this, (timePicker, hour, minute) -> {
            String time = hour + ":" + two(minute);
            if (isStart) {
                tsStart = time;
                btn.setText("شروع : " + time);
            } else {
                tsEnd = time;
                btn.setText("پایان : " + time);
            }
        }, Integer.parseInt(hm[0]), Integer.parseInt(hm[1]), true).show();
    }

    /**
     * Sends the organisation's work times, location and the ten pay fields (in the order
     * TimeSettingClickListener passes them) to timeSetting.php.
     */
    public void dialogTimeSettingClick(EditText HoghoghPaye, EditText PayeSanavat, EditText HaghMaskan, EditText HaghKharobar,
                                       EditText HaghOlad, EditText HaghBime, EditText EzafeKari, EditText Padash,
                                       EditText Eydi, EditText Jarime, View view) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("org", shared.getString("org", "0")));
        params.add(new BasicNameValuePair("start", tsStart));
        params.add(new BasicNameValuePair("end", tsEnd));
        params.add(new BasicNameValuePair("lat", tsLat));
        params.add(new BasicNameValuePair("lon", tsLon));
        EditText[] pay = {HoghoghPaye, PayeSanavat, HaghMaskan, HaghKharobar, HaghOlad, HaghBime, EzafeKari, Padash, Eydi, Jarime};
        for (int i = 0; i < pay.length; i++)
            params.add(new BasicNameValuePair(PAY[i], amount(pay[i])));
        send("timeSetting.php", one(params), timeDialog, view);
    }

    private static String amount(EditText editText) {
        // Grouping commas are dropped, so "1,200,000" is sent as "1200000". An empty field is sent
        // as "0".
        String text = editText.getText().toString().replace(",", "").trim();
        return text.length() == 0 ? "0" : text;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than a confirmed map result leaves the stored location unchanged.
        if (requestCode == MAP_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            tsLat = String.valueOf(data.getDoubleExtra("lat", 0.0));
            // The map returns the longitude under "lng", not "lon".
            tsLon = String.valueOf(data.getDoubleExtra("lng", 0.0));
            if (latlonBtn != null)
                latlonBtn.setText("موقعیت : " + tsLat + " , " + tsLon);
        }
    }
}
