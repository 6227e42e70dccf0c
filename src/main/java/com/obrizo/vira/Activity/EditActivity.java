/*
 * Edits an existing user's record and sends the changes to the server. onCreate fills the form
 * from the intent's extras and loads the current photo by personal code. When a network is active,
 * it also fetches the organization's job posts and parts in the background to fill two spinners,
 * preselecting the user's own entries by sId and pId. The user can add a post through a dialog,
 * pick a Persian birth date and work hours, and pick and crop a new photo. Saving checks the
 * required fields and asks for confirmation, then uploadToServer posts every field, starts a photo
 * upload if a crop was made, and closes the screen on a "1" reply. The lists arryName/arryId and
 * partName/partId are shared by the fetch tasks, the adapters and the upload task, and each
 * spinner position is one more than its list index because of the hint row.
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
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obrizo.vira.App.G;
import com.obrizo.vira.App.UploadTask;
import com.obrizo.vira.App.Webservice;
import com.obrizo.vira.R;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.myhexaville.smartimagepicker.ImagePicker;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import fr.ganfra.materialspinner.MaterialSpinner;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditActivity extends AppCompatActivity {
    static {
        // Runs once when the class loads, before any instance inflates views, so vector drawables
        // can be used from resources through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    CircularImageView circularImageView;
    /**
     * txtdata holds the birth date sent as "bd" in its dash-separated form; it starts as the
     * intent's "bd" extra and is replaced whenever a date is picked in selectDate.
     */
    String imagenmae="a",base64Image,date="a",txtdata;
    EditText name,pass,username,tell,address,code,btnBD,melli,end_time,start_time;
    TextView error;
    Button btnup;
    PersianCalendar persianCalendar ;
    String userCode;
    private ArrayList<String> arryName, arryId;
    private ArrayList<String> partName, partId;
    private ArrayAdapter<String> adapter;
    private ArrayAdapter<String> partAdapter;
    MaterialSpinner semat;
    MaterialSpinner partSpinner;
    /**
     * sId and pId are the user's current post and part ids from the intent; they preselect the
     * spinners once the lists arrive, and upload falls back to them when a spinner has nothing
     * selected.
     */
    private int sId = 0, pId = 0;
    /**
     * imagepath1 is the local path of the cropped photo; upload sends a picture only when it is
     * non-empty. LAT and LON are strings that the location layout parses as numbers.
     */
    private String NameImage, imagepath1, LON, LAT,sematId;
    private ImagePicker imagePicker;
    private LinearLayout locationLayout;
    private Button addLocation;
    private CheckBox need_selfie,need_gps;
    /**
     * Request code used when the map screen is started from the location layout.
     */
    public static final int MAP_REQUEST_CODE = 218;
    private SharedPreferences shared;
    /**
     * Rebuilt from scratch on every upload inside the background task.
     */
    ArrayList<NameValuePair> params;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that views inflated by this screen pass through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        // The shared app holder points at this screen; selImage reads G.context for the crop
        // toolbar colours.
        G.context = this;
        G.activity = this;
        shared = getSharedPreferences("Prefs", MODE_PRIVATE);
        circularImageView = findViewById(R.id.circularImageView);
        persianCalendar = new PersianCalendar() ;
        btnup = findViewById(R.id.button);
        btnBD = findViewById(R.id.bd);
        name = findViewById(R.id.name);
        pass = findViewById(R.id.pass);
        username = findViewById(R.id.username);
        tell = findViewById(R.id.tell);
        address = findViewById(R.id.address);
        code = findViewById(R.id.code);

        ViewGroup SematW = findViewById(R.id.semat);
        TextView SematT = findViewById(R.id.sematT);

        ViewGroup partW = findViewById(R.id.part);
        TextView partT = findViewById(R.id.partT);

        // Unless the stored "post" value is 1, the post and part pickers and the personal code
        // field are hidden; their values are still sent on save.
        if(shared.getInt("post",0)!=1){
            SematW.setVisibility(View.GONE);
            SematT.setVisibility(View.GONE);
            partT.setVisibility(View.GONE);
            partW.setVisibility(View.GONE);
            code.setVisibility(View.GONE);
        }

        code = findViewById(R.id.code);
        melli = findViewById(R.id.melli);
        semat = findViewById(R.id.spinner);
        error = findViewById(R.id.error);

        Intent iin = getIntent();
        // The personal code also names the server picture, as upload/<code>.jpg.
        userCode = iin.getStringExtra("code");
        txtdata = iin.getStringExtra("bd");

        // The "bd" extra must be present, since a null would throw here. Dashes are shown as
        // slashes: "1399-05-12" appears as "1399/05/12" while txtdata keeps the dashed form.
        btnBD.setText(iin.getStringExtra("bd").replace("-","/"));

        // The placeholder is shown while loading and again if the picture cannot be fetched.
        String url = G.url + "upload/" + userCode + ".jpg";
        Picasso.get()
                .load(url)
                .placeholder(R.drawable.user_holder)
                .error(R.drawable.user_holder)
                .into(circularImageView);
        name.setText(iin.getStringExtra("name"));
        melli.setText(iin.getStringExtra("melli"));
        code.setText(iin.getStringExtra("code"));
        tell.setText(iin.getStringExtra("tell"));
        address.setText(iin.getStringExtra("address"));
        username.setText(iin.getStringExtra("user"));
        pass.setText(iin.getStringExtra("pass"));

        addLocation = findViewById(R.id.addLocation);
        locationLayout = findViewById(R.id.location_layout);

        partSpinner = findViewById(R.id.partSpinner);
        partName = new ArrayList<>();
        partId = new ArrayList<>();
        // The organization itself is the first part, with id "1" and the stored organization name;
        // getParts rebuilds this entry and skips any server row with part_id "1", so it appears
        // once.
        partId.add("1");
        partName.add(shared.getString("name_org", ". . ."));

        // Write access to external storage is needed because the cropped photo is saved there (see
        // getFilename).
        checkRunTimePermission();

        arryName = new ArrayList<>();
        arryId = new ArrayList<>();
        // Offline, the job list stays empty and the only part is the organization entry built just
        // above.
        if (isNetworkConnected()) {
            getJobs();
            getParts();
        } else {
            Toast.makeText(this, "اینترنت متصل نیست", Toast.LENGTH_SHORT).show();
        }

        need_gps = findViewById(R.id.need_gps);
        need_selfie = findViewById(R.id.need_selfie);

        // The "haveToSelfie" and "haveToGPS" extras must be non-null; "1" checks the box and any
        // other value clears it.
        if (iin.getStringExtra("haveToSelfie").equals("1")){
            need_selfie.setChecked(true);
        }else {
            need_selfie.setChecked(false);
        }

        if (iin.getStringExtra("haveToGPS").equals("1")){
            need_gps.setChecked(true);
        }else {
            need_gps.setChecked(false);
        }

        // The post dialog rejects names shorter than 3 characters (for example "ab") before any
        // request is made.
        Button addSemat = findViewById(R.id.addSemat);
        addSemat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(EditActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.semat_dialog);

                EditText edtName = dialog.findViewById(R.id.edtName);
                Button btnSabt = dialog.findViewById(R.id.btnSabt);

                btnSabt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (edtName.getText().toString().length()<3){
                            Toast.makeText(EditActivity.this, "عنوان شغلی نمیتواند کمتر از 3 کاراکتر باشد", Toast.LENGTH_SHORT).show();
                        }else if (isNetworkConnected()) {
                            // addJobs dismisses the dialog only when the server accepts the post,
                            // so a failure leaves it open for another try.
                            addJobs(edtName.getText().toString(),dialog);
                        } else {
                            Toast.makeText(EditActivity.this, "اینترنت متصل نیست", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                dialog.show();
            }
        });

        // The adapters are built after getJobs and getParts because both methods replace the list
        // objects. The adapters hold the lists that exist now, and the later notifyDataSetChanged
        // calls, which run on the main thread after onCreate returns, refresh those same lists.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arryName);
        this.semat.setAdapter(adapter);

        partAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, partName);
        this.partSpinner.setAdapter(partAdapter);

        // Both extras must parse as integers or a NumberFormatException is thrown. They are set
        // after the fetch tasks start, but the tasks only read them in onPostExecute, which runs
        // after onCreate has finished.
        sId = Integer.parseInt(iin.getStringExtra("semat"));
        pId = Integer.parseInt(iin.getStringExtra("part"));

        circularImageView.setOnClickListener(view -> selImage());
        btnup.setOnClickListener(view -> upload());
        btnBD.setOnClickListener(view -> selectDate(view));

        start_time = findViewById(R.id.start_time);
        end_time = findViewById(R.id.end_time);

        start_time.setText(iin.getStringExtra("start"));
        end_time.setText(iin.getStringExtra("end"));

        start_time.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // timeChanged acts as a guard so that a single touch, which sends several motion
                // events, opens only one time picker. It is set back to true when the picker
                // closes, whether a time was picked or not.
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
                if (timeChanged){
                    timeChanged = false;
                    selectTime("end");
                }
                return true;
            }
        });

    }



    /**
     * Shows the location section and makes its button open the map at the current LAT/LON; both
     * must parse as doubles when the button is clicked, and the map's answer comes back under
     * MAP_REQUEST_CODE.
     */
    private void showLocationLayout() {
        locationLayout.setVisibility(View.VISIBLE);
        addLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mapIntent = new Intent(EditActivity.this, MapActivity.class);
                mapIntent.putExtra("lat", Double.parseDouble(LAT));
                mapIntent.putExtra("lon", Double.parseDouble(LON));
                Log.d("TAG", "onClick:lat" + LAT);
                Log.d("TAG", "onClick:lon" + LON);
                startActivityForResult(mapIntent, MAP_REQUEST_CODE);
            }
        });
    }

    /**
     * Hides the location section and resets LAT/LON to the stored coordinates, or to "0" each when
     * none are stored.
     */
    private void hideLocationLayout() {
        locationLayout.setVisibility(View.GONE);
        LAT = shared.getString("lat", "0");
        LON = shared.getString("lon", "0");

    }

    /**
     * One guard shared by both time fields, so while either picker is open, touching the other
     * field opens nothing.
     */
    boolean timeChanged = true;
    private void selectTime(final String type) {
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                // Hour and minute are zero-padded to two digits: 7 and 5 give "07:05", and 14 and
                // 30 give "14:30".
                String time = (hourOfDay<10?"0"+hourOfDay:String.valueOf(hourOfDay)) + ":" + (minuteOfHour<10?"0"+minuteOfHour:String.valueOf(minuteOfHour));
                if (type.equals("start")) {
                    start_time.setText(time);

                } else if (type.equals("end")) {
                    end_time.setText(time);
                }
                timeChanged = true;
            }
        }, 7, 30, true);  //Yes 24 hour time
        // Closing the picker without choosing, by cancel or back, also re-arms the touch guard; a
        // set time re-arms it in onTimeSet as well.
        mTimePicker.setOnDismissListener(d -> timeChanged = true);
        // The picker always opens at 07:30 in 24-hour mode, whatever the field already shows.
        mTimePicker.show();
    }

    /**
     * These keep the last date read or used across calls, so a field that cannot be parsed reopens
     * at the previous date.
     */
    private int inYear = 1400;
    private int inMonth = 2;
    private int inDay = 1;
    public void selectDate(View view) {
        final TextView btn = (TextView) view;
        // Spaces are removed and dashes turned into slashes, so "1399-05-12" becomes "1399/05/12"
        // and parses as year 1399, month 5, day 12.
        String getdate = btn.getText().toString().replace(" ", "").replace("-", "/");


        // Without a "/", or without three numbers (the "---" of a user saved without a birth
        // date), the last year, month and day used are kept, starting from 1400/2/1.
        if (getdate.contains("/")) {
            String[] values = getdate.split("/");
            try {
                inYear = Integer.parseInt(values[0]);
                inMonth = Integer.parseInt(values[1]);
                inDay = Integer.parseInt(values[2]);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        ir.hamsaa.persiandatepicker.util.PersianCalendar initDate = new ir.hamsaa.persiandatepicker.util.PersianCalendar();
        initDate.setPersianDate(inYear, inMonth, inDay);

        // The dialog opens at initDate, accepts years from 1300 on, and shows the picker in a
        // bottom sheet.
        new PersianDatePickerDialog(this)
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


                        // Month and day are zero-padded: year 1400, month 5, day 3 gives
                        // "1400/05/03" on screen and "1400-05-03" in txtdata.
                        String MONTH = "" + persianCalendar.getPersianMonth();
                        if (MONTH.length() == 1) {
                            MONTH = "0" + MONTH;
                        }
                        String DAY = "" + persianCalendar.getPersianDay();
                        if (DAY.length() == 1) {
                            DAY = "0" + DAY;
                        }

                        String YEAR = "" + persianCalendar.getPersianYear();

                        String date = persianCalendar.getPersianYear() + "/" + MONTH + "/" + DAY;
                        btn.setText(date);
                        String selectedDate = date.replace("/","-");
                        // When the dialog was opened from the birth date field, btn and btnBD are
                        // the same view, so both writes set the same text.
                        btnBD.setText(date);
                        txtdata= selectedDate;

                    }

                    @Override
                    public void onDismissed() {

                    }
                }).show();

    }

    /**
     * Reports true whenever the system has an active network, without testing whether the server
     * is reachable; a missing ConnectivityManager counts as offline.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm != null ? cm.getActiveNetworkInfo() : null;
        return ni != null;
    }

    /**
     * Posts the new post name with the organization id. On success it appends the name and the
     * returned id to the job lists, so the two lists stay aligned index by index.
     */
    private void addJobs(final String Name, final Dialog dialog) {
        Toast.makeText(this, "لطفا صبر کنید", Toast.LENGTH_SHORT).show();
        final ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("name", "" + Name));
        params.add(new BasicNameValuePair("org", "" + shared.getString("org", "0")));
        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... parms) {
                String url = G.url + "addJobs.php";
                return Webservice.readUrl(url, params);
            }

            @Override
            protected void onPostExecute(String result) {
                // No reply (null), "0", "[]" or an empty body means nothing was stored. Any other
                // body is taken as the new post_id.
                if (result != null && !result.equals("0") && !result.equals("[]") && !result.equals("")) {
                    arryName.add(Name);
                    arryId.add(result);
                    // With the hint row at position 0, the appended item at index size-1 sits at
                    // position size: with 3 posts, adding one gives size 4, index 3 and spinner
                    // position 4.
                    semat.setSelection(arryId.size());
                    adapter.notifyDataSetChanged();
                    Toast.makeText(EditActivity.this, "ثبت شد", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else {
                    Toast.makeText(EditActivity.this, "ثبت به مشکل خورده است", Toast.LENGTH_SHORT).show();
                }

            }

        }.execute();

    }

    /**
     * Replaces both job lists, then fills them from a JSON array of objects with "name" and
     * "post_id", keeping their order.
     */
    private void getJobs() {
        arryName = new ArrayList<>();
        arryId = new ArrayList<>();
        final ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("org", "" + shared.getString("org", "0")));
        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... parms) {
                String url = G.url + "getJobs.php";
                return Webservice.readUrl(url, params);
            }

            @Override
            protected void onPostExecute(String result) {
                if (result != null && !result.equals("0") && !result.equals("[]") && !result.equals("")) {
                    boolean select = false;
                    int selected = 0;
                    JSONArray array;
                    JSONObject object;
                    try {
                        array = new JSONArray(result);
                        for (int row = 0; row < array.length(); row++) {
                            object = array.getJSONObject(row);
                            arryName.add(object.getString("name"));
                            arryId.add(object.getString("post_id"));
                            // The ids are compared as strings, so sId 7 matches "7" but not "07".
                            // When no row matches, no selection is made. The +1 below skips the
                            // hint row.
                            if (object.getString("post_id").equals("" + sId)) {
                                selected = row;
                                select=true;
                            }

                        }
                        adapter.notifyDataSetChanged();
                        if (select) {
                            semat.setSelection(selected + 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(EditActivity.this, "دریافت لیست سمت ها به مشکل خورده است", Toast.LENGTH_SHORT).show();
                }

            }

        }.execute();

    }

    /**
     * Rebuilds the part lists with the organization entry first, then appends the server's parts.
     * A failed or empty reply shows no message and leaves only that first entry.
     */
    private void getParts() {
        partName = new ArrayList<>();
        partId = new ArrayList<>();
        partId.add("1");
        partName.add(shared.getString("name_org", ". . ."));
        final ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("org", "" + shared.getString("org", "0")));
        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... parms) {
                String url = G.url + "parts.php";
                return Webservice.readUrl(url, params);
            }

            @Override
            protected void onPostExecute(String result) {
                if (result != null && !result.equals("0") && !result.equals("[]") && !result.equals("")) {
                    JSONArray array;
                    JSONObject object;
                    try {
                        array = new JSONArray(result);
                        for (int row = 0; row < array.length(); row++) {
                            // Each row is copied through its string form before its fields are
                            // read; the values read are the same.
                            object = new JSONObject(String.valueOf(array.getJSONObject(row)));
                            if (!object.getString("part_id").equals("1")) {
                                partId.add(object.getString("part_id"));
                                partName.add(object.getString("name"));
                            }

                        }
                        // If pId is not among the ids, indexOf returns -1 and the selection below
                        // becomes position 0, the hint row.
                        partAdapter.notifyDataSetChanged();

                        // The user's part is looked up by id; the spinner's hint row puts it one
                        // position past its index in partId.
                        partSpinner.setSelection(partId.indexOf("" + pId) + 1);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

        }.execute();

    }


    /**
     * Checks name, username and password in that order; the first empty one is reported in the
     * error view and nothing is sent. Other fields may be left empty.
     */
    private void upload() {
        if (name.getText().toString().length() == 0) {
            error.setText("نام و نام خانوادگی وارد شود.");
        } else if (username.getText().toString().length() == 0) {
            error.setText("نام کاربری وارد شود.");
        } else if (pass.getText().toString().length() == 0) {
            error.setText("رمز عبور وارد شود.");
        } else {
            // The cancel button is hidden, so the dialog offers only the confirm button;
            // confirming dismisses it and starts the background upload.
            new SweetAlertDialog(EditActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("ویرایش کاربر")
                    .setContentText(" کاربر ویرایش شود ؟")
                    .setCancelText(" خیر ")
                    .setConfirmText(" بله ")
                    .showCancelButton(false)
                    .setCancelClickListener(SweetAlertDialog::dismiss)
                    .setConfirmClickListener(sDialog -> {
                        sDialog.dismiss();
                        new uploadToServer().execute();
                    })
                    .show();

        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (imagePicker != null) {
            imagePicker.handlePermission(requestCode, grantResults);
        }
    }
    /**
     * A personal code is required because the cropped file is named after it. The picker's
     * callback starts a square crop, and the crop's result arrives in onActivityResult.
     */
    public void selImage() {
        if(code.getText().toString().length() > 0) {
            imagePicker = new ImagePicker(this, null, imageUri -> {

                UCrop.Options options = new UCrop.Options();
                options.setToolbarColor(ContextCompat.getColor(G.context, R.color.colorPrimary));
                options.setStatusBarColor(ContextCompat.getColor(G.context, R.color.colorPrimaryDark));
                options.setToolbarTitle("ویرایش تصویر");
                // getFilename also records the code-derived name in NameImage. imagepath1 is set
                // here, as cropping starts, and upload later sends the file at this path.
                Uri uri = Uri.fromFile(new File(getFilename()));
                imagepath1 = uri.getPath();
                // The crop is locked to a 1:1 ratio and capped at 750 by 750 pixels, and it writes
                // over any earlier file for the same code.
                UCrop.of(imageUri, uri)
                        .withAspectRatio(1, 1)
                        .withOptions(options)
                        .withMaxResultSize(750, 750)
                        .start(EditActivity.this);
            });
            imagePicker.choosePicture(true);
        }else{
            Toast.makeText(this, "ابتدا کد پرسنلی را وارد کنید", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Maps Arabic-Indic digits (U+0660 to U+0669) and Extended Arabic-Indic digits (U+06F0 to
     * U+06F9) to ASCII digits and leaves every other character as it is. For example, U+06F3 minus
     * (0x06F0 - '0') gives '3', so a code typed in Persian digits becomes "123".
     */
    private static String arabicToDecimal(String number) {
        char[] chars = new char[number.length()];
        for(int i=0;i<number.length();i++) {
            char ch = number.charAt(i);
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }
    private String getFilename() {
        // The folder sits at the root of external storage and is created on first use.
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "HozorGhiab");
        if (!file.exists()) {
            file.mkdirs();
        }

        String fileName = arabicToDecimal(code.getText().toString());
        // For a code entered in Persian digits as 123, the result is <external
        // storage>/HozorGhiab/123.jpg.
        String uriSting = (file.getAbsolutePath() + "/" + fileName + ".jpg");
        NameImage = fileName;
        return uriSting;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the picker first, since it handles its own picking requests and its
        // callback then starts the crop.
        if (imagePicker != null) {
            imagePicker.handleActivityResult(resultCode, requestCode, data);
        }

        // A finished crop is shown in place of the old photo, and the code field is disabled so
        // the code sent on save stays the one the file was named after.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            circularImageView.setImageURI(resultUri);
            code.setEnabled(false);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toast.makeText(EditActivity.this, "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
            final Throwable cropError = UCrop.getError(data);
        }
    }
    /**
     * Looks up the file-path column of the media store for the URI and returns the value from the
     * first row.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    private void checkRunTimePermission() {
        // Only write access to external storage is requested. Before Android M such permissions
        // are granted at install, so no request is made.
        String[] permissionArrays = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissionArrays, 11111);
        }
    }

    /**
     * Shows a modal progress dialog, builds and sends the edit request off the main thread, and on
     * the main thread reports the result and closes the screen on success.
     */
    public class uploadToServer extends AsyncTask<Void, Void, String> {
        /**
         * Created together with the task and bound to this screen; setCancelable(false) below
         * keeps it up until onPostExecute.
         */
        private ProgressDialog pd = new ProgressDialog(EditActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCancelable(false);
            pd.setMessage("در حال آپلود عکس");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... pa) {


            params = new ArrayList<>();
            params.add(new BasicNameValuePair("code", code.getText().toString()));
            params.add(new BasicNameValuePair("base64", base64Image));
            params.add(new BasicNameValuePair("name", name.getText().toString()));
            if (semat != null && semat.getSelectedItem() != null) {
                // The spinner position minus one gives the list index because of the hint row:
                // position 2 sends arryId.get(1).
                params.add(new BasicNameValuePair("post", "" + arryId.get(semat.getSelectedItemPosition() - 1)));
            } else {
                // Without a loaded job list the user's own post is kept.
                params.add(new BasicNameValuePair("post", "" + sId));
            }

            if (partSpinner != null && partSpinner.getSelectedItem() != null) {
                // The same offset applies to parts: position 1 is the organization entry, so part
                // "1" is sent with the organization's name.
                params.add(new BasicNameValuePair("part", "" + partId.get(partSpinner.getSelectedItemPosition() - 1)));
                params.add(new BasicNameValuePair("part_name", "" + partName.get(partSpinner.getSelectedItemPosition() - 1)));
            } else {
                // Without a loaded part list the user's own part is kept.
                params.add(new BasicNameValuePair("part", "" + pId));
                params.add(new BasicNameValuePair("part_name", "" + shared.getString("name_org", ". . .")));
            }
            params.add(new BasicNameValuePair("username", username.getText().toString()));
            params.add(new BasicNameValuePair("pass", pass.getText().toString()));
            params.add(new BasicNameValuePair("start", start_time.getText().toString()));
            params.add(new BasicNameValuePair("end", end_time.getText().toString()));
            // txtdata carries the dashed date, for example "1400-05-03".
            params.add(new BasicNameValuePair("bd", txtdata));
            params.add(new BasicNameValuePair("codemelli", melli.getText().toString()));
            params.add(new BasicNameValuePair("address", address.getText().toString()));
            params.add(new BasicNameValuePair("phone", tell.getText().toString()));
            params.add(new BasicNameValuePair("org", "" + shared.getString("org", "0")));
            params.add(new BasicNameValuePair("haveToGPS", need_gps.isChecked()?"1":"0"));
            params.add(new BasicNameValuePair("haveToSelfie", need_selfie.isChecked()?"1":"0"));

            // The photo goes up only if a crop was started. The cached picture for this code is
            // dropped so Picasso fetches it again next time, the upload path preference is set,
            // and UploadTask runs on its own; the edit request below does not wait for it.
            if(imagepath1!=null&&imagepath1.length()>0) {
                Picasso.get().invalidate(G.url + "upload/" + code.getText().toString() + ".jpg");
                G.preferences.edit().putString("uploadPath","upload.php").apply();
                new UploadTask(code.getText().toString()).execute(imagepath1);
            }

            // The edit reply is returned: the server answers "1" once the change is stored, and
            // anything else (no reply, an error) means it was not.
            return Webservice.readUrl(G.url + "edit.php", params);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is closed before any message, whether the reply is a success or
            // a failure.
            pd.hide();
            pd.dismiss();
            if (!"1".equals(result)) {
                Toast.makeText(EditActivity.this, "مشکل در ثبت", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(EditActivity.this, name.getText().toString() + " با موفقیت تغییر پیدا کرد ", Toast.LENGTH_SHORT).show();
            // Only a "1" reply reaches this point; the flag is set before finish() closes this
            // screen.
            usersActivity.Change = true;
            finish();
        }
    }

}
