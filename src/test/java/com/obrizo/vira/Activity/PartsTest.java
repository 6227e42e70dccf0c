/*
 * Exercises partsActivity in its manager mode, where parts are added, edited and deleted, and in
 * the modes other home buttons open, where a row tap opens another screen. Each screen is built
 * from the intent the previous one started, read with next(), and results from MapActivity are
 * forwarded by hand. AsyncTask loads are awaited with settle(), and server state is checked or
 * changed directly with post().
 */
package com.obrizo.vira.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrizo.vira.R;
import com.obrizo.vira.ServerTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Departments: list, add and edit with the map's location, delete; the row tap of the other "M" modes. */
public class PartsTest extends ServerTest {

    /**
     * Runs before each test so every screen starts with a manager's Prefs.
     */
    @Before
    public void logIn() throws Exception {
        logInAsManager();
    }

    @Test
    public void managerAddsEditsAndDeletesAPart() throws Exception {
        // The controller is kept so the list can be paused and resumed later, which reloads it.
        ActivityController<partsActivity> parts = Robolectric.buildActivity(partsActivity.class, homeButton(R.id.parts)).setup();
        RecyclerView list = parts.get().findViewById(R.id.recycle);
        settle();
        // The org starts with one part, shown under the org's name and without edit and delete
        // controls.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, parts.get().findViewById(R.id.add_part_fab).getVisibility());
        assertEquals(prefs().getString("name_org", ""), text(row(list, 0), R.id.part_name));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.part_manage_layout).getVisibility());

        parts.get().findViewById(R.id.add_part_fab).performClick();
        EditPartActivity add = Robolectric.buildActivity(EditPartActivity.class, next(parts.get())).setup().get();
        type(add, R.id.name, "انبار");
        type(add, R.id.address, "خیابان یک");
        add.findViewById(R.id.addLocation).performClick();
        Intent toMap = next(add);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, toMap).setup().get();
        type(map, R.id.tv_latitude, "35.7");
        type(map, R.id.tv_longitude, "51.4");
        map.findViewById(R.id.save_button).performClick();
        // Hands MapActivity's result code and intent back to the edit screen, as Android would
        // when the map finishes.
        shadowOf(add).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        add.findViewById(R.id.save_button).performClick();
        // The edit screen finishes only after its save, so isFinishing marks the saved state.
        waitUntil(add::isFinishing);
        // part_id 2 is read because part 1 already exists; the new part is the second.
        JSONObject stored = new JSONObject(post("getPart.php", "org", "1", "part_id", "2"));
        assertEquals("انبار|خیابان یک|35.7|51.4", stored.getString("name") + "|" + stored.getString("address")
                + "|" + stored.getString("lat") + "|" + stored.getString("lon"));

        // Back on the list it reloads; the new part can be edited, keeping the stored location.
        parts.pause().resume();
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.part_manage_layout).getVisibility());
        row(list, 1).findViewById(R.id.edit_part).performClick();
        EditPartActivity edit = Robolectric.buildActivity(EditPartActivity.class, next(parts.get())).setup().get();
        TextView name = edit.findViewById(R.id.name);
        // The edit screen fills its fields after a server reply, so the name is polled.
        waitUntil(() -> name.getText().toString().equals("انبار"));
        name.setText("انبار مرکزی");
        edit.findViewById(R.id.save_button).performClick();
        waitUntil(edit::isFinishing);
        stored = new JSONObject(post("getPart.php", "org", "1", "part_id", "2"));
        // Only the name was edited; the location set earlier is still stored.
        assertEquals("انبار مرکزی|35.7|51.4", stored.getString("name") + "|" + stored.getString("lat") + "|" + stored.getString("lon"));

        // Delete accepted, then refused for a part already gone on the server.
        parts.pause().resume();
        settle();
        assertEquals("انبار مرکزی", text(row(list, 1), R.id.part_name));
        row(list, 1).findViewById(R.id.delete_part).performClick();
        // clickText needs the exact label, spaces included.
        clickText(ShadowDialog.getLatestDialog(), " بله ");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("حذف با موفقیت انجام شد!", ShadowToast.getTextOfLatestToast());

        // Adds part 3 on the server and reloads so it shows as row 1, then deletes it on the
        // server, so the on-screen delete targets a part that no longer exists.
        post("addParts.php", "org", "1", "name", "شعبه دو");
        parts.pause().resume();
        settle();
        post("deletePart.php", "part", "3", "org", "1");
        row(list, 1).findViewById(R.id.delete_part).performClick();
        clickText(ShadowDialog.getLatestDialog(), " بله ");
        waitUntil(() -> "عملیات حذف با خطا مواج شد!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void inTheOtherModesATapOpensThatPartsScreen() {
        // Parallel arrays: the button at index i opens the screen at the same index.
        int[] buttons = {R.id.absent, R.id.users, R.id.dutylist, R.id.checklist};
        Class<?>[] screens = {absentActivity.class, usersActivity.class, DutyList.class, checklistActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            partsActivity parts = Robolectric.buildActivity(partsActivity.class, homeButton(buttons[i])).setup().get();
            RecyclerView list = parts.findViewById(R.id.recycle);
            settle();
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(View.GONE, parts.findViewById(R.id.add_part_fab).getVisibility());
            assertEquals(View.GONE, row(list, 0).findViewById(R.id.part_manage_layout).getVisibility());
            // In these modes the row itself is the tap target and passes the part id as the "part"
            // extra.
            row(list, 0).findViewById(R.id.lnr).performClick();
            Intent opened = next(parts);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals("1", opened.getStringExtra("part"));
        }
    }

    /** The Prefs a manager's log-in leaves (LoginActivity.save), from the server's login.php reply. */
    static void logInAsManager() throws Exception {
        // Logs in on the server directly and copies the reply's fields into Prefs, with no
        // LoginActivity.
        JSONObject o = new JSONObject(post("login.php", "username", "admin", "pass", "admin"));
        prefs().edit().putString("user", "admin").putString("code", o.getString("code")).putString("org", o.getString("org"))
                .putString("name_org", o.getString("name_org")).putInt("post", o.getInt("post"))
                .putString("lat", o.getString("lat")).putString("lon", o.getString("lon")).apply();
    }

    /** The intent MainActivity starts for one of its buttons. */
    static Intent homeButton(int id) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(id).performClick();
        return next(home);
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Waits for the AsyncTasks queued so far (they run one after another) and their results; not for tasks those results start. */
    static void settle() {
        // The marker queues behind every task already on the serial executor, so done becomes true
        // only after they finished their background work; idling then runs the results they
        // posted.
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitUntil(done::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view of a dialog that shows the given text. */
    static void clickText(Dialog dialog, String label) {
        // Walks every TextView under the decor view and clicks the first whose text equals the
        // label exactly.
        for (TextView view : views(dialog.getWindow().getDecorView(), TextView.class)) {
            if (view.getText().toString().equals(label)) {
                view.performClick();
                return;
            }
        }
        // Fails the test when no view has that label.
        throw new AssertionError("no " + label);
    }
}
