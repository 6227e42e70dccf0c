/*
 * Tests check-in and check-out through SimpleScannerActivity against the test server, plus the
 * face-detection screen's camera setup. Each test starts from Prefs for a logged-in user at an
 * office with a QR code and a location, granted permissions and an enabled GPS provider. standAt
 * sets where the device is, scan feeds a code until the screen reacts, and the result is checked
 * through Prefs flags, dialog text, toasts and the server's rows. Some tests switch the shared
 * G.url to an unreachable address and back, so later steps rely on it being restored.
 */
package com.obrizo.vira.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obrizo.vira.App.ChangDate;
import com.obrizo.vira.App.G;
import com.obrizo.vira.R;
import com.obrizo.vira.ServerTest;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Check in and check out by QR code (SimpleScannerActivity), the face-detection screen (TestActivity). */
public class ScannerTest extends ServerTest {

    /**
     * The code stored as qrcode in Prefs; scanning any other text is refused.
     */
    private static final String QR = "VIRA-ORG-1";

    @Before
    public void loggedInAtTheOfficeDevice() {
        // end is "0:00" so check-out isn't treated as early; the early check-out test raises it to
        // "24:00".
        prefs().edit().putString("user", "admin").putString("code", "1000").putString("org", "1").putString("part", "1")
                .putInt("post", 1).putString("qrcode", QR).putString("lat", "35.7").putString("lon", "51.4")
                .putString("end", "0:00").putBoolean("haveToGPS", true).commit();
        // Granted up front so no permission prompt interrupts the screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("sdcard");
        // Every media source reports a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void checkInAtTheOffice() throws Exception {
        // the scanner asks for all-files access, which only a declared permission can get
        assertTrue(Arrays.asList(context().getPackageManager().getPackageInfo(context().getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE));
        standAt(35.7002, 51.4); // about 22 m from the office
        SimpleScannerActivity scanner = fromHome(R.id.scan);

        // The ENTER flag in Prefs is set once the check-in is recorded.
        scan(scanner, QR, () -> prefs().getBoolean("ENTER", false));
        // "1" from checkinterorexit.php means checked in; "2" means checked out.
        assertEquals("1", isIn());
        JSONObject row = rows().getJSONObject(0);
        assertEquals("35.7002", row.getString("lat"));
        // An outtime of "null" marks the row as still open.
        assertEquals("null", row.getString("outtime"));
        Calendar now = Calendar.getInstance();
        ChangDate today = new ChangDate();
        // Calendar months start at 0, so 1 is added before converting today to the Persian date
        // stored as ENTER_DATE.
        today.GregorianToPersian(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        assertEquals(today.getYear() + "/" + today.getMonth() + "/" + today.getDay(), prefs().getString("ENTER_DATE", ""));
    }

    @Test
    public void checkInRefusesAnotherCodeAndAPlaceFartherThan35m() throws Exception {
        standAt(35.7002, 51.4);
        SimpleScannerActivity scanner = open(1);
        scan(scanner, "SOME-OTHER-CODE", () -> "نامعتبر".equals(ShadowToast.getTextOfLatestToast()));

        standAt(35.7005, 51.4); // about 55 m away
        // A code that matches but is read too far away shows a dialog instead, and no row is
        // stored.
        scan(scanner, QR, () -> dialogText().contains("محدوده کاری"));
        assertEquals(0, rows().length());
    }

    @Test
    public void checkInLostToTheNetworkCanBeScannedAgain() {
        G.url = UNREACHABLE; // opened offline: the check can't be made, nothing is scanned
        open(1);
        waitUntil(() -> dialogText().contains("اینترنت"));
        // Restores the reachable server before opening the scanner again.
        G.url = url;
        standAt(35.7002, 51.4);
        SimpleScannerActivity scanner = open(1);
        scan(scanner, "SOME-OTHER-CODE", () -> "نامعتبر".equals(ShadowToast.getTextOfLatestToast()));
        G.url = UNREACHABLE; // the network drops
        scan(scanner, QR, () -> "مشکل در ثبت اطلاعات".equals(ShadowToast.getTextOfLatestToast()));

        G.url = url;
        // Scanning the same code again after the failure records the check-in.
        scan(scanner, QR, () -> prefs().getBoolean("ENTER", false));
        assertEquals("1", isIn());
    }

    @Test
    public void selfieIsAskedAfterCheckInWhenRequired() {
        // haveToSelfie makes a check-in follow up with the camera bottom sheet checked below.
        prefs().edit().putBoolean("haveToSelfie", true).commit();
        standAt(35.7002, 51.4);
        SimpleScannerActivity scanner = open(1);
        scan(scanner, QR, () -> prefs().getBoolean("ENTER", false));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        assertTrue(sheet.findViewById(R.id.cameraView) instanceof CameraView);
        sheet.findViewById(R.id.btn).performClick(); // no face seen yet: nothing is sent
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("صورت شخص تشخیص داده نشده است"));
        assertTrue(sheet.isShowing());
    }

    @Test
    public void checkOutClosesTheOpenRow() throws Exception {
        // The server holds an open row, as if this user had checked in earlier.
        checkedInByServer();
        standAt(35.7002, 51.4);
        SimpleScannerActivity scanner = fromHome(R.id.scanExit);

        scan(scanner, QR, () -> prefs().getBoolean("EXIT", false));
        // The same row is closed with an outtime rather than a second row added.
        assertEquals("2", isIn());
        JSONArray rows = rows();
        assertEquals(1, rows.length());
        assertFalse("null".equals(rows.getJSONObject(0).getString("outtime")));
    }

    @Test
    public void checkInOnlyWhenOutAndCheckOutOnlyWhenIn() {
        // Check-out is refused while the user is out.
        open(2);
        waitUntil(() -> dialogText().contains("فقط میتوانید ورود"));

        checkedInByServer();
        SimpleScannerActivity scanner = open(1);
        // With an open row, check-in is refused.
        waitUntil(() -> dialogText().contains("فقط میتوانید خروج"));
        views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).stream()
                .filter(b -> "تایید".equals(b.getText().toString())).findFirst().get().performClick();
        assertTrue(scanner.isFinishing()); // the warning's only button closes the screen, no scan
    }

    @Test
    public void checkOutBeforeShiftEndNeedsApprovedLeave() throws Exception {
        checkedInByServer();
        // 24:00 puts any time of day before the shift's end, so leaving now counts as early.
        prefs().edit().putString("end", "24:00").commit();
        standAt(35.7002, 51.4);
        open(2);
        waitUntil(() -> dialogText().contains("مرخصی ثبت شده ای ندارید"));

        // Adds a leave for this user, then approves it through taidleave.php with code 1; after
        // that the early check-out goes through.
        post("addLeave.php", "userID", "1000", "org", "1", "part", "1", "type", "1", "timecount", "2", "type_leave", "1");
        post("taidleave.php", "code", "1");
        SimpleScannerActivity scanner = open(2);
        scan(scanner, QR, () -> prefs().getBoolean("EXIT", false));
        assertEquals("2", isIn());
    }

    @Test
    public void faceDetectionScreenOpensWithTheFrontCamera() {
        TestActivity face = Robolectric.buildActivity(TestActivity.class, new Intent(context(), TestActivity.class))
                .setup().get();
        // The face screen opens its camera on the front-facing side.
        assertEquals(Facing.FRONT, ((CameraView) face.findViewById(R.id.cameraView)).getFacing());
        assertTrue(face.findViewById(R.id.facesBoundsOverlay).isShown());
    }

    private static SimpleScannerActivity fromHome(int button) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        // The scanner is built from the intent the home button started, so its extras come from
        // MainActivity.
        return Robolectric.buildActivity(SimpleScannerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static SimpleScannerActivity open(int type) {
        // type 1 opens check-in and type 2 check-out, as the tests use them.
        Intent intent = new Intent(context(), SimpleScannerActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(SimpleScannerActivity.class, intent).setup().get();
    }

    private static LocationManager locationManager() {
        return (LocationManager) context().getSystemService(android.content.Context.LOCATION_SERVICE);
    }

    private static void standAt(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // A current timestamp keeps the fix from looking stale to the screen.
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Holds the code before the camera: the scanner view hands it over until the screen reacts. */
    private static void scan(SimpleScannerActivity scanner, String text, BooleanSupplier reacted) {
        waitUntil(() -> {
            // handleResult is called again on each poll until the condition holds.
            scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
            return reacted.getAsBoolean();
        });
    }

    private static void checkedInByServer() {
        // type 1 records a check-in at the office's own coordinates.
        post("absent.php", "userid", "1000", "org", "1", "part", "1", "lat", "35.7", "long", "51.4", "type", "1");
    }

    private static String isIn() {
        return post("checkinterorexit.php", "userID", "1000", "org", "1", "part", "1");
    }

    private static JSONArray rows() throws Exception {
        // The 1300 to 1500 range spans every date, so all of this user's rows are returned.
        return new JSONArray(post("reportAbsent.php", "org", "1", "code", "1000", "from", "1300-01-01", "to", "1500-12-29"));
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives "" when no dialog has been shown, so contains() checks fail instead of throwing.
        return dialog == null ? "" : text(dialog.getWindow().getDecorView());
    }

    private static String text(View view) {
        // A TextView, Buttons included, adds its text and a newline; other leaf views add nothing.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            // Group children are read depth-first in child order, so texts join in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
