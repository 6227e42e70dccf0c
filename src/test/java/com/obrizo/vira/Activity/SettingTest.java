/*
 * Drives SettingActivity as a logged-in manager who reaches it from MainActivity's settings
 * button, with a Robolectric fingerprint sensor set up. The first test clicks each switch in
 * SWITCHES on and checks that its paired key in KEYS reads true. It then builds a fresh
 * SettingActivity, checks that each switch comes back checked, and checks that a second click
 * stores false. The second test sets up no sensor and expects the fingerprint switch to be GONE.
 */
package com.obrizo.vira.Activity;

import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.Switch;

import com.obrizo.vira.R;
import com.obrizo.vira.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: each switch of SettingActivity stores its key and shows it again. */
public class SettingTest extends ServerTest {

    /**
     * SWITCHES and KEYS are parallel arrays: index i pairs a switch view with the preference key
     * it writes, so both must keep the same length and order.
     */
    private static final int[] SWITCHES = {R.id.alarm_set, R.id.roozeTatil, R.id.roozeJome, R.id.fingerprint, R.id.password};
    private static final String[] KEYS = {"alarm_set", "rooze_tatil", "rooze_jome", "usefingerprint", "usepassword"};

    @Test
    public void switchesAreStoredAndShownAgain() {
        // Seeds a logged-in manager (code 1000, post 1) in the shared preferences before
        // MainActivity is built.
        prefs().edit().putString("user", "admin").putString("code", "1000").putInt("post", 1).commit();
        // The sensor gets hardware and one enrolled fingerprint before SettingActivity is created;
        // the second test, which sets neither, expects the fingerprint switch hidden.
        ShadowFingerprintManager sensor = Shadow.extract(context().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.Setting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.fingerprint).getVisibility());

        for (int i = 0; i < SWITCHES.length; i++) {
            setting.findViewById(SWITCHES[i]).performClick();
            assertTrue(KEYS[i], prefs().getBoolean(KEYS[i], false));
        }
        // A new activity built without the earlier intent must read the switch states back from
        // the preferences, not from the previous instance's views.
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int i = 0; i < SWITCHES.length; i++) {
            Switch on = setting.findViewById(SWITCHES[i]);
            assertTrue(KEYS[i], on.isChecked());
            on.performClick();
            // The default of true makes this fail if the key were missing rather than stored as
            // false.
            assertEquals(KEYS[i], false, prefs().getBoolean(KEYS[i], true));
        }
    }

    @Test
    public void fingerprintSwitchHiddenWithoutASensor() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, setting.findViewById(R.id.fingerprint).getVisibility());
    }
}
