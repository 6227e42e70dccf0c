/*
 * Edits an existing branch record or creates a new one, depending on the intent's int extra type.
 * With 0 it loads the record named by the string extra part from getPart.php; with 1 it starts
 * with empty fields. The coordinates start from the lat and lon saved in preferences, can be
 * replaced by the loaded record, and are replaced again by a MapActivity result. The save button
 * sends name, address and the current coordinates to editPart.php or addParts.php, shows a
 * blocking progress dialog, and closes the screen when the response counts as success.
 */
package com.obrizo.vira.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obrizo.vira.App.G;
import com.obrizo.vira.App.Webservice;
import com.obrizo.vira.R;
import com.yalantis.ucrop.UCrop;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EditPartActivity extends AppCompatActivity {

    private SharedPreferences shared;
    /**
     * 0 means edit and 1 means add; any other value sets no title, and the save button then does
     * nothing.
     */
    int type;
    /**
     * Each request method rebuilds this list just before starting its task, and that task's
     * doInBackground reads it.
     */
    ArrayList<NameValuePair> params;

    private TextView titleTextView;
    private TextView name;
    private TextView address;
    private Button saveButton;
    private Button addLocation;
    private ProgressDialog pd;
    /**
     * The current coordinates, kept as text. They are sent on save and handed to the map, and
     * start from preferences with "0" as the fallback.
     */
    private String LAT;
    private String LON;
    private String lat;
    private String lon;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_part);
        titleTextView = findViewById(R.id.textView);
        name = findViewById(R.id.name);
        address = findViewById(R.id.address);
        saveButton = findViewById(R.id.save_button);
        addLocation = findViewById(R.id.addLocation);
        pd = new ProgressDialog(this);
        Intent intent = getIntent();
        // Defaults to 0, edit mode, when the extra is absent.
        type = intent.getIntExtra("type", 0);
        shared = getSharedPreferences("Prefs", MODE_PRIVATE);
        LAT = shared.getString("lat", "0");
        LON = shared.getString("lon", "0");
        Log.d("TAG", "onClick:lat1" + LAT);
        Log.d("TAG", "onClick:lon1" + LON);

        if (type == 0) {
            titleTextView.setText("ویرایش شعبه");
            // Edit mode needs a numeric string extra named part; parseInt throws if the extra is
            // missing or not a number.
            part_id = Integer.parseInt(intent.getStringExtra("part"));
            // getPart fills the fields asynchronously, so anything typed before its response
            // arrives can be overwritten.
            getPart();
        } else if (type == 1) titleTextView.setText("افزودن شعبه");


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    editPart();
                } else if (type == 1) {
                    addPart();
                }
            }
        });

        addLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent map = new Intent(EditPartActivity.this, MapActivity.class);
                // The coordinate strings are parsed to doubles for the map, so a non-numeric
                // stored value would throw here.
                map.putExtra("lat", Double.parseDouble(LAT));
                map.putExtra("lon", Double.parseDouble(LON));
                Log.d("TAG", "onClick:lat" + LAT);
                Log.d("TAG", "onClick:lon" + LON);
                // The chosen point comes back through onActivityResult under MAP_REQUEST_CODE.
                startActivityForResult(map, MAP_REQUEST_CODE);
            }
        });
    }

    /**
     * Set only in edit mode, from the part extra; both getPart and editPart send it.
     */
    int part_id;

    private void getPart() {
        params = new ArrayList<>();
        params.add(new BasicNameValuePair("org", "" + shared.getString("org", "0")));
        params.add(new BasicNameValuePair("part_id", "" + part_id));
        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... objects) {
                String Url = G.url + "getPart.php";
                return Webservice.readUrl(Url, params);
            }

            @Override
            protected void onPostExecute(String result) {
                // A response of "0", "[]" or an empty string counts as no record and leaves the
                // fields unchanged.
                if (!result.equals("0") && !result.equals("[]") && !result.equals("")) {
                    try {
                        // The single record arrives as one JSON object rather than an array.
                        JSONObject object = new JSONObject(result);
                        name.setText(object.getString("name"));
                        address.setText(object.getString("address"));
                        String lat = object.getString("lat");
                        String lon = object.getString("lon");
                        // org.json returns a JSON null as the text "null", hence the string check.
                        // The server's coordinates replace the stored ones only when both are real
                        // values.
                        if (lat != null && !lat.equals("null") && lon != null && !lon.equals("null")) {
                            LAT = lat;
                            LON = lon;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    private void addPart() {
        params = new ArrayList<>();
        params.add(new BasicNameValuePair("org", "" + shared.getString("org", "0")));
        params.add(new BasicNameValuePair("name", "" + name.getText().toString()));
        params.add(new BasicNameValuePair("address", "" + address.getText().toString()));
        params.add(new BasicNameValuePair("lat", "" + LAT));
        params.add(new BasicNameValuePair("lon", "" + LON));
        // Only the add request sends userId, taken from the code preference.
        params.add(new BasicNameValuePair("userId", "" + shared.getString("code", "")));
        new AsyncTask<Object, Object, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Not cancelable, so the user cannot dismiss the dialog while the request is in
                // flight.
                pd.setCancelable(false);
                pd.setMessage(" لطفا صبر کنید");
                pd.show();
            }

            @Override
            protected String doInBackground(Object... objects) {
                String Url = G.url + "addParts.php";
                return Webservice.readUrl(Url, params);

            }

            @Override
            protected void onPostExecute(String result) {
                // The dialog closes before the result is checked, using the same "0", "[]" and
                // empty test as getPart.
                pd.hide();
                pd.dismiss();
                if (!result.equals("0") && !result.equals("[]") && !result.equals("")) {
                    Toast.makeText(EditPartActivity.this, "با موفقیت اضافه شد", Toast.LENGTH_SHORT).show();
                    // finish runs only on success, so a failed save keeps the entered values on
                    // screen for another try.
                    finish();
                } else
                    Toast.makeText(EditPartActivity.this, "خطا در ثبت", Toast.LENGTH_SHORT).show();

            }
        }.execute();

    }

    private void editPart() {
        params = new ArrayList<>();
        params.add(new BasicNameValuePair("org", "" + shared.getString("org", "0")));
        // The edit request adds part_id to identify the record and, unlike addPart, sends no
        // userId.
        params.add(new BasicNameValuePair("part_id", "" + part_id));
        params.add(new BasicNameValuePair("name", "" + name.getText().toString()));
        params.add(new BasicNameValuePair("address", "" + address.getText().toString()));
        params.add(new BasicNameValuePair("lat", "" + LAT));
        params.add(new BasicNameValuePair("lon", "" + LON));
        new AsyncTask<Object, Object, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd.setCancelable(false);
                pd.setMessage(" لطفا صبر کنید");
                pd.show();

            }

            @Override
            protected String doInBackground(Object... objects) {
                String Url = G.url + "editPart.php";
                return Webservice.readUrl(Url, params);

            }

            @Override
            protected void onPostExecute(String result) {
                pd.hide();
                pd.dismiss();
                if (!result.equals("0") && !result.equals("[]") && !result.equals("")) {
                    Toast.makeText(EditPartActivity.this, "با موفقیت ویرایش شد", Toast.LENGTH_SHORT).show();
                    finish();
                } else
                    Toast.makeText(EditPartActivity.this, "خطا در ویرایش", Toast.LENGTH_SHORT).show();

            }
        }.execute();

    }

    /**
     * Matches the map's result to this request in onActivityResult.
     */
    public static final int MAP_REQUEST_CODE = 217;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, including backing out of the map, shows an error toast.
        if (resultCode == RESULT_OK) {
            if (resultCode == RESULT_OK && requestCode == MAP_REQUEST_CODE) {
                // The map returns longitude under "lng", not "lon"; a missing extra becomes 0.0,
                // so LAT would then be the text "0.0".
                LAT = String.valueOf(data.getDoubleExtra("lat", 0));
                LON = String.valueOf(data.getDoubleExtra("lng", 0));
                Log.d("TAG", "onActivityResult: " + LAT + ":" + LON);
            } else
                Log.d("TAG", "مکان مورد نظر خود را انتخاب کنید");
        } else {
            Toast.makeText(EditPartActivity.this, "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
            if (data != null) {
                final Throwable cropError = UCrop.getError(data);
            }
        }

    }
}
