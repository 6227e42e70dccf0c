/*
 * Checks how StartActivity picks a lock for a user already stored in Prefs, and how LoginActivity
 * handles a refused log-in. start() seeds the stored user, password and lock flags, then advances
 * the splash's 2 s delay so its choice is made. enter() types into the latest password dialog and
 * reports whether it stayed open.
 */
package com.obrizo.vira.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.obrizo.vira.R;
import com.obrizo.vira.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lock choice at start for a stored user; refused log-in. */
public class LockTest extends ServerTest {

    /** Starts the splash with the stored user and flags; returns it after its 2 s decision. */
    private static StartActivity start(boolean usefingerprint, boolean usepassword) {
        // commit() writes synchronously, so StartActivity reads these values when it is created
        // right after.
        prefs().edit().putString("user", "admin").putString("PASSWORD", "1234")
                .putBoolean("usefingerprint", usefingerprint).putBoolean("usepassword", usepassword).commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return start;
    }

    private static boolean enter(String password) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Types into the dialog's first EditText, in view-tree order.
        views(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // true means the dialog is still up, so the password was refused.
        return dialog.isShowing();
    }

    @Test
    public void passwordLockOpensHomeOnlyWithTheStoredPassword() {
        StartActivity start = start(false, true);
        assertTrue(enter("123"));
        // A refused password starts no screen.
        assertNull(shadowOf(start).getNextStartedActivity());
        assertFalse(enter("1234"));
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fingerprintLockWithoutSensorFallsBackToPasswordOrLogIn() {
        StartActivity start = start(true, true);
        // Without a fingerprint sensor and with a password set, the password dialog is shown and
        // no screen starts.
        assertNull(shadowOf(start).getNextStartedActivity());
        assertEquals(start.getString(R.string.password_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // With the fingerprint flag on and no password, the splash goes to LoginActivity instead.
        start = start(true, false);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusedLogInStaysWithAMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.password);
        ((EditText) login.findViewById(R.id.username)).setText("admin");
        login.findViewById(R.id.register_btn).performClick();
        // Read without waiting, so the empty-password check runs before any server request.
        assertEquals("نام کاربری و رمز عبور را وارد کنید", ShadowToast.getTextOfLatestToast());

        password.setText("wrong");
        login.findViewById(R.id.register_btn).performClick();
        // A wrong password needs the server's reply, so the toast is polled for.
        waitUntil(() -> "نام کاربری یا رمز عبور اشتباه است".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // No code is saved to Prefs after the refusal.
        assertEquals("", prefs().getString("code", ""));
    }
}
