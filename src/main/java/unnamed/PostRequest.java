/*
 * Builds a url-encoded form body from the map, posts it with HttpURLConnection and passes the
 * reply text to response.parse. The parsed object, or null, goes to the callback through a
 * main-looper Handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a form off the main thread, parses the reply into the given ResponseData and hands it to
 * the callback on the main thread (null on any failure). Requests run one after another on one
 * worker thread, in the order that execute() was called, so their replies come in that order.
 */
public class PostRequest {
    /**
     * Static, so every instance shares the one queue and its single thread.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private final String url;
    private final ResponseData response;
    private final HashMap<String, String> form;
    private ResponseCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PostRequest(Context context, String url, ResponseData response, HashMap<String, String> form,
            boolean showProgress, int kind) {
        this.url = url;
        this.response = response;
        this.form = form;
    }

    public void setResponseCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    public void execute() {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                ResponseData result;
                try {
                    // Parse failures count like network failures: both end here and give the
                    // callback null.
                    result = response.parse(post());
                } catch (Exception e) {
                    Logs.debug("PostRequest", "failed: " + url + " " + e);
                    result = null;
                }
                // An effectively final copy, so the inner Runnable can capture it.
                final ResponseData reply = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is read when the reply reaches the main thread, so setting
                        // it on that thread any time before then still works; with no callback
                        // set, the reply is dropped.
                        if (callback != null) callback.onResponse(reply);
                    }
                });
            }
        });
    }

    private String post() throws Exception {
        StringBuilder body = new StringBuilder();
        // Fields follow HashMap order and are joined by '&': {"q": "a b"} becomes "q=a+b", and a
        // null value is sent as "null".
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // Any other status, including other 2xx codes, is treated as an error.
        if (connection.getResponseCode() != 200) throw new Exception("HTTP " + connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The whole body is collected in memory before it is decoded as UTF-8, so multibyte
            // characters split across reads stay intact.
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
