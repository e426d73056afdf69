package unnamed;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;

final class UrlHasher {
    /** The MD5 of text in hex: a file name for an url, and a fixed-length id. */
    static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode());
        }
    }

    /** Asks the id server at url about the device deviceId (query "id"): its text, or null. */
    static String request(String url, String deviceId) {
        try {
            return AdRequestClient.fetch(url + "?id=" + URLEncoder.encode(deviceId, "UTF-8"), RequestSettings.get());
        } catch (Exception e) {
            Logs.debug("UrlHasher", "failed: " + url + " " + e);
            return null;
        }
    }
}
