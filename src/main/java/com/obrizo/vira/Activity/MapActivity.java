/*
 * Lets the user set a pair of coordinates by typing them or by taking the device position from
 * GPSTracker, then hands them back to the calling screen. The two fields are the only state:
 * onCreate fills them from the intent, the location button overwrites them, and the save button
 * parses whatever they hold at that moment.
 */
package com.obrizo.vira.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obrizo.vira.App.GPSTracker;
import com.obrizo.vira.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Location chooser without a map: shows the coordinates passed in the double extras "lat" and
 * "lon" as editable numbers, fills them from the device position on "my location", and on
 * confirm returns RESULT_OK with the double extras "lat" and "lng".
 */
public class MapActivity extends AppCompatActivity {

    private EditText latitude;
    private EditText longitude;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Routes view inflation for this screen through ViewPump; it has to be in place before
        // onCreate inflates the layout.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        latitude = findViewById(R.id.tv_latitude);
        longitude = findViewById(R.id.tv_longitude);
        // A missing extra reads as 0 and shows as "0.0". The position comes in under "lon" but
        // goes back under "lng".
        latitude.setText(String.valueOf(getIntent().getDoubleExtra("lat", 0)));
        longitude.setText(String.valueOf(getIntent().getDoubleExtra("lon", 0)));

        findViewById(R.id.myLocationButton).setOnClickListener(v -> {
            // Without fine location, both permissions are requested and the press ends; the user
            // must press again once they are granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                return;
            }
            // Each press builds a new tracker, which registers for fixes and reads the last known
            // one, so an early press can still see 0 and a later one the real fix.
            GPSTracker gps = new GPSTracker(this);
            if (!gps.canGetLocation()) {
                Toast.makeText(this, "مکان یاب گوشی را روشن کنید", Toast.LENGTH_SHORT).show();
            } else if (gps.getLatitude() == 0 && gps.getLongitude() == 0) {
                Toast.makeText(this, "در حال یافتن موقعیت، کمی بعد دوباره بزنید", Toast.LENGTH_SHORT).show();
            } else {
                latitude.setText(String.valueOf(gps.getLatitude()));
                longitude.setText(String.valueOf(gps.getLongitude()));
            }
        });

        findViewById(R.id.save_button).setOnClickListener(v -> {
            double lat;
            double lng;
            try {
                // Empty or non-numeric text throws here, so a toast is shown and the screen stays
                // open with no result set.
                lat = Double.parseDouble(latitude.getText().toString().trim());
                lng = Double.parseDouble(longitude.getText().toString().trim());
            } catch (NumberFormatException e) {
                Toast.makeText(this, "مختصات درست نیست", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent result = new Intent();
            result.putExtra("lat", lat);
            result.putExtra("lng", lng);
            setResult(RESULT_OK, result);
            finish();
        });
    }
}
