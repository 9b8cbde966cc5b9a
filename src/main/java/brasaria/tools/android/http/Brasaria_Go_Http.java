/*
 * Makes one blocking HTTP request with HttpURLConnection and reads the whole body as UTF-8. It
 * blocks, and Android rejects network calls on the main thread, so the SDK calls it from worker
 * threads.
 */
package brasaria.tools.android.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import brasaria.tools.android.logs.Logs;

public class Brasaria_Go_Http {

    public Brasaria_Go_Http(Context context) {
    }

    /**
     * Sends the content as a POST body when isPost, else a GET without it. Returns the answer's
     * body, or null when the request fails or is not answered with 200. A timeout of 0 waits.
     */
    public String Get_HttpString(String url, String content, boolean useCaches, boolean isPost, Map<String, String> headers, int timeout) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setUseCaches(useCaches);
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            // headers must not be null; each entry becomes one request header.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // content is sent only for a POST and must then be non-null; a GET ignores it.
            if (isPost) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(content.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status but 200, such as 204 or 404, gives null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logs.e("http", url + " answered " + conn.getResponseCode());
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Reads 4 KB at a time until the end of the stream, so the body can be any length.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            Logs.e("http", url + " failed: " + e);
            return null;
        }
    }
}
