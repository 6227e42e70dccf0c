/*
 * Follows a new user from StartActivity's splash to LoginActivity, then through a login against
 * the PHP server that ServerTest starts. A splash that gets a back press must still have opened
 * nothing after two seconds of main-looper time, while an untouched splash opens LoginActivity.
 * Logging in as the seeded admin must store the manager's code, post and qrcode in the shared
 * preferences.
 */
package com.obrizo.vira.Activity;

import android.content.Intent;
import android.widget.EditText;

import com.obrizo.vira.R;
import com.obrizo.vira.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Start, log in, home. */
public class StartLoginTest extends ServerTest {

    @Test
    public void newUserGoesFromSplashThroughLoginToHome() {
        StartActivity left = Robolectric.buildActivity(StartActivity.class).setup().get();
        left.onBackPressed(); // back during the splash: nothing opens afterwards
        // Advancing the main looper by two seconds lets any delayed work the splash posted run.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(left).getNextStartedActivity());

        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("admin");
        ((EditText) login.findViewById(R.id.password)).setText("admin");
        login.findViewById(R.id.register_btn).performClick();
        // The login request runs off the main thread, so the looper is pumped until the screen
        // starts another activity or finishes.
        waitUntil(() -> shadowOf(login).getNextStartedActivity() != null || login.isFinishing());

        // These values come from the server's answer for the seeded manager, code 1000.
        assertEquals("1000", prefs().getString("code", ""));
        assertEquals(1, prefs().getInt("post", 0));
        assertEquals("VIRA-ORG-1", prefs().getString("qrcode", ""));
    }
}
