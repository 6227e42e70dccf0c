/*
 * Shows five switches, each bound to one boolean key in G.preferences, and saves every change at
 * once. A switch starts from its stored value, which defaults to false when the key is missing.
 * StartActivity reads "usefingerprint" and "usepassword" to decide which unlock dialog, if any, to
 * show at launch.
 */
package com.obrizo.vira.Activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.obrizo.vira.App.G;
import com.obrizo.vira.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import me.aflak.libraries.dialog.FingerprintDialog;

public class SettingActivity extends AppCompatActivity {



    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        G.context =this;
        setContentView(R.layout.activity_setting);
        Switch alarm_set = findViewById(R.id.alarm_set);
        Switch rooze_tatil = findViewById(R.id.roozeTatil);
        Switch rooze_jome = findViewById(R.id.roozeJome);
        Switch fingerprint = findViewById(R.id.fingerprint);
        Switch password = findViewById(R.id.password);

        alarm_set.setChecked(G.preferences.getBoolean("alarm_set", false));
        rooze_tatil.setChecked( G.preferences.getBoolean("rooze_tatil", false));
        rooze_jome.setChecked( G.preferences.getBoolean("rooze_jome", false));
        fingerprint.setChecked( G.preferences.getBoolean("usefingerprint", false));

        // The fingerprint switch is hidden below API 23 or when FingerprintDialog reports no
        // usable sensor, but any value already stored under "usefingerprint" is kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M||!FingerprintDialog.isAvailable(G.context))
            fingerprint.setVisibility(View.GONE);

        password.setChecked( G.preferences.getBoolean("usepassword", false));

        // The listeners are attached only after the switches are set from storage, so loading the
        // stored states writes nothing back. Each listener stores isChecked with apply, which
        // saves asynchronously.
        alarm_set.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked )
                G.preferences.edit().putBoolean("alarm_set",true).apply();
            else
                G.preferences.edit().putBoolean("alarm_set",false).apply();
        });  rooze_tatil.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked )
                G.preferences.edit().putBoolean("rooze_tatil",true).apply();
            else
                G.preferences.edit().putBoolean("rooze_tatil",false).apply();
        });  rooze_jome.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked )
                G.preferences.edit().putBoolean("rooze_jome",true).apply();
            else
                G.preferences.edit().putBoolean("rooze_jome",false).apply();
        });  password.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked )
                G.preferences.edit().putBoolean("usepassword",true).apply();
            else
                G.preferences.edit().putBoolean("usepassword",false).apply();
        });  fingerprint.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked )
                G.preferences.edit().putBoolean("usefingerprint",true).apply();
            else
                G.preferences.edit().putBoolean("usefingerprint",false).apply();
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
