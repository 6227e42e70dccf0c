package com.obrizo.vira;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.obrizo.vira.App.G;
import com.obrizo.vira.App.Webservice;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: starts the PHP server stand-in (stubs/server) on a free port with a fresh
 * database for each test, and points G.url at it. The seeded manager is admin/admin, code 1000.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    private static Process server;
    private static File db;
    protected static String url;
    /** A server address nothing answers at: set G.url to it to cut the network. */
    protected static final String UNREACHABLE = "http://127.0.0.1:1/";

    @BeforeClass
    public static void startServer() throws Exception {
        int port;
        // Binding port 0 takes a free port, then releases it for php; another process could claim
        // it in between.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        db = File.createTempFile("vira", ".sqlite");
        // php's built-in server with stubs/server as document root, relative to the working
        // directory.
        ProcessBuilder builder = new ProcessBuilder("php", "-S", "127.0.0.1:" + port, "-t", "stubs/server");
        builder.environment().put("VIRA_DB", db.getAbsolutePath());
        // Without the same zone the server's "today" could differ from the app's near midnight.
        builder.environment().put("TZ", TimeZone.getDefault().getID()); // "today" as the app sees it
        // Discarding output keeps a full pipe from stalling the server.
        builder.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD);
        server = builder.start();
        url = "http://127.0.0.1:" + port + "/";
        // Up to 100 tries 50 ms apart, about 5 seconds, until php accepts connections.
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                Thread.sleep(50);
            }
        }
        fail("server stand-in did not start");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
        db.delete();
    }

    @Before
    public void freshDatabase() {
        // Deleting the file gives each test its own database; resetting G.url undoes UNREACHABLE
        // left by the previous test.
        db.delete();
        G.url = url;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        // The name must match the file the app uses, or the tests would read other prefs.
        return context().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    }

    /** Posts to the server stand-in as the app does; keys and values alternate. */
    protected static String post(String endpoint, String... keyValues) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        // An odd count throws at the last key, which has no value.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.add(new BasicNameValuePair(keyValues[i], keyValues[i + 1]));
        }
        // Through the app's Webservice, so requests are encoded just as the app sends them.
        return Webservice.readUrl(url + endpoint, params);
    }

    /** Runs SQL on the server stand-in's database, through php as the server does; rows as JSON. */
    protected static String sql(String query, String... args) throws Exception {
        // "--" ends php's options, so the query is argv[1] and the args that follow are passed as
        // bound parameters.
        List<String> cmd = new ArrayList<>(Arrays.asList("php", "-r",
                "require 'stubs/server/db.php'; echo json_encode(q($argv[1], array_slice($argv, 2))->fetchAll());", "--", query));
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder builder = new ProcessBuilder(cmd);
        builder.environment().put("VIRA_DB", db.getAbsolutePath());
        Process php = builder.start();
        // Output is read before waitFor, so a full pipe cannot stall php; stderr is not read.
        String out = new String(php.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        php.waitFor();
        return out;
    }

    /** Runs the main looper until the condition holds (background requests finish on their own threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        // Gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling each round runs the main-thread callbacks that background requests posted
            // before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Sets the Persian date picker just opened to y/m/d and confirms it. */
    protected static void pick(int y, int m, int d) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = views(picker.getWindow().getDecorView(), NumberPicker.class);
        // Wheels in layout order: year, month, day.
        wheels.get(0).setValue(y);
        wheels.get(1).setValue(m);
        wheels.get(2).setValue(d);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views of a type in a view tree, in layout order. */
    protected static <T> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Row i of a RecyclerView as laid out on a 1080x1920 screen. */
    protected static View row(RecyclerView list, int i) {
        // A RecyclerView that was never measured and laid out has no view holders; a position not
        // laid out gives null and the next call throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of a TextView, trimmed. */
    protected static String text(View parent, int id) {
        // Throws if the view is missing or not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString().trim();
    }
}
