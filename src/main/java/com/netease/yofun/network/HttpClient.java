/*
 * Singleton that runs each request on a new thread with HttpURLConnection and delivers every
 * outcome on the main looper. Headers added with addHeader go into a shared map, and each request
 * copies that map when it starts. A request carries a JSON body as a POST when body is non-null
 * and otherwise uses the connection's default method. The answer is code 0 with the parsed JSON
 * for HTTP 200, the status code for any other status, and -1 with the exception text for any
 * thrown error.
 */
package com.netease.yofun.network;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public final class HttpClient {

    public interface Callback {
        /**
         * code 0 on HTTP 200 with the JSON body, else non-zero with the reason.
         */
        void onResponse(int code, String msg, JSONObject data);
    }

    private static final HttpClient INSTANCE = new HttpClient();

    /**
     * Bound to the main looper, so callbacks and postDelayed runnables run on the UI thread
     * whichever thread calls in.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A later header with the same name replaces the earlier one.
     */
    private final Map<String, String> headers = new HashMap<>();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void request(final String url, final JSONObject body, final Callback callback) {
        // a copy, so that later headers don't change a request under way
        final Map<String, String> requestHeaders = new HashMap<>(headers);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.toString().getBytes("UTF-8"));
                        out.close();
                    }
                    int status = connection.getResponseCode();
                    // Non-200 statuses have no body read, so data is null. For a 200 the whole
                    // stream is read as a single token through the \A delimiter, and an empty body
                    // or non-JSON text throws and lands in the catch as code -1.
                    answer(callback, status == HttpURLConnection.HTTP_OK ? 0 : status, connection.getResponseMessage(),
                            status == HttpURLConnection.HTTP_OK ? new JSONObject(new Scanner(
                                    connection.getInputStream(), "UTF-8").useDelimiter("\\A").next()) : null);
                } catch (Exception e) {
                    answer(callback, -1, e.toString(), null);
                }
            }
        }).start();
    }

    private void answer(final Callback callback, final int code, final String msg, final JSONObject data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(code, msg, data);
            }
        });
    }
}
