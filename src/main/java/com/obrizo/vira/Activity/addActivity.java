/*
 * Collects a new staff member's details on one form, sends them to the organisation's server and
 * then uploads an optional cropped photo. On start, two chained background requests load job
 * titles and parts into two spinners. A dialog can add a job title, which is appended to the same
 * lists. Touching a time field opens a time picker, the date field opens a Persian date picker,
 * and the round image opens an image picker whose pick goes through a square crop before it is
 * shown. On submit, upload checks three required fields, then uploadToServer posts every field as
 * form pairs; a non-empty reply starts the photo upload and returns to MainActivity.
 */
package com.obrizo.vira.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.obrizo.vira.App.G;
import com.obrizo.vira.App.UploadTask;
import com.obrizo.vira.App.Webservice;
import com.obrizo.vira.R;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.myhexaville.smartimagepicker.ImagePicker;
import com.yalantis.ucrop.UCrop;

import fr.ganfra.materialspinner.MaterialSpinner;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class addActivity extends AppCompatActivity {

    Button btnup;
    EditText btnBD;
    EditText name, pass, username, tell, address, melli, start_time, end_time;
    MaterialSpinner semat, partSpinner;
    /**
     * Rebuilt from scratch on each submit inside uploadToServer's background work.
     */
    ArrayList<NameValuePair> params;
    /**
     * Set only by the date picker, in the dash form such as 1399-05-12. It stays null until a date
     * is picked, and "" + date then sends the text null.
     */
    String date;
    String ba1;
    TextView error;
    /**
     * Path of the crop destination file, set when a crop starts. A non-empty value makes a submit
     * also start the photo upload.
     */
    private String imagepath1;

    /**
     * Name and id lists run in parallel: index i of arryName matches index i of arryId, and the
     * same holds for partName and partId. Every add or replace must touch both lists of a pair.
     */
    private ArrayList<String> arryName, arryId, partName, partId;
    private ArrayAdapter<String> adapter, partAdapter;
    CircularImageView circularImageView;

    /**
     * Lets onActivityResult tell the map's result apart from the crop result.
     */
    public static final int MAP_REQUEST_CODE = 216;
    private boolean part_added = false;
    /**
     * Both time fields share this one flag, so at most one time picker is open at a time. It
     * starts armed.
     */
    boolean timeChanged = true;


    PersianCalendar persianCalendar;

    private SharedPreferences shared;
    private CheckBox need_gps, need_selfie;
    private Button addLocation, addSemat;
    private LinearLayout locationLayout;
    /**
     * Kept as text. hideLocationLayout fills them from stored prefs with "0" as the default, and a
     * map result overwrites them.
     */
    private String LAT, LON;

    static {
        // Lets AppCompat inflate vector drawables from resources on older platforms. Being static,
        // it runs once, when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump's interceptors apply to each view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);

        // Publishes this activity through the static holders in G. selImage reads its colors
        // through G.context, so this must run before an image is picked.
        G.context = this;
        G.activity = this;
        // "Prefs" supplies the org id, org name, stored lat/lon and the default work hours used
        // below.
        shared = getSharedPreferences("Prefs", Context.MODE_PRIVATE);

        circularImageView = findViewById(R.id.circularImageView);
        persianCalendar = new PersianCalendar();

        btnup = findViewById(R.id.button);
        btnBD = findViewById(R.id.bd);
        name = findViewById(R.id.name);
        pass = findViewById(R.id.pass);
        username = findViewById(R.id.username);
        tell = findViewById(R.id.tell);
        address = findViewById(R.id.address);
        addSemat = findViewById(R.id.addSemat);
        need_gps = findViewById(R.id.need_gps);
        need_selfie = findViewById(R.id.need_selfie);
        addLocation = findViewById(R.id.addLocation);
        locationLayout = findViewById(R.id.location_layout);

        // Opens a dialog that creates a new job title on the server. A name shorter than three
        // characters, or no network, stops it before any request is made.
        addSemat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(addActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.semat_dialog);
                final EditText edtName = dialog.findViewById(R.id.edtName);
                Button btnSabt = dialog.findViewById(R.id.btnSabt);

                btnSabt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (edtName.getText().toString().length() < 3)
                            Toast.makeText(addActivity.this, "عنوان شغلی نمیتواند کمتر از 3 کاراکتر باشد", Toast.LENGTH_SHORT).show();
                        else {
                            if (isNetworkConnected())
                                addJobs(edtName.getText().toString(), dialog);
                             else
                                Toast.makeText(addActivity.this, "اینترنت متصل نیست", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                dialog.show();

            }
        });

        findViewById(R.id.code1).setVisibility(View.GONE);

        melli = findViewById(R.id.melli);

        semat = findViewById(R.id.spinner);
        partSpinner = findViewById(R.id.partSpinner);
        partName = new ArrayList<>();
        partId = new ArrayList<>();
        // Seeds the parts lists with the organisation itself as part "1", so the spinner has one
        // entry before any reply arrives.
        partId.add("1");
        partName.add(shared.getString("name_org", ". . ."));


        error = findViewById(R.id.error);
        // Asks for storage access up front; the crop output file is written to external storage.
        checkRunTimePermission();
        arryName = new ArrayList<>();
        arryId = new ArrayList<>();
        // Both requests run in the background. The adapters below are created before any reply can
        // be handled, because onPostExecute runs on the main thread only after onCreate returns.
        if (isNetworkConnected()) {
            getParts();

            getJobs();
        } else {
            Toast.makeText(this, "اینترنت متصل نیست", Toast.LENGTH_SHORT).show();
        }
        // Built over the lists that getJobs has just created. getJobs replaces arryName and arryId
        // synchronously, before its request starts, so the adapter and the callback share the same
        // lists.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arryName);
        semat.setAdapter(adapter);

        partAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, partName);
        partSpinner.setAdapter(partAdapter);
        circularImageView.setOnClickListener(view -> {
                    selImage();
                }
        );
        btnup.setOnClickListener(view -> upload());

        btnBD.setOnClickListener(view -> selectDate(view));
        start_time = findViewById(R.id.start_time);
        end_time = findViewById(R.id.end_time);
        // The stored hours are ints without padding, so 8 and 0 show as "8:0". A time picked later
        // is padded.
        String start = shared.getInt("saatSTART", 0) + ":" + shared.getInt("daqiqeSTART", 0);
        String end = shared.getInt("saatEND", 0) + ":" + shared.getInt("daqiqeEND", 0);

        start_time.setText(start);
        end_time.setText(end);

        // Returning true consumes every touch, so the field's own touch handling never runs and
        // its text changes only through the picker.
        start_time.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // timeChanged works as a one-shot gate. A touch gesture fires several events, and
                // only the first one opens a picker until the picker closes and re-arms it, with
                // or without a picked time.
                if (timeChanged) {
                    timeChanged = false;
                    selectTime("start");
                }

                return true;
            }
        });


        end_time.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (timeChanged) {
                    timeChanged = false;
                    selectTime("end");
                }

                return true;
            }
        });
    }

    /**
     * Shows the location section and sends the current LAT and LON to MapActivity as doubles. Both
     * must hold numeric text, as hideLocationLayout leaves them. The picked point comes back in
     * onActivityResult under MAP_REQUEST_CODE.
     */
    private void showLocationLayout() {
        locationLayout.setVisibility(View.VISIBLE);
        addLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mapIntent = new Intent(addActivity.this, MapActivity.class);
                mapIntent.putExtra("lat", Double.parseDouble(LAT));
                mapIntent.putExtra("lon", Double.parseDouble(LON));
                Log.d("TAG", "onClick:lat" + LAT);
                Log.d("TAG", "onClick:lon" + LON);
                startActivityForResult(mapIntent, MAP_REQUEST_CODE);
            }
        });
    }

    /**
     * Hides the location section and resets LAT and LON to the stored coordinates, "0" when none
     * are stored.
     */
    private void hideLocationLayout() {
        locationLayout.setVisibility(View.GONE);
        LAT = shared.getString("lat", "0");
        LON = shared.getString("lon", "0");

    }

    /**
     * type is "start" or "end" and picks the field to fill; any other value only re-arms the gate.
     * The picker opens at 07:30 in 24-hour mode. A pick of 9 and 5 is padded to "09:05".
     */
    private void selectTime(final String type) {
        TimePickerDialog tp = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                String hour = hourOfDay < 10 ? ("0" + hourOfDay) : String.valueOf(hourOfDay);
                String minute = minuteOfHour < 10 ? ("0" + minuteOfHour) : String.valueOf(minuteOfHour);
                String time = hour + ":" + minute;
                if (type.equals("start")) {
                    start_time.setText(time);
                } else if (type.equals("end")) {
                    end_time.setText(time);

                }
                timeChanged = true;
            }
        }, 7, 30, true);
        // Closing the picker without a time still re-arms the gate. Without this listener both
        // time fields would stop opening pickers after a cancel.
        tp.setOnDismissListener(d -> timeChanged = true);
        tp.show();
    }

    /**
     * Last date handed to the picker, kept across calls. It starts at 1400/2/1 until a field holds
     * a date that parses.
     */
    private int inYear = 1400;
    private int inMonth = 2;
    private int inDay = 1;

    public void selectDate(View view) {
        final EditText btn = (EditText) view;

        // A stored date such as "1399 - 05 - 12" is normalised to "1399/05/12" before it is split.
        // Typed text with a slash but without three numbers keeps the last values used.
        String getdate = btn.getText().toString().replace(" ", "").replace("-", "/");

        if (getdate.contains("/")) {
            String[] liststr = getdate.split("/");
            try {
                inYear = Integer.parseInt(liststr[0]);
                inMonth = Integer.parseInt(liststr[1]);
                inDay = Integer.parseInt(liststr[2]);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        // This is the date picker library's own PersianCalendar, a different class from the
        // imported one held in persianCalendar.
        ir.hamsaa.persiandatepicker.util.PersianCalendar initDate = new ir.hamsaa.persiandatepicker.util.PersianCalendar();
        initDate.setPersianDate(inYear, inMonth, inDay);


        // Years before 1300 cannot be chosen. The picker opens on the date parsed above or kept
        // from the last call.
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
                        // Month and day are padded to two digits and the year is not. Persian
                        // 1399, month 5, day 3 gives "1399/05/03".
                        String MONTH = "" + persianCalendar.getPersianMonth();
                        if (MONTH.length() == 1)
                            MONTH = "0" + MONTH;

                        String DAY = "" + persianCalendar.getPersianDay();
                        if (DAY.length() == 1)
                            DAY = "0" + DAY;

                        String YEAR = "" + persianCalendar.getPersianYear();


                        String date = persianCalendar.getPersianYear() + "/" + MONTH + "/" + DAY;
                        btn.setText(date);
                        // The field shows the date with "/"; the kept date, sent as "bd", has "-".
                        addActivity.this.date = date.replace("/", "-");

                        // btn is the view that was tapped. When called from btnBD's listener, both
                        // this line and the one above write the same field.
                        btnBD.setText(date);
                    }

                    @Override
                    public void onDismissed() {

                    }
                });


        picker.show();
    }

    /**
     * Returns true as soon as the system reports an active network record. A null
     * ConnectivityManager counts as offline.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = null;
        if (cm != null) {
            ni = cm.getActiveNetworkInfo();
        }
        return ni != null;
    }

    /**
     * Posts the new title's name with the org id. On success the reply is stored as the title's id
     * and appended to both job lists, and the dialog is closed; on failure the dialog stays open
     * for another try.
     */
    private void addJobs(final String Name, final Dialog dialog) {
        Toast.makeText(this, "لطفا صبر کنید", Toast.LENGTH_SHORT).show();
        final ArrayList<NameValuePair> params;

        params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("name", "" + Name));
        params.add(new BasicNameValuePair("org", "" + shared.getString("org", "0")));

        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... objects) {

                String url = G.url + "addJobs.php";

                return Webservice.readUrl(url, params);
            }

            @Override
            protected void onPostExecute(String result) {
                // No reply (null), "0", "[]" or an empty string is treated as failure. Any other
                // reply is taken as the new job's id.
                if (result != null && !result.equals("0") && !result.equals("[]") && !result.equals("")) {
                    arryName.add(Name);
                    arryId.add(result);

                    adapter.notifyDataSetChanged();
                    // Spinner positions run one ahead of list indices, as the -1 in uploadToServer
                    // also assumes, so arryId.size() selects the entry just appended.
                    semat.setSelection(arryId.size());
                    Toast.makeText(addActivity.this, "ثبت شد", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();

                } else
                    Toast.makeText(addActivity.this, "ثبت به مشکل خورده است", Toast.LENGTH_SHORT).show();

            }
        }.execute();
    }

    /**
     * Replaces both job lists, then fills them from "name" and "post_id" of each reply object.
     * getParts is chained from onPostExecute, so it runs whatever the jobs reply was, even a
     * failed or empty one.
     */
    private void getJobs() {
        arryName = new ArrayList<>();
        arryId = new ArrayList<>();
        final ArrayList<NameValuePair> params;

        params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("org", "" + shared.getString("org", "0")));

        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... objects) {

                String url = G.url + "getJobs.php";

                return Webservice.readUrl(url, params);
            }

            @Override
            protected void onPostExecute(String result) {
                if (result != null && !result.equals("0") && !result.equals("[]") && !result.equals("")) {
                    try {
                        // On a parse error the stack trace is logged. Entries read before the
                        // error stay in the lists, but the adapter is not notified of them.
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            arryName.add(object.getString("name"));
                            arryId.add(object.getString("post_id"));

                        }
                        adapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                getParts();
            }
        }.execute();
    }

    private void getParts() {
        // Both lists are rebuilt with the organisation entry first, so index 0 always means part
        // "1" before any server parts are appended. They replace the contents of the lists the
        // spinner shows and upload reads only once a reply has been read, so a second fetch
        // (after the jobs) never leaves the two apart.
        final ArrayList<String> names = new ArrayList<>(), ids = new ArrayList<>();
        ids.add("1");
        names.add(shared.getString("name_org", ". . ."));

        final ArrayList<NameValuePair> params;

        params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("org", "" + shared.getString("org", "0")));

        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... objects) {

                String url = G.url + "parts.php";

                return Webservice.readUrl(url, params);
            }

            @Override
            protected void onPostExecute(String result) {
                if (result != null && !result.equals("0") && !result.equals("[]") && !result.equals("")) {
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = new JSONObject(String.valueOf(jsonArray.getJSONObject(i)));
                            // A server part with id "1" is skipped because the organisation entry
                            // already stands for it, so it appears only once.
                            if (!object.getString("part_id").equals("1")) {
                                ids.add(object.getString("part_id"));
                                names.add(object.getString("name"));
                            }

                        }
                        partId.clear();
                        partId.addAll(ids);
                        partName.clear();
                        partName.addAll(names);
                        partAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }.execute();
    }

    /**
     * Checks name, username and pass in that order and shows only the first one missing. All other
     * fields are optional, and nothing is sent while any of the three is empty.
     */
    private void upload() {
        if (name.getText().toString().length() == 0)
            error.setText("نام و نام خانوادگی وارد شود.");
        else if (username.getText().toString().length() == 0)
            error.setText("نام کاربری وارد شود.");
        else if (pass.getText().toString().length() == 0)
            error.setText("رمز عبور وارد شود.");

        else {
            new uploadToServer().execute();
        }
    }

    /**
     * Kept so permission and activity results can be handed back to it. It is null until selImage
     * first runs.
     */
    private ImagePicker imagePicker;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (imagePicker != null) {
            imagePicker.handlePermission(requestCode, grantResults);
        }
    }

    /**
     * The picker's callback hands the chosen image to UCrop. UCrop writes a cropped copy to a new
     * file from getFilename, and its result comes back through onActivityResult with
     * UCrop.REQUEST_CROP.
     */
    public void selImage() {
        imagePicker = new ImagePicker(this, null, imageUri -> {
            UCrop.Options options = new UCrop.Options();
            options.setToolbarColor(ContextCompat.getColor(G.context, R.color.colorPrimary));
            options.setStatusBarColor(ContextCompat.getColor(G.context, R.color.colorPrimaryDark));
            options.setToolbarTitle("ویرایش تصویر");
            // imagepath1 and NameImage are both set here, when the crop starts, before its outcome
            // is known.
            Uri destinationUri = Uri.fromFile(new File(getFilename()));
            imagepath1 = destinationUri.getPath();
            // The crop is square at 1:1 and at most 750 pixels on each side.
            UCrop.of(imageUri, destinationUri)
                    .withAspectRatio(1, 1)
                    .withOptions(options)
                    .withMaxResultSize(750, 750)
                    .start(this);
        });
        imagePicker.choosePicture(true);
    }



    // Converts Arabic-Indic and Persian digits to ASCII digits
    private static String arabicToDecimal(String number) {
        // Each digit moves by its block's start minus '0'. For example, U+06F5 minus (0x06F0 −
        // 0x30) gives 0x35, the ASCII digit 5. Other characters are copied as they are.
        char[] chars = new char[number.length()];
        for (int i = 0; i < number.length(); i++) {
            char ch = number.charAt(i);
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }

    private String NameImage;

    private String getFilename() {
        // Photos go in a "HozorGhiab" folder on external storage, created on first use.
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "HozorGhiab");
        if (!file.exists()) {
            file.mkdirs();
        }

        // nextInt(20000) gives 0 to 19999, so after adding 10000 the name lies between 10000 and
        // 29999, for example "17342.jpg". NameImage keeps the name without ".jpg" and is sent as
        // "imagename".
        Random generator = new Random();
        int n = 20000;
        n = generator.nextInt(n);
        n += 10000;

        String fileName = "" + n;
        fileName = arabicToDecimal(fileName);

        String uriSting = (file.getAbsolutePath() + "/" + fileName + ".jpg");
        NameImage = fileName;
        return uriSting;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to the image picker first, so its own pick requests are handled before
        // the checks below.
        if (imagePicker != null) {
            imagePicker.handleActivityResult(resultCode, requestCode, data);
        }
        // A successful crop shows the cropped image. A map result replaces LAT and LON with the
        // returned "lat" and "lng" doubles, 0.0 when a key is absent. Cancelled results are
        // ignored, and a crop error only shows a toast.
        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                final Uri resultUri = UCrop.getOutput(data);
                File file = new File("" + resultUri);
                circularImageView.setImageURI(resultUri);
            } else if (resultCode == RESULT_OK && requestCode == MAP_REQUEST_CODE ) {
                LAT = String.valueOf(data.getDoubleExtra("lat", 0.0));
                LON = String.valueOf(data.getDoubleExtra("lng", 0.0));
                Log.d("TAG", "onActivityResult: " + LAT + ":" + LON);


            } else
                Log.d("TAG", "مکان مورد نظر خود را انتخاب کنید");


        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toast.makeText(this, "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
            final Throwable cropError = UCrop.getError(data);
        }
    }

    /**
     * Returns the "_data" column of the first row the query gives for uri. managedQuery ties the
     * cursor to this activity's lifecycle.
     */
    public String getRealPathFromURI(Uri uri) {
        String[] projection = {"_data"};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow("_data");
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Inner, non-static task, so it reads the form views and fields of this activity directly.
     * doInBackground returns "1" or "0", and onPostExecute acts on that.
     */
    public class uploadToServer extends AsyncTask<Void, Void, String> {
        /**
         * Created with the task on the main thread. It is made non-cancelable in onPreExecute, so
         * the form stays covered while the send runs.
         */
        private ProgressDialog pd = new ProgressDialog(addActivity.this);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCancelable(false);
            pd.setMessage("در حال ارسال اطلاعات");
            pd.show();

        }

        @Override
        protected String doInBackground(Void... params1) {
            String MAXID;

            params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("org", "" + shared.getString("org", "0")));
            params.add(new BasicNameValuePair("name", "" + name.getText().toString()));
            params.add(new BasicNameValuePair("imagename", "" + NameImage));
            params.add(new BasicNameValuePair("start", start_time.getText().toString()));
            params.add(new BasicNameValuePair("end", end_time.getText().toString()));

            // Positions are one ahead of list indices (see addJobs), so position − 1 picks the
            // matching id. With nothing selected, post is sent as "0".
            if (semat != null && semat.getSelectedItem() != null) {
                params.add(new BasicNameValuePair("post", "" + arryId.get(semat.getSelectedItemPosition() - 1)));
            } else {
                params.add(new BasicNameValuePair("post", "0"));
            }

            // Id and name are read at the same index of the parallel parts lists. The fallback
            // sends the same values as the organisation entry at index 0.
            if (partSpinner != null && partSpinner.getSelectedItem() != null) {
                params.add(new BasicNameValuePair("part", "" + partId.get(partSpinner.getSelectedItemPosition() - 1)));
                params.add(new BasicNameValuePair("part_name", "" + partName.get(partSpinner.getSelectedItemPosition() - 1)));

            } else {
                params.add(new BasicNameValuePair("part", "1"));
                params.add(new BasicNameValuePair("part_name", "" + shared.getString("name_org", ". . .")));
            }

            params.add(new BasicNameValuePair("username", "" + username.getText().toString()));
            params.add(new BasicNameValuePair("pass", "" + pass.getText().toString()));
            params.add(new BasicNameValuePair("bd", "" + date));
            params.add(new BasicNameValuePair("codemelli", "" + melli.getText().toString()));
            params.add(new BasicNameValuePair("address", "" + address.getText().toString()));
            params.add(new BasicNameValuePair("phone", "" + tell.getText().toString()));
            // Checkbox states are sent as "1" or "0".
            params.add(new BasicNameValuePair("haveToGPS", "" + (need_gps.isChecked() ? "1" : "0")));
            params.add(new BasicNameValuePair("haveToSelfie", "" + (need_selfie.isChecked() ? "1" : "0")));


            // Any non-empty reply from test.php counts as success and is handed to UploadTask
            // along with the photo path.
            MAXID = Webservice.readUrl(G.url + "test.php", params);
            if (MAXID != null && MAXID.length() > 0) {

                if (imagepath1 != null && imagepath1.length() > 0) {
                    // Stores the upload script name under "uploadPath" in G.preferences before
                    // UploadTask starts.
                    G.preferences.edit().putString("uploadPath", "upload.php").apply();
                    UploadTask uploadTask = new UploadTask(MAXID);
                    uploadTask.execute(imagepath1);
                }

                // The result does not depend on the photo upload's outcome; "1" is returned once
                // the record itself is accepted.
                return "1";
            }


            return "0";
        }


        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // The dialog is hidden and then dismissed before the result toast appears.
            pd.hide();
            pd.dismiss();
            if (result.equals("1")) {


                Toast.makeText(addActivity.this, " با موفقیت اضافه شد ", Toast.LENGTH_SHORT).show();


                // On success the form is finished after MainActivity starts, so Back does not
                // return to the filled form.
                startActivity(new Intent(addActivity.this, MainActivity.class));
                finish();

            } else {
                Toast.makeText(addActivity.this, "مشکل در ثبت", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks for write access to external storage with code 11111, only on API 23 and up; older
     * platforms grant it at install. The result reaches onRequestPermissionsResult, which passes
     * it to imagePicker when one exists.
     */
    private void checkRunTimePermission() {
        String[] permissionArrays = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissionArrays, 11111);
        }
    }
}
