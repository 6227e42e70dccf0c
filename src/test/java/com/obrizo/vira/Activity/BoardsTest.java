/*
 * Tests the announcement list and the suggestion list against the test server. home() writes the
 * login preferences directly instead of logging in, and open() starts whatever activity a button
 * click asked for. Rows are read by asking the list adapter for views. Each test first checks an
 * empty list, then sends an item and sees it listed, then adds rows straight into the notes table.
 * It ends with a reload that gets no answer followed by a scroll, which must not throw.
 */
package com.obrizo.vira.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrizo.vira.App.G;
import com.obrizo.vira.R;
import com.obrizo.vira.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Announcements and suggestions. */
public class BoardsTest extends ServerTest {

    private static MainActivity home(int post) {
        // commit() writes synchronously, so MainActivity sees these values in its setup. Post 1 is
        // the one that gets the announcement send button.
        prefs().edit().putString("user", "admin").putString("code", "1000").putString("org", "1")
                .putString("NAME", "Admin").putInt("post", post).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks a button of the screen and starts the screen it opens. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> open(Activity from, int button) {
        from.findViewById(button).performClick();
        // This returns the intent of the click on the line above, or null if none was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class is looked up from the intent, so the caller's type argument has to match
            // it.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the "empty list" reply: a toast, the progress bar gone, no rows. */
    private static void waitEmpty(Activity list) {
        waitUntil(() -> "لیست خالی میباشد".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, list.findViewById(R.id.pb).getVisibility());
        assertEquals(0, ((ListView) list.findViewById(R.id.ls)).getAdapter().getCount());
    }

    /** Waits for one row and returns its title and text as shown. */
    private static String[] onlyRow(Activity list) {
        ListView ls = list.findViewById(R.id.ls);
        waitUntil(() -> ls.getAdapter().getCount() == 1);
        // Passing a null convertView makes the adapter inflate a fresh row.
        View row = ls.getAdapter().getView(0, null, ls);
        return new String[]{((TextView) row.findViewById(R.id.titr)).getText().toString(),
                ((TextView) row.findViewById(R.id.matn)).getText().toString()};
    }

    /** Lays the list out, reloads it while the server does not answer, then scrolls it. */
    private static void scrollAfterUnansweredReload(ActivityController<? extends Activity> list) {
        ListView ls = list.get().findViewById(R.id.ls);
        // The list needs a size and a layout before it has child rows that scrollListBy can move.
        ls.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        ls.layout(0, 0, 480, 40);
        G.url = UNREACHABLE;
        // Pausing and resuming makes the list reload, here with no server to answer.
        list.pause().resume();
        // Nothing is asserted afterwards; the scroll only has to run without an exception on the
        // list left by the failed reload.
        ls.scrollListBy(60);
    }

    @Test
    public void managerSendsAnAnnouncementThatTheListThenShows() throws Exception {
        ActivityController<listEtelayie> list = open(home(1), R.id.sendEteleyie);
        waitEmpty(list.get());

        // The explicit type argument is needed because T cannot be inferred when get() is called
        // on the result.
        SendInfo form = BoardsTest.<SendInfo>open(list.get(), R.id.sendEteleyie).get();
        ((EditText) form.findViewById(R.id.edttitle)).setText("Meeting");
        ((EditText) form.findViewById(R.id.edtmessage)).setText("Sunday at nine");
        form.findViewById(R.id.sendbtn).performClick();
        waitUntil(form::isFinishing);
        list.pause().resume(); // back on the list, which reloads

        String[] row = onlyRow(list.get());
        assertEquals("Meeting", row[0]);
        // The shown text is the message, a newline, then lines that include the sender's name.
        assertTrue(row[1], row[1].startsWith("Sunday at nine\n") && row[1].contains("Admin"));

        // a picture shows on its own announcement only, also in a recycled row
        sql("INSERT INTO notes (kind, org, Subject, Messege, sender, tim, AxURL) VALUES ('etelayie', '1', 'Photo', 'Look', 'Admin', '10:00', 'pic1')");
        list.pause().resume();
        ListView ls = list.get().findViewById(R.id.ls);
        waitUntil(() -> ls.getAdapter().getCount() == 2);
        View photo = ls.getAdapter().getView(0, null, ls);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.image).getVisibility());
        // Handing the picture row in as convertView checks that the adapter hides the image again
        // for a row without one.
        assertEquals(View.GONE, ls.getAdapter().getView(1, photo, ls).findViewById(R.id.image).getVisibility());
        scrollAfterUnansweredReload(list);
        // Restores the test server's address that scrollAfterUnansweredReload replaced.
        G.url = url;

        // staff (post other than 1) get no send button
        listEtelayie staff = BoardsTest.<listEtelayie>open(home(2), R.id.sendEteleyie).get();
        // With post 2, the list hides its own send button.
        assertEquals(View.GONE, staff.findViewById(R.id.sendEteleyie).getVisibility());
    }

    @Test
    public void suggestionSentFromHomeAppearsInTheList() throws Exception {
        MainActivity home = home(2);
        waitEmpty(open(home, R.id.list).get());

        home.findViewById(R.id.sendComment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edttitle)).setText("Parking");
        ((EditText) dialog.findViewById(R.id.edtmessage)).setText("More places please");
        dialog.findViewById(R.id.sendbtn).performClick();
        // The dialog closes once the suggestion has been sent.
        waitUntil(() -> !dialog.isShowing());

        ActivityController<listComment> list = open(home, R.id.list);
        String[] row = onlyRow(list.get());
        assertEquals("Parking", row[0]);
        assertTrue(row[1], row[1].startsWith("More places please\n") && row[1].contains("Admin"));

        // The second suggestion is inserted directly, so the reload has to show both rows.
        sql("INSERT INTO notes (kind, org, Subject, Messege, sender, tim) VALUES ('comment', '1', 'Lunch', 'Later', 'Ali', '10:00')");
        list.pause().resume();
        waitUntil(() -> ((ListView) list.get().findViewById(R.id.ls)).getAdapter().getCount() == 2);
        scrollAfterUnansweredReload(list);
    }
}
