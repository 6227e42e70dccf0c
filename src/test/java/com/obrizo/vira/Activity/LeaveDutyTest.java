/*
 * Drives the leave, mission and time-settings screens end to end against the test server.
 * Robolectric builds each activity, and the main looper is idled or polled until the asynchronous
 * replies land. Each test logs a user in with AttendanceTest's helpers and acts through dialogs
 * opened from a fresh MainActivity. It then checks both what the screens show and what the server
 * stored, read back with sql or post. The leave test switches from staff to admin and then points
 * the shared static G.url at an unreachable server, so its steps only hold in the order written.
 */
package com.obrizo.vira.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.obrizo.vira.App.G;
import com.obrizo.vira.R;
import com.obrizo.vira.ServerTest;
import com.wefika.horizontalpicker.HorizontalPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static com.obrizo.vira.Activity.AttendanceTest.addUser;
import static com.obrizo.vira.Activity.AttendanceTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Leave requests and requesting leave, missions list and requesting a mission, time settings. */
public class LeaveDutyTest extends ServerTest {

    /**
     * Builds a new MainActivity and runs it through setup() on each call, so every click below
     * acts on a home screen created after the latest log-in.
     */
    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the home button id and opens the screen it starts. */
    private static <T extends Activity> T open(MainActivity home, int id, Class<T> screen) {
        home.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each click's intent can be read
        // only once; a click that started nothing gives null and fails on getComponent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building the screen from the started intent lets it read that intent's extras, as it
        // would when really launched.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void waitForToast(String text) {
        // Only the latest toast is compared, so a matching toast shown before this call satisfies
        // the wait at once.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the confirm button (" بله ") of the latest SweetAlertDialog. */
    private static void confirm() {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the label, ignoring case, so
        // spaces around it don't matter; an empty match list makes get(0) throw
        // IndexOutOfBoundsException.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "بله", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static String leaveState() throws Exception {
        // Gives the JSON text of the whole column, so the exact-string assertions below hold only
        // while the table has a single leave row.
        return sql("SELECT leave_done FROM leaves");
    }

    @Test
    public void hourlyLeaveRequestIsListedAndDecidedByTheManager() throws Exception {
        // The returned code is the staff user's id, reused as userID by the direct addLeave.php
        // post further down.
        String code = addUser("staff", "8:00", "16:30", "2");
        logIn("staff");
        open(home(), R.id.checklist, checklistActivity.class);
        // The empty-list toast proves no leave exists yet, so the single row found later is the
        // one this test creates.
        waitForToast("لیست مرخصی شما خالی میباشد");

        home().findViewById(R.id.morkhasi).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.saati).performClick();
        // Runs the main-looper work posted by the saati click before the picker, spinner and
        // description are filled in.
        shadowOf(Looper.getMainLooper()).idle();
        ((HorizontalPicker) dialog.findViewById(R.id.hPikker1)).setSelectedItem(1);
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(2);
        ((EditText) dialog.findViewById(R.id.des)).setText("دندانپزشکی");
        dialog.findViewById(R.id.ok).performClick();
        waitForToast("ثبت شد");
        // A closed dialog after the toast shows the submit went through rather than leaving the
        // form open.
        assertFalse(dialog.isShowing());

        // The staff member sees the request, pending, without the manager's buttons.
        checklistActivity own = open(home(), R.id.checklist, checklistActivity.class);
        RecyclerView list = own.findViewById(R.id.recycle);
        // The list fills after a server reply, so the count is polled instead of read once.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        View request = row(list, 0);
        assertEquals("استحقاقی ساعتی", text(request, R.id.lkind));
        assertEquals("2 ساعت", text(request, R.id.ltime));
        assertEquals("دندانپزشکی", text(request, R.id.desc));
        assertEquals("در دست بررسی", text(request, R.id.lstate));
        assertEquals(View.GONE, request.findViewById(R.id.ldel).getVisibility());

        // The manager opens part 1's list (as partsAdapter does), approves, then reverses it.
        logIn("admin");
        checklistActivity manager = Robolectric.buildActivity(checklistActivity.class,
                new Intent().putExtra("part", "1")).setup().get();
        RecyclerView all = manager.findViewById(R.id.recycle);
        waitUntil(() -> all.getAdapter().getItemCount() == 1);
        View pending = row(all, 0);
        assertEquals("name staff", text(pending, R.id.name));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.ldel).getVisibility());
        // circularImageView2 approves, giving leave_done 1; circularImageView3 below reverses it,
        // giving 2. Both only act after confirm() clicks the dialog's confirm button.
        pending.findViewById(R.id.circularImageView2).performClick();
        confirm();
        waitForToast("مرخصی تأیید شد");
        assertEquals("[{\"leave_done\":1}]", leaveState());
        // The state label changes on the same row view, without a refresh of the list.
        assertEquals("تایید شده", text(pending, R.id.lstate));
        pending.findViewById(R.id.circularImageView3).performClick();
        confirm();
        waitForToast("مرخصی رَد شد");
        assertEquals("[{\"leave_done\":2}]", leaveState());

        // A newer request without a description takes the first row, which shows none.
        post("addLeave.php", "userID", code, "org", "1", "part", "1", "type", "1", "timecount", "1:00");
        // onRefresh reloads from the server; the newer request comes back as row 0, ahead of the
        // decided one.
        manager.onRefresh();
        waitUntil(() -> all.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, row(all, 0).findViewById(R.id.desc).getVisibility());

        // With the server unreachable a decision fails, and a refresh takes the rows off the screen.
        G.url = UNREACHABLE;
        row(all, 0).findViewById(R.id.circularImageView2).performClick();
        confirm();
        waitForToast("مشکل در تأیید مرخصی");
        manager.onRefresh();
        // A failed reload shows the same toast as an empty list.
        waitForToast("لیست مرخصی شما خالی میباشد");
        // Advances the main looper 100 ms so the emptied list is laid out before its child count
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, all.getChildCount());
    }

    @Test
    public void dailyMissionOverThreeDaysIsListedPerDay() {
        // The 9:00 to 14:30 shift is what each daily mission row below reports as its length.
        String code = addUser("staff", "9:00", "14:30", "2");
        logIn("staff");
        home().findViewById(R.id.mamuriat).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both views are looked up once and kept; the clicks below toggle their visibility without
        // replacing them.
        View hours = dialog.findViewById(R.id.e1), end = dialog.findViewById(R.id.btnEndDate);
        // The dialog opens in daily mode: the hours field is hidden until saati is chosen.
        assertEquals("درخواست مأموریت روزانه", text(dialog.getWindow().getDecorView(), R.id.title));
        assertEquals(View.GONE, hours.getVisibility());
        dialog.findViewById(R.id.saati).performClick();
        assertEquals("درخواست مأموریت ساعتی", text(dialog.getWindow().getDecorView(), R.id.title));
        assertEquals(View.VISIBLE, hours.getVisibility());
        assertEquals(View.GONE, end.getVisibility());
        dialog.findViewById(R.id.ruz).performClick();
        assertEquals(View.GONE, hours.getVisibility());
        assertEquals(View.VISIBLE, end.getVisibility());

        dialog.findViewById(R.id.btnStartDate).performClick();
        // Start 1403/2/10 and end 1403/2/12 span three days counted inclusively, which is why
        // three entries are expected.
        pick(1403, 2, 10);
        end.performClick();
        pick(1403, 2, 12);
        ((EditText) dialog.findViewById(R.id.des)).setText("بازدید");
        dialog.findViewById(R.id.ok).performClick();
        waitForToast("ثبت شد");

        DutyList duties = open(home(), R.id.dutylist, DutyList.class);
        // G.Dutys is the static list the screen fills from the server, so its size is polled until
        // all three days arrive.
        waitUntil(() -> G.Dutys.size() == 3);
        ListView list = duties.findViewById(R.id.ls);
        for (int i = 0; i < 3; i++) {
            // getView with a null convertView inflates each row afresh, so all three rows are
            // checked without scrolling the ListView.
            View mission = list.getAdapter().getView(i, null, list);
            assertEquals("name staff", text(mission, R.id.titr));
            // A daily mission lasts the whole 9:00-14:30 shift.
            assertEquals("5:30 ساعت \nبازدید", text(mission, R.id.matn));
            // Rows come newest first: i = 0 gives 1403/02/12 and i = 2 gives 1403/02/10.
            assertEquals("1403/02/1" + (2 - i), text(mission, R.id.date));
        }
        // Counts occurrences by splitting: three "hour":"330" entries give four pieces, hence
        // length - 1; 330 is the 5:30 shift in minutes.
        assertEquals(3, post("sumofDutybyID.php", "code", code, "org", "1", "from", "1403-02-01", "to", "1403-02-31")
                .split("\"hour\":\"330\"").length - 1);
    }

    @Test
    public void timeSettingsAreStoredAndGivenToLaterLogIns() throws Exception {
        logIn("admin");
        MainActivity home = home();
        home.findViewById(R.id.timesetting).performClick();
        // The dialog's content appears only once its data is loaded, so the wait is for the start
        // view, not just for a dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.start) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        setTime(dialog, R.id.start, 7, 30);
        setTime(dialog, R.id.end, 15, 45);
        dialog.findViewById(R.id.latlon).performClick();
        // Answers the location screen's result directly with lat and lng extras instead of running
        // that screen.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("lat", 35.7).putExtra("lng", 51.4));
        int[] pay = {R.id.HoghoghPaye, R.id.PayeSanavat, R.id.HaghMaskan, R.id.HaghKharobar, R.id.HaghOlad,
                R.id.HaghBime, R.id.EzafeKari, R.id.Padash, R.id.Eydi};
        for (int i = 0; i < pay.length; i++)
            ((EditText) dialog.findViewById(pay[i])).setText((i + 1) + ",000");
        dialog.findViewById(R.id.ok).performClick();
        waitForToast("ثبت شد");

        String stored = "\"HoghoghPaye\":\"1000\",\"PayeSanavat\":\"2000\","
                + "\"HaghMaskan\":\"3000\",\"HaghKharobar\":\"4000\",\"HaghOlad\":\"5000\",\"HaghBime\":\"6000\","
                + "\"EzafeKari\":\"7000\",\"Padash\":\"8000\",\"Eydi\":\"9000\",\"Jarime\":\"0\"}]";
        String query = "SELECT start_t, end_t, HoghoghPaye, PayeSanavat, HaghMaskan, HaghKharobar, HaghOlad, HaghBime,"
                + " EzafeKari, Padash, Eydi, Jarime FROM orgs WHERE id = 1";
        assertEquals("[{\"start_t\":\"7:30\",\"end_t\":\"15:45\"," + stored, sql(query));

        // Reopened, it shows what is saved; changing one thing keeps the rest.
        home.findViewById(R.id.timesetting).performClick();
        // The first dialog is still the latest until the new one exists, so the wait rejects it
        // explicitly.
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().findViewById(R.id.start) != null);
        Dialog again = ShadowDialog.getLatestDialog();
        // The reopened dialog is filled from what was saved: the start label and a pay field.
        assertEquals("شروع : 7:30", text(again.getWindow().getDecorView(), R.id.start));
        assertEquals("1000", text(again.getWindow().getDecorView(), R.id.HoghoghPaye));
        // Only the end time changes; the assertion below shows every other stored column kept its
        // value.
        setTime(again, R.id.end, 16, 0);
        again.findViewById(R.id.ok).performClick();
        waitUntil(() -> !again.isShowing());
        assertEquals("[{\"start_t\":\"7:30\",\"end_t\":\"16:00\"," + stored, sql(query));
        // A user added without own hours gets the org's; log-in hands out the org's location.
        addUser("staff", "", "", "2");
        logIn("staff");
        assertEquals("7:30", prefs().getString("start", ""));
        // saatEND holds only the hour of the 16:00 end, as an int.
        assertEquals(16, prefs().getInt("saatEND", 0));
        // The location set through the map result reaches this user's Prefs as strings at log-in.
        assertEquals("35.7", prefs().getString("lat", ""));
        assertEquals("51.4", prefs().getString("lon", ""));
    }

    private static void setTime(Dialog dialog, int button, int hour, int minute) {
        dialog.findViewById(button).performClick();
        // The cast fails if the button opened anything other than a TimePickerDialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // The positive button delivers the chosen time to the dialog's listener; idling then runs
        // what that listener posted to the main looper.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
