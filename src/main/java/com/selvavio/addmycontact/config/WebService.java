/*
 * Runs one HTTP request per getData call on a new thread. The input object's keys and values
 * become a UTF-8 form, sent as a POST body or appended to the url as a query, and the whole reply
 * body is read. The outcome is posted back through a main-looper Handler, where the optional
 * progress dialog is dismissed and then OnSuccess gets the parsed object or OnFail gets the error
 * text. A WebService keeps no state between calls, so getData may be called on it again.
 */
package com.selvavio.addmycontact.config;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * Sends the input fields as a form to the url off the main thread and answers on the main thread:
 * a JSON reply goes to OnSuccess; an I/O error, an HTTP error or a reply that is not JSON to
 * OnFail.
 */
public class WebService {

    public interface OnResult {
        void OnSuccess(JSONObject data);

        void OnFail(String error);
    }

    private final String url;
    private final JSONObject input;
    private final boolean showProgress;
    private final Activity activity;

    public WebService(String url, JSONObject input, Activity activity) {
        this(url, input, false, activity);
    }

    public WebService(String url, JSONObject input, boolean showProgress, Activity activity) {
        this.url = url;
        this.input = input;
        this.showProgress = showProgress;
        this.activity = activity;
    }

    /**
     * Without a method the request is a POST.
     */
    public void getData(OnResult onResult) {
        getData(1, onResult);
    }

    // method follows Volley's numbering: 0 is GET, 1 is POST
    public void getData(final int method, final OnResult onResult) {
        // The dialog is created on the calling thread before the worker starts; it is
        // indeterminate and not cancelable, so Back cannot hide it before the reply arrives.
        final ProgressDialog progress = showProgress ? ProgressDialog.show(activity, null, "Please wait...", true, false) : null;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                JSONObject reply = null;
                try {
                    String body = request(method);
                    try {
                        reply = new JSONObject(body);
                    } catch (JSONException e) {
                        error = "Not JSON: " + body;
                    }
                } catch (IOException e) {
                    error = e.toString();
                }
                // Copied into finals so the posted Runnable can read them; at this point exactly
                // one of the two is non-null.
                final String failure = error;
                final JSONObject result = reply;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checks isShowing so a dialog that is already closed is not dismissed
                        // again.
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        if (failure != null) {
                            onResult.OnFail(failure);
                        } else {
                            onResult.OnSuccess(result);
                        }
                    }
                });
            }
        }).start();
    }

    private String request(int method) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Iterator<String> keys = input.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Worked example: {"action":"GetList","unique_id":"a b"} becomes
            // action=GetList&unique_id=a+b in the order the keys iterate; keys and values are
            // percent-encoded, with spaces as +.
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
                    .append('=').append(URLEncoder.encode(input.opt(key).toString(), "UTF-8"));
        }
        // Any method other than 1 is sent as GET with the form on the query string; an empty input
        // then leaves a trailing ?.
        boolean post = method == 1;
        HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + "?" + form).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Codes of 400 and up become an IOException whose toString, such as
            // "java.io.IOException: HTTP 500", is what OnFail receives.
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until end of stream and decodes only once at the end, so
            // multibyte UTF-8 characters split across chunks stay intact.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs after success and after every exception above, so the connection is released
            // either way.
            connection.disconnect();
        }
    }
}
