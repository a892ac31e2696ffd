/*
 * Small static helpers. http blocks on the network, so Android requires it to run off the main
 * thread.
 */
package com.hymodule.common.utils;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Scanner;

public class AppHelper {
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static boolean checkCollection(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * GETs url, or POSTs body to it when body is not null, and returns the answer.
     */
    public static String http(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Three seconds each to connect and to read; a slow server ends in SocketTimeoutException.
        conn.setConnectTimeout(3000);
        conn.setReadTimeout(3000);
        if (body != null) {
            conn.setDoOutput(true);
            conn.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner answer = new Scanner(conn.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole answer as one token; an empty answer
            // throws NoSuchElementException.
            return answer.useDelimiter("\\A").next();
        }
    }
}
