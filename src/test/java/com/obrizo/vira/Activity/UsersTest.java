/*
 * Exercises the user screens against the PHP server that ServerTest starts. Each test logs in as
 * the manager, adds a job title and a part, and usually adds one user through the server. It then
 * drives partsActivity, usersActivity, infoActivity, EditActivity or addActivity with Robolectric.
 * Screens are chained by building each next activity from the intent the previous one started, and
 * background requests are awaited with waitUntil or settle. Local helpers work the dialogs these
 * screens open: the time picker, the add-post dialog, and a gallery-then-UCrop photo choice whose
 * bytes are later compared with the file the server stored.
 */
package com.obrizo.vira.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.obrizo.vira.App.G;
import com.obrizo.vira.R;
import com.obrizo.vira.ServerTest;
import com.yalantis.ucrop.UCrop;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.obrizo.vira.Activity.PartsTest.clickText;
import static com.obrizo.vira.Activity.PartsTest.homeButton;
import static com.obrizo.vira.Activity.PartsTest.next;
import static com.obrizo.vira.Activity.PartsTest.settle;
import static com.obrizo.vira.Activity.PartsTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Users of a department and a user's page with its work summary, editing a user, adding a user. */
public class UsersTest extends ServerTest {

    @Before
    public void logIn() throws Exception {
        PartsTest.logInAsManager();
        // usersActivity.Change is static and outlives each test, so it is reset here; the edit
        // test expects it still false after a refused save.
        usersActivity.Change = false;
        // addUser's post 2 is this job, as the job name shown on the user's row and page confirms.
        post("addJobs.php", "name", "کارمند", "org", "1");
        post("addParts.php", "org", "1", "name", "انبار");
    }

    /** Adds user 1001 (post 2) to a part as addActivity would. */
    private static void addUser(String part) {
        // test.php answers with the new user's code; on the fresh database the first added user
        // gets 1001, which openInfo and the info.php queries rely on.
        assertEquals("1001", post("test.php", "org", "1", "name", "رضا", "post", "2", "part", part, "username", "reza",
                "pass", "1234", "bd", "1370-06-15", "phone", "09120000000", "haveToGPS", "1", "haveToSelfie", "0"));
    }

    /** The user's page as usersAdapter opens it. */
    private static infoActivity openInfo() {
        // Opens the page with only the code extra, then waits until the name view shows name and
        // code joined, meaning the info request has answered.
        infoActivity info = Robolectric.buildActivity(infoActivity.class,
                new Intent(context(), infoActivity.class).putExtra("code", "1001")).setup().get();
        waitUntil(() -> text(info, R.id.name).equals("رضا . 1001"));
        return info;
    }

    @Test
    public void managerOpensAUserOfAPartAndDeletesIt() throws Exception {
        addUser("2");
        partsActivity parts = Robolectric.buildActivity(partsActivity.class, homeButton(R.id.users)).setup().get();
        RecyclerView partList = parts.findViewById(R.id.recycle);
        settle();
        // Row 1 of the parts list is clicked; the users list it opens then holds exactly the user
        // added to part 2.
        row(partList, 1).findViewById(R.id.lnr).performClick();
        ActivityController<usersActivity> users = Robolectric.buildActivity(usersActivity.class, next(parts)).setup();
        RecyclerView list = users.get().findViewById(R.id.recycle);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        settle();
        // The row shows the user's name in its name view and the job title in its time view.
        assertEquals("رضا|کارمند", text(row(list, 0), R.id.name) + "|" + text(row(list, 0), R.id.time));

        row(list, 0).findViewById(R.id.lnr).performClick();
        infoActivity info = Robolectric.buildActivity(infoActivity.class, next(users.get())).setup().get();
        waitUntil(() -> text(info, R.id.name).equals("رضا . 1001"));
        // The birth date shows here with dashes, as it was sent.
        assertEquals("09120000000|1370-06-15|کارمند", text(info, R.id.tell) + "|" + text(info, R.id.bd) + "|" + text(info, R.id.semat));

        info.findViewById(R.id.del).performClick();
        // The confirmation's positive button text includes the spaces around the word.
        clickText(ShadowDialog.getLatestDialog(), " بله ");
        waitUntil(info::isFinishing);
        // An empty JSON array from info.php confirms the server removed the user.
        assertEquals("[]", post("info.php", "code", "1001", "org", "1"));
        // The list is expected to refresh on resume, so its count drops to zero once the reload
        // answers.
        users.pause().resume();
        waitUntil(() -> list.getAdapter().getItemCount() == 0);

        // One's own page (home's "my info") offers no delete.
        infoActivity own = Robolectric.buildActivity(infoActivity.class, homeButton(R.id.karinfo)).setup().get();
        // The home button's intent opens the manager's own page, and that page keeps its delete
        // button gone.
        assertEquals(View.GONE, own.findViewById(R.id.del).getVisibility());

        // With the server unreachable the page stays empty and its work summary does not open.
        G.url = UNREACHABLE;
        infoActivity offline = Robolectric.buildActivity(infoActivity.class,
                new Intent(context(), infoActivity.class).putExtra("code", "1000")).setup().get();
        settle();
        // With nothing loaded, the summary button only shows the error toast.
        offline.findViewById(R.id.karinfo).performClick();
        assertEquals("مشکل در دریافت", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void workSummaryAddsUpDaysLeaveAndMissionsAndPaysTheDays() throws Exception {
        addUser("2");
        // Seeds one attendance record for 1001, then the absent.php and exit.php records with
        // types 1 and 2.
        AttendanceTest.attendance("1001", "1403-01-03", "08:00:00", null);
        post("absent.php", "userid", "1001", "org", "1", "part", "2", "type", "1");
        post("exit.php", "userid", "1001", "org", "1", "part", "2", "type", "2");
        // Two leaves of 2:30 and 1:00 are added and confirmed through taidleave.php by ids 1 and
        // 2, the ids the fresh database gives them, then one 1:15 duty.
        post("addLeave.php", "userID", "1001", "org", "1", "type", "1", "timecount", "2:30", "leavedate", "1402-12-25");
        post("addLeave.php", "userID", "1001", "org", "1", "type", "1", "timecount", "1:00", "leavedate", "1403-01-10");
        post("taidleave.php", "code", "1");
        post("taidleave.php", "code", "2");
        post("addDuty.php", "userID", "1001", "org", "1", "type", "1", "timecount", "1:15", "duty_date", "1403-01-01");
        infoActivity info = openInfo();
        info.findViewById(R.id.karinfo).performClick();
        settle();
        // The summary dialog is read from the activity's own dialog field rather than from the
        // latest shown dialog.
        Dialog summary = info.dialog;
        assertTrue(summary.isShowing());
        // summary() joins count, incomplete_absent, morkhasi and mamuriat; with the initial range
        // only the one attendance day counts.
        assertEquals("1|0|0|0", summary(summary));

        // From 20 Esfand 1402 to today, then to 5 Farvardin 1403: 14 days over the short Esfand.
        summary.findViewById(R.id.from).performClick();
        pick(1402, 12, 20);
        settle();
        // Widening the start takes in both leaves, 2:30 plus 1:00 giving 3:30, and the 1:15 duty.
        assertEquals("2|1|3:30|1:15", summary(summary));
        summary.findViewById(R.id.to).performClick();
        pick(1403, 1, 5);
        settle();
        // Moving the end earlier drops the 1:00 leave and one counted day, leaving 2:30 of leave.
        assertEquals("1|1|2:30|1:15", summary(summary));
        assertEquals("14 روز", text(summary.getWindow().getDecorView(), R.id.numday));

        summary.findViewById(R.id.execute).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        EditText salary = pay.findViewById(R.id.edtName);
        salary.setText("3000000");
        // The salary field inserts thousands separators into what is typed.
        assertEquals("3,000,000", salary.getText().toString());
        pay.findViewById(R.id.btnSabt).performClick();
        // The expected 1,400,000 equals 3,000,000 / 30 × 14, the 14 days shown for the range.
        assertEquals("1,400,000", ShadowToast.getTextOfLatestToast().trim());
        salary.setText("1500000.5");
        pay.findViewById(R.id.btnSabt).performClick();
        // 1,500,000.5 must give 700,000, which is 1,500,000 / 30 × 14; the fraction leaves no
        // trace in the result.
        assertEquals("700,000", ShadowToast.getTextOfLatestToast().trim());

        // A range with none of them keeps no minutes or incomplete days from the last one.
        summary.findViewById(R.id.from).performClick();
        pick(1403, 1, 4);
        settle();
        // Every field must read zero here rather than keep values from the previous range.
        assertEquals("0|0|0|0", summary(summary));
    }

    /**
     * Reads the four summary views from the dialog's decor view, joined by '|' in the order the
     * assertions use.
     */
    private static String summary(Dialog dialog) {
        View v = dialog.getWindow().getDecorView();
        return text(v, R.id.count) + "|" + text(v, R.id.incomplete_absent) + "|" + text(v, R.id.morkhasi) + "|" + text(v, R.id.mamuriat);
    }

    @Test
    public void managerEditsAUserWithANewPostPartBirthDateAndPhoto() throws Exception {
        // The user's part (3) is not at its id's place in the list once part 2 is gone.
        post("addParts.php", "org", "1", "name", "دفتر");
        post("addParts.php", "org", "1", "name", "کارگاه");
        // Part 2 is deleted before the user is added to part 3.
        post("deletePart.php", "part", "2", "org", "1");
        addUser("3");
        infoActivity info = openInfo();
        info.findViewById(R.id.edit).performClick();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, next(info)).setup().get();
        settle();
        Spinner post = edit.findViewById(R.id.spinner);
        Spinner part = edit.findViewById(R.id.partSpinner);
        // Both spinners must preselect the user's current job and part, and the birth date shows
        // with slashes.
        assertEquals("کارمند|دفتر|1370/06/15", post.getSelectedItem() + "|" + part.getSelectedItem() + "|" + text(edit, R.id.bd));
        // need_gps is checked because addUser sent haveToGPS 1.
        assertTrue(((CheckBox) edit.findViewById(R.id.need_gps)).isChecked());

        // The newly added job becomes the selected one; it is saved below as post 3.
        addPost(edit, "راننده");
        assertEquals("راننده", post.getSelectedItem());
        // Spinner position 1 holds part id 1, as the saved record shows.
        part.setSelection(1);
        type(edit, R.id.name, "رضا احمدی");
        reopensTimePicker(edit, R.id.start_time);
        type(edit, R.id.bd, "---"); // as infoActivity shows a user saved without a birth date
        // Clicking the birth-date field while it holds the no-date text must still open the date
        // picker.
        edit.findViewById(R.id.bd).performClick();
        pick(1371, 1, 2);

        // A username already taken is refused: the screen stays and says so.
        type(edit, R.id.username, "admin");
        // Saving first asks for confirmation; the server then refuses the taken username.
        edit.findViewById(R.id.button).performClick();
        clickText(ShadowDialog.getLatestDialog(), " بله ");
        waitUntil(() -> "مشکل در ثبت".equals(ShadowToast.getTextOfLatestToast()));
        // A refused save must neither close the screen nor raise usersActivity.Change.
        assertFalse(edit.isFinishing() || usersActivity.Change);
        type(edit, R.id.username, "reza");
        byte[] photo = choosePhoto(edit);

        edit.findViewById(R.id.button).performClick();
        clickText(ShadowDialog.getLatestDialog(), " بله ");
        // Waits until the successful save closes the screen, then lets remaining work settle
        // before the server is queried.
        waitUntil(edit::isFinishing);
        settle();
        JSONObject user = new JSONArray(post("info.php", "code", "1001", "org", "1")).getJSONObject(0);
        // The record carries the new name, post 3, part 1, the picked birth date in dashed form
        // and GPS still required.
        assertEquals("رضا احمدی|3|1|1371-01-02|1", user.getString("name") + "|" + user.getInt("post") + "|"
                + user.getString("part") + "|" + user.getString("bd") + "|" + user.getInt("haveToGPS"));
        assertUploaded("1001", photo);
    }

    @Test
    public void anEditSavedWithoutTheJobAndPartListsKeepsThePostAndPart() throws Exception {
        addUser("2");
        infoActivity info = openInfo();
        info.findViewById(R.id.edit).performClick();
        // The network is cut only while EditActivity is created, so its job and part lists fail to
        // load and a toast reports it.
        G.url = UNREACHABLE;
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, next(info)).setup().get();
        settle();
        assertEquals("دریافت لیست سمت ها به مشکل خورده است", ShadowToast.getTextOfLatestToast());
        // Restoring G.url before saving lets the save itself reach the server.
        G.url = url;
        edit.findViewById(R.id.button).performClick();
        clickText(ShadowDialog.getLatestDialog(), " بله ");
        waitUntil(edit::isFinishing);
        JSONObject user = new JSONArray(post("info.php", "code", "1001", "org", "1")).getJSONObject(0);
        // Saved without the lists, the user keeps the existing post 2 and part 2.
        assertEquals("2|2", user.getInt("post") + "|" + user.getString("part"));
    }

    @Test
    public void managerAddsAUserWithPickedBirthDateNewPostPartAndPhoto() throws Exception {
        Intent intent = homeButton(R.id.adduser);
        // The parts are fetched again after the jobs; that second fetch fails.
        CountDownLatch hold = new CountDownLatch(1);
        // This task blocks AsyncTask's serial executor, so the requests addActivity starts on
        // creation queue behind it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { hold.await(); } catch (InterruptedException ignored) { } });
        addActivity add = Robolectric.buildActivity(addActivity.class, intent).setup().get();
        AtomicBoolean fetched = new AtomicBoolean();
        // Queued after those requests, this marker runs only once they have run; the loop below
        // waits for it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> fetched.set(true));
        hold.countDown();
        while (!fetched.get()) Thread.sleep(10);
        // Whatever those first requests post next runs against UNREACHABLE, giving the failing
        // second parts fetch; two settle calls let both steps finish before the address is
        // restored.
        G.url = UNREACHABLE;
        settle();
        settle();
        G.url = url;
        type(add, R.id.name, "سارا");
        type(add, R.id.username, "sara");
        type(add, R.id.pass, "5678");
        reopensTimePicker(add, R.id.end_time);
        type(add, R.id.bd, "1370/06");
        add.findViewById(R.id.bd).performClick();
        pick(1370, 6, 15);
        // The partly typed text is replaced by the picked date in slash form.
        assertEquals("1370/06/15", text(add, R.id.bd));

        addPost(add, "حسابدار");
        Spinner post = add.findViewById(R.id.spinner);
        Spinner part = add.findViewById(R.id.partSpinner);
        assertEquals("حسابدار", post.getSelectedItem());
        // Spinner position 2 is the part added in logIn, stored as part 2 in the record below.
        part.setSelection(2);
        assertEquals("انبار", part.getSelectedItem());
        byte[] photo = choosePhoto(add);

        add.findViewById(R.id.button).performClick();
        waitUntil(add::isFinishing);
        // After a successful add the screen starts MainActivity and finishes.
        assertEquals(MainActivity.class.getName(), next(add).getComponent().getClassName());
        settle();
        JSONObject user = new JSONArray(post("info.php", "code", "1001", "org", "1")).getJSONObject(0);
        // Post 3 is the job added through addPost, after the manager's and logIn's.
        assertEquals("سارا|3|2|1370-06-15", user.getString("name") + "|" + user.getInt("post") + "|"
                + user.getString("part") + "|" + user.getString("bd"));
        assertUploaded("1001", photo);
    }

    /** Touches a time field twice, cancelling the picker each touch opens. */
    private static void reopensTimePicker(Activity screen, int id) {
        // Each touch must open a new TimePickerDialog distinct from the latest dialog before it,
        // so a cancelled picker may not stop the field from opening another one.
        for (int i = 0; i < 2; i++) {
            Dialog before = ShadowDialog.getLatestDialog();
            // A bare ACTION_DOWN event at the origin is dispatched to the field.
            screen.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            Dialog picker = ShadowDialog.getLatestDialog();
            assertTrue(picker instanceof TimePickerDialog && picker != before);
            picker.cancel();
            // Idling the looper lets the cancel finish before the next touch.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Adds a job title through the screen's add-post dialog. */
    private static void addPost(Activity screen, String name) {
        screen.findViewById(R.id.addSemat).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtName)).setText(name);
        dialog.findViewById(R.id.btnSabt).performClick();
        // Waits for the server's reply so the new job is in the spinner and selected.
        settle();
    }

    /** Picks a gallery image and returns it as cropped, as the picker and UCrop would; the bytes are the photo. */
    private static byte[] choosePhoto(Activity screen) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8x8 bitmap compressed as JPEG at quality 90 gives real JPEG bytes; the same bytes go
        // into the picked and the cropped file, so the upload can be compared byte for byte.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] photo = jpeg.toByteArray();
        File picked = File.createTempFile("picked", ".jpg");
        picked.deleteOnExit();
        Files.write(picked.toPath(), photo);
        screen.findViewById(R.id.circularImageView).performClick();
        Intent gallery = next(screen);
        // The photo view must open a GET_CONTENT chooser; its result carries the picked file's
        // Uri.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = next(screen);
        // The crop request names where UCrop should write; the directories are created and the
        // photo is written there, as UCrop would.
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        new File(out.getPath()).getParentFile().mkdirs();
        Files.write(new File(out.getPath()).toPath(), photo);
        // Returned as a bare path: Robolectric's legacy graphics on SDK 35 cannot decode a file:// Uri for the preview.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.parse(out.getPath())));
        return photo;
    }

    private static void assertUploaded(String code, byte[] photo) throws Exception {
        // The server writes an upload under stubs/server/upload named by the user code; the file
        // is awaited, compared byte for byte, and deleted so later tests do not find it.
        File stored = new File("stubs/server/upload/" + code + ".jpg");
        waitUntil(stored::exists);
        assertArrayEquals(photo, Files.readAllBytes(stored.toPath()));
        stored.delete();
    }
}
