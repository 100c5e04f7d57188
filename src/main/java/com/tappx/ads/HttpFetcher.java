/*
 * Performs a blocking HTTP GET and packs the outcome into a Bundle. request opens a connection
 * instrumented by Firebase Performance, reads the body only on status 200, and returns it with the
 * status code in an HttpResult. fetch turns that into HTML and error strings, and catches any
 * exception as an error message instead of throwing it.
 */
package com.tappx.ads;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public abstract class HttpFetcher {

    public static Bundle fetch(String requestUrl) {
        // Stays empty on a 200 response. Otherwise it holds "HttpCode=<status>", e.g.
        // "HttpCode=404", or an exception message followed by a newline.
        String httpCode = "";
        String html = "";
        try {
            final HttpResult result = request(requestUrl);
            int resultStatusCode = HttpResult.getStatusCode(result);
            if (resultStatusCode == 200) {
                html = HttpResult.getBody(result);
            } else {
                httpCode = "HttpCode=" + HttpResult.getStatusCode(result);
            }
        } catch (Exception e) {
            httpCode += (e.getMessage() + "\n");
        }
        final Bundle bundle = new Bundle();
        // HTML is never null in the bundle; a missing body is stored as an empty string.
        if (html == null) {
            html = "";
        }
        bundle.putString("HTML", html);
        // ERROR and HTTP_CODE carry the same text.
        bundle.putString(("ERROR"), httpCode);
        bundle.putString("HTTP_CODE", httpCode);
        return bundle;
    }

    private static HttpResult request(String url) throws IOException {
        URL clickUrl;
        HttpURLConnection htURLConnection;
        clickUrl = new URL(url);
        URLConnection clickConnection = FirebasePerfUrlConnection.instrument(clickUrl.openConnection());
        htURLConnection = (HttpURLConnection) clickConnection;
        htURLConnection.setDoInput(true);
        htURLConnection.setDoOutput(false);
        htURLConnection.setAllowUserInteraction(false);
        // Caching is allowed, so a repeated URL may be answered from a response cache if one is
        // installed.
        htURLConnection.setUseCaches(true);
        htURLConnection.connect();
        String body = "";
        int responseCode = htURLConnection.getResponseCode();
        // Only a 200 body is read: getContent throws for 4xx/5xx, and the caller reports the code.
        if (responseCode != 200) {
            htURLConnection.disconnect();
            return new HttpResult(body, responseCode);
        }
        InputStreamReader isr = new InputStreamReader((InputStream) htURLConnection.getContent());
        BufferedReader reader = new BufferedReader(isr);
        String chunk;
        try {
            // readLine drops line terminators, so the lines of a multi-line body are joined
            // without newlines; "a\nb" comes back as "ab".
            while ((chunk = reader.readLine()) != null) {
                body = body + chunk;
            }
        } finally {
            // Errors while closing are printed and swallowed, so a body that was already read is
            // still returned.
            try {
                reader.close();
                isr.close();
                htURLConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new HttpResult(body, responseCode);
    }

    public final static class HttpResult {
        private final String body;
        private final int statusCode;

        public HttpResult(String body, int statusCode) {
            this.body = body;
            this.statusCode = statusCode;
        }

        public static int getStatusCode(HttpResult c) {
            return c.statusCode;
        }

        public static String getBody(HttpResult c) {
            return c.body;
        }
    }
}
