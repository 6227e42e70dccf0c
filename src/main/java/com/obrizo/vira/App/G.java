package com.obrizo.vira.App;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;

import com.obrizo.vira.Adapters.StructTask;
import com.obrizo.vira.BuildConfig;
import com.obrizo.vira.Models.StructEtelayie;
import com.obrizo.vira.Models.duty;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Application class holding the state the screens share. The server address is the system
 * property "vira.url" when set, else the stand-in server on this machine.
 */
public class G extends Application {

    /**
     * The property is read once, when the class loads. Setting it later has no effect on url.
     */
    public static String url = System.getProperty("vira.url", "http://127.0.0.1:8080/");
    public static Context context;
    public static Activity activity;
    public static SharedPreferences preferences;
    public static LayoutInflater inflater;
    public static Typeface Normal;
    public static String version;
    /**
     * ChatPushService reads this flag to decide whether a message counts as unread.
     */
    public static boolean activityIsRunning;
    public static ArrayList<StructTask> messages = new ArrayList<>();
    public static ArrayList<StructEtelayie> Etelayie = new ArrayList<>();
    public static ArrayList<duty> Dutys = new ArrayList<>();
    public static ChatUtils chatUtils = new ChatUtils();

    private static ProgressDialog progressDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        preferences = getSharedPreferences("Prefs", MODE_PRIVATE);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        Normal = Typeface.DEFAULT;
        version = BuildConfig.VERSION_NAME;
        // Picasso.get() takes its context from PicassoProvider, declared in Picasso's own manifest,
        // which this build does not merge. An instance already set (an earlier Application in the
        // same process, as under the tests) is kept.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Whole days from gregFrom to gregTo, both "yyyy/MM/dd" as CalendarTool.getGregorianDate()
     * gives them; 0 when either cannot be read.
     */
    public static int GetDayDeff(String gregFrom, String gregTo) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        // Using UTC keeps every day at exactly 24 hours. In a zone with daylight saving, the
        // 23-hour day would lose a day in the division.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            long from = format.parse(gregFrom).getTime();
            long to = format.parse(gregTo).getTime();
            // For example, 2024/03/20 to 2024/03/21 gives 1. The result is negative when gregTo is
            // earlier.
            return (int) ((to - from) / (24L * 60 * 60 * 1000));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** Shows a non-cancelable wait dialog on the given screen, replacing one already shown. */
    public static void loading(Context ctx) {
        // This dismisses any earlier dialog first, so only one exists at a time.
        stop_loading();
        // ctx has to be a screen. A dialog cannot be shown from an application context.
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(" لطفا صبر کنید ...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void stop_loading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog is not showing, so a later call starts fresh.
        progressDialog = null;
    }
}
