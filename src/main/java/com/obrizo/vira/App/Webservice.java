package com.obrizo.vira.App;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Blocking HTTP client for the server's PHP endpoints; call it off the main thread.
 */
public class Webservice {

    /** Connections of the requests in flight, so cancelAll can cut them. */
    private static final List<HttpURLConnection> running = new ArrayList<>();

    /**
     * POSTs params form-encoded (UTF-8) to url and returns the reply body, or null when the
     * request fails (no connection, an HTTP error status, or a cancelled request).
     */
    public static String readUrl(String url, ArrayList<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            if (params != null) {
                // The loop iterates a copy of params.
                for (NameValuePair pair : new ArrayList<>(params)) {
                    if (body.length() > 0) body.append('&');
                    // Null values are sent as empty. For example, org = "0" and Subject = "a b"
                    // encode as org=0&Subject=a+b.
                    body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
                }
            }
            byte[] data = body.toString().getBytes("UTF-8");

            connection = (HttpURLConnection) new URL(url).openConnection();
            // The connection is registered before anything is sent, so cancelAll can cut it while
            // it connects, writes or reads.
            synchronized (running) {
                running.add(connection);
            }
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The length is known in advance, so the body is streamed rather than buffered.
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();

            // An HTTP error status throws here, and the call returns null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            Log.e("Webservice", url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                // Removing it in finally keeps the list to requests still in flight, whatever the
                // outcome.
                synchronized (running) {
                    running.remove(connection);
                }
                connection.disconnect();
            }
        }
    }

    /** Disconnects every request in flight; their readUrl calls return null. */
    public static void cancelAll() {
        List<HttpURLConnection> connections;
        synchronized (running) {
            // The list is copied and cleared under the lock, and the disconnects happen outside
            // it. A readUrl finishing at the same time is not held up by the network calls.
            connections = new ArrayList<>(running);
            running.clear();
        }
        for (HttpURLConnection connection : connections) {
            connection.disconnect();
        }
    }
}
