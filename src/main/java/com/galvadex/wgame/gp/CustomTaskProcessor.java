/*
 * Fetches the text at one URL on AsyncTask's background thread and hands it to the
 * AsyncTaskCallBack on the main thread. doInBackground returns the UTF-8 body of a 200 answer or
 * null. onPostExecute drops null, so the callback fires only when the body was read.
 */
package com.galvadex.wgame.gp;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the url given to execute(url) and hands the body to the callback on the main thread. A failed
 * or cancelled request reports nothing.
 */
public class CustomTaskProcessor extends AsyncTask<String, Void, String> {
    private final AsyncTaskCallBack callBack;

    public CustomTaskProcessor(AsyncTaskCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Connecting may take up to 5 s and each read up to 10 s; a timeout throws an
            // IOException, and the request ends with null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            // Any status other than exactly 200 gives null, including other 2xx codes such as 204.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reading stops early once the task is cancelled. AsyncTask then calls onCancelled
            // instead of onPostExecute, so the partial text is not delivered.
            while (!isCancelled() && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.w("CustomTaskProcessor", "GET " + urls[0] + " failed", e);
            return null;
        } finally {
            // The connection is released on every path, including the early null returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            callBack.onTaskCompleted(result);
        }
    }
}
