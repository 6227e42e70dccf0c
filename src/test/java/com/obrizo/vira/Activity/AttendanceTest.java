/*
 * Seeds users through the server's test.php endpoint and puts attendance rows straight into the
 * absent table. It then logs in through the real login screen and drives the daily attendance
 * board and the personal report. The tests check row colours, delay and worked-time texts, and the
 * report's totals. Each test ends by pointing G.url at an unreachable address and checking the
 * error toast. The package-visible helpers addUser, logIn and attendance are shared with
 * LeaveDutyTest.
 */
package com.obrizo.vira.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrizo.vira.App.G;
import com.obrizo.vira.R;
import com.obrizo.vira.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Daily attendance board and attendance report; also the helpers LeaveDutyTest uses. */
public class AttendanceTest extends ServerTest {

    /** Adds a user to org 1, part 1 through test.php (the add-user endpoint); returns the code. */
    static String addUser(String username, String start, String end, String post) {
        // The password is set equal to the username, as logIn expects. start and end are the shift
        // hours, from which lateness and the one-shift length are measured.
        return post("test.php", "org", "1", "name", "name " + username, "username", username, "pass", username,
                "start", start, "end", end, "post", post, "part", "1");
    }

    /** Logs in through LoginActivity (password = username, admin/admin for the manager). */
    static void logIn(String username) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(username);
        login.findViewById(R.id.register_btn).performClick();
        // Login is treated as succeeded once the activity finishes itself.
        waitUntil(login::isFinishing);
    }

    static void attendance(String code, String date, String in, String out) throws Exception {
        // NULLIF turns "" into SQL NULL. A null in leaves both the check-in date and time NULL,
        // and a null out does the same for the check-out. For example, the noentry row stores only
        // outdate and outtime.
        sql("INSERT INTO absent (userid, org, part, date, time, outdate, outtime, type)"
                + " VALUES (?, '1', '1', NULLIF(?, ''), NULLIF(?, ''), NULLIF(?, ''), NULLIF(?, ''), '1')",
                code, in == null ? "" : date, in == null ? "" : in, out == null ? "" : date, out == null ? "" : out);
    }

    private static int colour(View row) {
        // Assumes the row's lnr background is a ColorDrawable.
        return ((ColorDrawable) row.findViewById(R.id.lnr).getBackground()).getColor();
    }

    @Test
    public void boardShowsThePickedDayColouredByLateness() throws Exception {
        String early = addUser("early", "8:00", "16:00", "2");
        String sameHour = addUser("samehour", "8:00", "16:00", "2");
        String hourLate = addUser("hourlate", "8:30", "16:30", "2");
        String noEntry = addUser("noentry", "8:00", "16:00", "2");
        // 07:55 is before the 8:00 start, so the row is green with delay "---". 07:55 to 16:10 is
        // 8 h 15 min worked.
        attendance(early, "1403-01-05", "07:55:00", "16:10:00");
        // 08:20 against an 8:00 start is 20 minutes late, which is yellow.
        attendance(sameHour, "1403-01-05", "08:20:00", null);
        // 09:40 against an 8:30 start is 1 h 10 min late.
        attendance(hourLate, "1403-01-05", "09:40:00", null);
        // A check-out with no check-in gives the red row.
        attendance(noEntry, "1403-01-05", null, "16:00:00");
        // This is a different day, so it is not among the four rows of 1403-01-05.
        attendance(early, "1403-01-06", "08:00:00", null);
        logIn("admin");

        // As partsAdapter opens it for part 1; the board starts on today, which has no rows.
        absentActivity board = Robolectric.buildActivity(absentActivity.class,
                new Intent().putExtra("part", "1")).setup().get();
        // The board opens on today, which has no rows, so the no-data toast has to appear before a
        // date is picked.
        waitUntil(() -> "اطلاعاتی یافت نشد.".equals(ShadowToast.getTextOfLatestToast()));
        board.findViewById(R.id.button).performClick();
        pick(1403, 1, 5);
        RecyclerView list = board.findViewById(R.id.recycle);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("1403-01-05", ((TextView) board.findViewById(R.id.button)).getText().toString());

        // Newest row first.
        View absent = row(list, 0), late = row(list, 1), lateSameHour = row(list, 2), onTime = row(list, 3);
        int green = board.getColor(R.color.green), yellow = board.getColor(R.color.yellow), red = board.getColor(R.color.red);
        assertEquals("name early", text(onTime, R.id.name));
        assertEquals(green, colour(onTime));
        assertEquals("---", text(onTime, R.id.delay));
        assertEquals("8 ساعت و 15 دقیقه", text(onTime, R.id.saatkar));
        assertEquals(yellow, colour(lateSameHour));
        assertEquals("20 دقیقه", text(lateSameHour, R.id.delay));
        assertEquals(yellow, colour(late));
        assertEquals("1 ساعت و 10 دقیقه", text(late, R.id.delay));
        assertEquals("name noentry", text(absent, R.id.name));
        assertEquals(red, colour(absent));
        assertEquals("16:00:00", text(absent, R.id.timeout));

        // the server unreachable: the user is told, the dialog goes
        G.url = UNREACHABLE;
        board.findViewById(R.id.button).performClick();
        pick(1403, 1, 6);
        waitUntil(() -> "خطایی رخ داده است!".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog is gone after the failed request.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ownReportSumsWorkLeaveAndMissionMinutesInTheRange() throws Exception {
        // The shift from 8:00 to 16:30 is 510 minutes, which is the length a daily leave or
        // mission counts for.
        String code = addUser("staff", "8:00", "16:30", "2");
        // 08:15 to 16:45 is 510 minutes and 08:00 to 12:05 is 245. Their sum of 755 minutes is the
        // "12:35" checked below.
        attendance(code, "1403-01-05", "08:15:00", "16:45:00");
        attendance(code, "1403-01-06", "08:00:00", "12:05:00");
        // This day and the next have only one side of the punch, which makes the incomplete count
        // of 2.
        attendance(code, "1403-01-07", "09:00:00", null);
        attendance(code, "1403-01-08", null, "17:00:00");
        // This day falls outside 1403-01-01..31, so there are four rows in range.
        attendance(code, "1403-02-01", "08:00:00", "16:00:00");
        // Approved leave: 2 h and a daily one (one shift: 510 min); a pending one (3 h) and one out of range.
        String[][] leaves = {{"1", "2", "1403-01-10"}, {"0", "", "1403-01-11"}, {"1", "3", "1403-01-12"}, {"1", "1", "1403-02-02"}};
        for (String[] l : leaves)
            post("addLeave.php", "userID", code, "org", "1", "part", "1", "type", l[0], "timecount", l[1], "leavedate", l[2]);
        // Approves the first, second and fourth leaves, leaving the 3 h one pending. The counted
        // leave is 120 + 510 = 630 minutes, "10:30".
        for (String id : new String[]{"1", "2", "4"})
            post("taidleave.php", "code", id);
        // Missions: 3 h and a daily one; one out of range.
        String[][] duties = {{"1", "3", "1403-01-20"}, {"0", "", "1403-01-31"}, {"1", "4", "1403-02-01"}};
        // Counted missions are 180 + 510 = 690 minutes, "11:30". The one on 1403-02-01 is out of
        // range.
        for (String[] d : duties)
            post("addDuty.php", "userID", code, "org", "1", "part", "1", "type", d[0], "timecount", d[1], "duty_date", d[2]);
        logIn("staff");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.reports).performClick();
        ReportsActivity report = Robolectric.buildActivity(ReportsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The date-range dialog is shown as soon as the report opens.
        Dialog range = ShadowDialog.getLatestDialog();
        range.findViewById(R.id.from).performClick();
        pick(1403, 1, 1);
        range.findViewById(R.id.to).performClick();
        pick(1403, 1, 31);
        range.findViewById(R.id.execute).performClick();
        // Waits until the mission total has changed from "0", which marks the report as filled in.
        waitUntil(() -> !text(report, R.id.mamuriat).equals("0"));

        assertEquals("12:35", text(report, R.id.time));
        assertEquals("4", text(report, R.id.count));
        assertEquals("2", text(report, R.id.incomplete_absent));
        assertEquals("10:30", text(report, R.id.morkhasi));
        assertEquals("11:30", text(report, R.id.mamuriat));
        RecyclerView list = report.findViewById(R.id.recycle);
        assertEquals(4, list.getAdapter().getItemCount());
        View outOnly = row(list, 3); // a check-out without a check-in
        assertEquals("1403-01-08", text(outOnly, R.id.name));
        assertEquals(report.getColor(R.color.red), colour(outOnly));
        assertEquals("17:00:00", text(outOnly, R.id.timeout));
        assertEquals("---", text(outOnly, R.id.delay));

        // a range without records, then the server unreachable: the progress dialog goes and the
        // user is told
        for (String toast : new String[]{"اطلاعاتی یافت نشد.", "خطایی رخ داده است!"}) {
            // The report opens directly with the user's code as "ID". The first pass hits a month
            // with no rows. The second pass runs after G.url was set unreachable at the end of the
            // first.
            Robolectric.buildActivity(ReportsActivity.class, new Intent().putExtra("ID", code)).setup();
            range = ShadowDialog.getLatestDialog();
            range.findViewById(R.id.from).performClick();
            pick(1403, 3, 1);
            range.findViewById(R.id.to).performClick();
            pick(1403, 3, 31);
            range.findViewById(R.id.execute).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
            // In both cases the progress dialog is dismissed along with the toast.
            assertEquals(false, progress.isShowing());
            G.url = UNREACHABLE;
        }
    }
}
