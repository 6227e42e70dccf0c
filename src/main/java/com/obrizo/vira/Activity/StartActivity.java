/*
 * Runs the launch splash and decides where the user goes next. Three timers fire at 500, 1000 and
 * 2000 ms: the first two fade in the logo and then the caption, and the last picks a route from
 * the stored "user" and the lock flags. The fingerprint and password dialogs report back through
 * this activity's callbacks. A success opens MainActivity, while a cancel closes the app's entry
 * screen. MainActivity's shared receiver is registered only while this screen is resumed.
 */
package com.obrizo.vira.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.obrizo.vira.App.G;
import com.obrizo.vira.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import me.aflak.libraries.callback.FingerprintDialogSecureCallback;
import me.aflak.libraries.callback.PasswordCallback;
import me.aflak.libraries.dialog.DialogAnimation;
import me.aflak.libraries.dialog.FingerprintDialog;
import me.aflak.libraries.dialog.PasswordDialog;
import me.aflak.libraries.utils.FingerprintToken;

public class StartActivity extends AppCompatActivity implements View.OnClickListener, FingerprintDialogSecureCallback, PasswordCallback {

    private final static String TAG = "Start";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        G.context = this;


        final TextView textView = findViewById(R.id.textView);
        final ImageView imageView = findViewById(R.id.imageView);
        TextView txtversian = findViewById(R.id.txtversion);
        // G.version is placed in a localised caption on the splash.
        txtversian.setText(" نسخه " + G.version + " اپلیکیشن ویرا آرنا ");

        textView.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.INVISIBLE);

        // The tick interval is 1 ms, but onTick is empty; only onFinish matters, so each timer is
        // just a one-shot delay.
        new CountDownTimer(500, 1) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                imageView.setVisibility(View.VISIBLE);
                Animation pulse = AnimationUtils.loadAnimation(StartActivity.this.getApplicationContext(), R.anim.cc);
                imageView.startAnimation(pulse);
            }
        }.start();

        new CountDownTimer(1000, 1) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                textView.setVisibility(View.VISIBLE);
                Animation pulse = AnimationUtils.loadAnimation(StartActivity.this.getApplicationContext(), R.anim.cc);
                textView.startAnimation(pulse);
            }
        }.start();

        new CountDownTimer(2000, 1) {
            public void onTick(long millisUntilFinished) {
            }

            // An empty stored "user" sends to LoginActivity; otherwise fingerprint, then password,
            // then LoginActivity is chosen by the flags. Nothing is opened once the splash is left.
            public void onFinish() {
                if (isFinishing() || isDestroyed())
                    return;
                final SharedPreferences shared = getSharedPreferences("Prefs", MODE_PRIVATE);
                String storedUser = shared.getString("user", "");

                if (!storedUser.equals("")) {

                    // The SDK check comes before isAvailable, so short-circuit evaluation stops
                    // FingerprintDialog from being queried below API 23.
                    if (G.preferences.getBoolean("usefingerprint", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FingerprintDialog.isAvailable(G.context)) {
                        FingerprintDialog.initialize(G.context)
                                .title(R.string.fingerprint_title)
                                .message(R.string.fingerprint_message)
                                .tryLimit(4, dialog -> {
                                    // After four failed fingerprint attempts, every key in
                                    // "Prefs", including the stored user, is cleared before the
                                    // screen closes, so the next launch goes to LoginActivity.
                                    Toast.makeText(StartActivity.this, "شما بیش از 4 بار اثرانگشت اشتباه زدید", Toast.LENGTH_SHORT).show();
                                    shared.edit().clear().apply();
                                    dialog.dismiss();
                                    finish();
                                })
                                .enterAnimation(DialogAnimation.Enter.RIGHT)
                                .exitAnimation(DialogAnimation.Exit.RIGHT)
                                .circleScanningColor(R.color.colorAccent)
                                .fingerprintScanningColor(R.color.white)
                                .cancelOnPressBack(false)
                                .cancelOnTouchOutside(false)
                                .usePasswordButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The password fallback inside the fingerprint dialog
                                        // reports to this activity, so onPasswordCheck and
                                        // onPasswordSucceeded handle it just as they handle the
                                        // password-only route.
                                        PasswordDialog.initialize(StartActivity.this)
                                                .title(R.string.password_title)
                                                .message(R.string.password_message)
                                                .callback(StartActivity.this)
                                                .cancelOnPressBack(false)
                                                .cancelOnTouchOutside(false)
                                                .dimBackground(true)
                                                .enterAnimation(DialogAnimation.Enter.RIGHT)
                                                .exitAnimation(DialogAnimation.Exit.RIGHT)
                                                .passwordType(129)
                                                .show();
                                    }
                                })
                                .callback(StartActivity.this, "KeyName1")
                                .show();
                    } else if (G.preferences.getBoolean("usepassword", false)) {
                        PasswordDialog.initialize(StartActivity.this)
                                .title(R.string.password_title)
                                .message(R.string.password_message)
                                .callback(StartActivity.this)
                                .dimBackground(true)
                                .cancelOnPressBack(false)
                                .cancelOnTouchOutside(false)
                                .enterAnimation(DialogAnimation.Enter.RIGHT)
                                .exitAnimation(DialogAnimation.Exit.RIGHT)
                                .passwordType(129)
                                .show();
                    } else {
                        Intent myIntent = new Intent(StartActivity.this, LoginActivity.class);
                        startActivity(myIntent);
                        finish();
                    }

                } else {
                    Intent myIntent = new Intent(StartActivity.this, LoginActivity.class);
                    startActivity(myIntent);
                    finish();
                }
            }
        }.start();


    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onAuthenticationSucceeded() {
        // A fingerprint success replaces the splash with MainActivity, so pressing back does not
        // return here.
        Intent myIntent = new Intent(this, MainActivity.class);
        startActivity(myIntent);
        finish();
    }

    @Override
    public void onAuthenticationCancel() {
        finish();
    }

    @Override
    public void onNewFingerprintEnrolled(@NonNull FingerprintToken newFingerprint) {
        PasswordDialog.initialize(this)
                .title(R.string.password_title)
                .message(R.string.password_message)
                .callback(this)
                .cancelOnPressBack(false)
                .cancelOnTouchOutside(false)
                .enterAnimation(DialogAnimation.Enter.RIGHT)
                .exitAnimation(DialogAnimation.Exit.RIGHT)
                .passwordType(129)
                .show();
    }

    @Override
    public void onPasswordSucceeded() {

        Intent myIntent = new Intent(this, MainActivity.class);
        startActivity(myIntent);
        finish();
    }

    @Override
    public boolean onPasswordCheck(String enteredPassword) {
        // The entered text must match the "PASSWORD" value in "Prefs" exactly, with case counted.
        SharedPreferences shared = getSharedPreferences("Prefs", MODE_PRIVATE);
        return enteredPassword.equals(shared.getString("PASSWORD", ""));
    }

    @Override
    public void onPasswordCancel() {
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The same MainActivity receiver is registered for both actions on every resume and
        // unregistered in onPause.
        ContextCompat.registerReceiver(this, MainActivity.mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"), RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, MainActivity.mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"), RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // One unregister call removes the receiver along with both filters registered in onResume.
        unregisterReceiver(MainActivity.mRegistrationBroadcastReceiver);
    }
}
