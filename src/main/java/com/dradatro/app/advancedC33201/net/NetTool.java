/*
 * Sends a BaseParse's path and params to the backend and turns the JSON reply into a bean. request
 * starts a new thread for each call. On that thread fetch encodes the query and reads the whole
 * body, and the parser maps the JSON. A main-looper Handler then delivers the result, so callbacks
 * may touch views. Every failure, from connecting to parsing, becomes a logged null instead of an
 * exception.
 */
package com.dradatro.app.advancedC33201.net;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dradatro.app.advancedC33201.R;
import com.dradatro.app.advancedC33201.bean.BaseEntity;
import com.dradatro.app.advancedC33201.parser.BaseParse;
import com.dradatro.app.advancedC33201.tool.Logg;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

/**
 * 网络请求: the app's one way to the backend.
 */
public class NetTool {

    /**
     * Shows the dialog and asks the backend with GET; back gets the parsed answer, or null.
     */
    public static void netWork(NetTaskResultInterface back, BaseParse parse, Dialog dialog, Context context) {
        // Only shown here; nothing in this class dismisses it, so the callback has to.
        dialog.show();
        request(context, parse, false, back);
    }

    /**
     * Asks the backend off the main thread, with GET or POST, and hands the parsed answer, or null
     * when the request or its parsing fails, to back on the main thread.
     */
    public static void request(Context context, final BaseParse parse, final boolean post,
            final NetTaskResultInterface back) {
        // The path is appended as is, so server_url must supply any separating slash.
        final String url = context.getString(R.string.server_url) + parse.path;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                BaseEntity result = null;
                try {
                    // Exceptions from fetch, including the IOException that getInputStream throws
                    // for an HTTP error status, from a body that is not a JSON object, and from
                    // the parser all end in the catch below.
                    result = parse.parse(new JSONObject(fetch(url, parse.params, post)));
                } catch (Exception e) {
                    Logg.showlog(url + " failed: " + e);
                }
                final BaseEntity answer = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        back.netTaskResultInterface(answer);
                    }
                });
            }
        }.start();
    }

    private static String fetch(String url, Map<String, String> params, boolean post) throws IOException {
        StringBuilder query = new StringBuilder();
        // The LinkedHashMap keeps insertion order, so the parameters go out in the order the
        // parser put them, for example "appId=..&userId=..&orderId=..". A null value makes encode
        // throw, and request turns that into a null result.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        // With GET the query follows "?", and the URL ends in "?" when params is empty; with POST
        // the URL stays bare and the query becomes the form body.
        HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + "?" + query).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try {
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            InputStream in = connection.getInputStream();
            try {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // body as one token; an empty body makes next() throw NoSuchElementException.
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
