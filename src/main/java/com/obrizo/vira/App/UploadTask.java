/*
 * Builds the multipart body by hand around a streamed file. First comes a head holding the "name"
 * part and the file part's headers, then the raw file bytes, then a closing boundary. The server's
 * reply is logged and returned as the task result, and null means the upload failed.
 */
package com.obrizo.vira.App;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one local file: execute(localPath) POSTs it as multipart/form-data to
 * G.url + the "uploadPath" preference (upload.php or uploadSelfie.php), with the file in the
 * field "uploaded_file" and the name to store it under in the field "name".
 */
public class UploadTask extends AsyncTask<String, Void, String> {

    private final String remoteName;

    public UploadTask(String remoteName) {
        this.remoteName = remoteName;
    }

    @Override
    protected String doInBackground(String... paths) {
        File file = new File(paths[0]);
        // The boundary is based on the current time so it is unlikely to occur inside the file
        // bytes.
        String boundary = "----ViraUpload" + System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            byte[] head = ("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"name\"\r\n\r\n"
                    + remoteName + "\r\n"
                    + "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"uploaded_file\"; filename=\"" + remoteName + "\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8");
            byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");

            // The upload path is read from preferences on each run, so whoever sets "uploadPath"
            // picks the endpoint before calling execute.
            connection = (HttpURLConnection) new URL(G.url + G.preferences.getString("uploadPath", "upload.php")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // The declared length must match the bytes written. For example, a 200-byte head, a
            // 50000-byte file and a 30-byte tail give 50230. A missing file reports length 0, then
            // FileInputStream throws and the task returns null.
            connection.setFixedLengthStreamingMode(head.length + file.length() + tail.length);

            OutputStream out = connection.getOutputStream();
            out.write(head);
            InputStream fileIn = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = fileIn.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            fileIn.close();
            out.write(tail);
            out.close();

            // getInputStream throws on an HTTP error status, which also ends in the catch and a
            // null result.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            while ((n = in.read(buffer)) != -1) {
                reply.write(buffer, 0, n);
            }
            in.close();
            Log.d("UploadTask", remoteName + ": " + reply.toString("UTF-8"));
            return reply.toString("UTF-8");
        } catch (Exception e) {
            Log.e("UploadTask", remoteName + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
