package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches one page of the ad list; called off the main thread. */
final class AdRequestClient {
    AdRequestClient(Context context) {
    }

    /**
     * The reply as JSON, or null when the request fails or the reply is not JSON. The page is in
     * the url already; the offsets and type only describe it.
     */
    JSONObject request(Context context, String url, RequestSettings settings, int startOffset,
            int loadCount, int appType) {
        try {
            return new JSONObject(fetch(url, settings));
        } catch (Exception e) {
            Logs.debug("AdRequestClient", "failed: " + url + " " + e);
            return null;
        }
    }

    /** The body of a GET of url as text, line ends kept; an error status throws. */
    static String fetch(String url, RequestSettings settings) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(settings.connectTimeout);
            connection.setReadTimeout(settings.readTimeout);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) throw new IOException("HTTP " + code);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
