/*
 * Performs a GET or a JSON POST with HttpURLConnection and returns the response body as a UTF-8
 * string. Both public methods open the connection through open and read the answer through read.
 * Any IOException, including a malformed URL or a timeout, is caught, and the connection is
 * disconnected in finally whether the call succeeded or not.
 */
package valleto.valleto;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP for the statistics module, called from its worker threads. A failed call is logged
 * and answers null.
 */
public class HttpURLConnectionUtils {

    /**
     * In milliseconds, applied separately to connecting and to each blocking read, so a slow
     * response can take longer than 10 seconds in total.
     */
    private static final int TIMEOUT = 10 * 1000;

    public static String getJsonByInternet(String path) {
        HttpURLConnection connection = null;
        try {
            connection = open(path, "GET");
            return read(connection);
        } catch (IOException e) {
            Log.e("statics", "get " + path + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static String postDownloadJson(String path, String json) {
        HttpURLConnection connection = null;
        try {
            connection = open(path, "POST");
            // setDoOutput must be set before getOutputStream. The body is written and the stream
            // closed before read, which then waits for the response code.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return read(connection);
        } catch (IOException e) {
            Log.e("statics", "post " + path + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String path, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws IOException {
        // Any status other than 200, even 201 or 204, yields null without reading the body. No
        // exception is thrown, so nothing is logged.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Copies the stream into memory in 4 KB chunks and decodes only at the end, so
            // multi-byte UTF-8 characters split across chunks still decode correctly.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
