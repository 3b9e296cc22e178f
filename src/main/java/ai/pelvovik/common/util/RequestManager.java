/*
 * Sends GET and POST requests and turns each answer into an HttpResponse. Both verbs go through
 * open, which sets timeouts and copies the headers, then read, which takes status, body, message
 * and headers and disconnects in a finally block even when reading fails. One instance is shared
 * through getInstance().
 */
package ai.pelvovik.common.util;

import ai.pelvovik.common.util.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The SDK's HTTP client (HttpURLConnection). Bodies of error answers are read as well.
 */
public class RequestManager {
    /**
     * Used as both connect and read timeout; these are separate limits, so one request can take
     * longer than 15 seconds in all.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    public final static class RequestHolder {
        public static final RequestManager instance = new RequestManager();
    }

    public static RequestManager getInstance() {
        return RequestHolder.instance;
    }

    private RequestManager() {
    }

    public HttpResponse get(String url, Map<String, String> headers, boolean redirect) throws IOException {
        HttpURLConnection connection = open(url, headers);
        // With redirect false, a 3xx answer is returned as it is, Location header included,
        // instead of being followed.
        connection.setInstanceFollowRedirects(redirect);
        connection.setRequestMethod("GET");
        return read(connection);
    }

    public HttpResponse post(String url, Map<String, String> headers, byte[] body) throws IOException {
        HttpURLConnection connection = open(url, headers);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The output stream is opened and closed even for a null body, so the POST goes out with
        // an empty body.
        try (OutputStream out = connection.getOutputStream()) {
            if (body != null) {
                out.write(body);
            }
        }
        return read(connection);
    }

    private HttpURLConnection open(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return connection;
    }

    private HttpResponse read(HttpURLConnection connection) throws IOException {
        try {
            int code = connection.getResponseCode();
            // getInputStream throws for codes of 400 and up, so error bodies come from
            // getErrorStream, which can return null when there is no body; the body then stays
            // null.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] body = null;
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = stream.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    body = out.toByteArray();
                }
            }
            return new HttpResponse(code, connection.getResponseMessage(), connection.getHeaderFields(), body);
        } finally {
            connection.disconnect();
        }
    }
}
