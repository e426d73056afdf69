// Stand-in for the app's start and home servers: the version check and the ad model (act=version,
// act=admodel), the ad page that adUrl names (/ad/), and, in place of the remote malware cloud, a
// verdict table keyed by signer md5 (/cloudquery). Answers come from data/start.properties and the
// table, both of which a run can change.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StartHome {
    static final Path DATA = Paths.get("stubs", "backend", "data");

    /** versionName, versionCode, upgradeLimit (1: forced), downloadUrl and adUrl. */
    public static final Properties start = new Properties();

    /** Signer md5 to the flags the cloud sets for it (CloudApkInfo's field names, e.g. IsVirus). */
    public static final Map<String, Set<String>> verdicts = new ConcurrentHashMap<String, Set<String>>();

    /** How long the version check takes to answer, in ms (a run can slow it). */
    public static volatile long versionDelay;

    /** How long the ad model takes to answer, in ms (a run can slow it). */
    public static volatile long adDelay;

    static {
        try (Reader in = Files.newBufferedReader(DATA.resolve("start.properties"))) {
            start.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void version(HttpExchange exchange) throws IOException {
        try {
            Thread.sleep(versionDelay);
        } catch (InterruptedException e) {
        }
        BackendServer.json(exchange, "{\"versionName\":\"" + start.getProperty("versionName")
                + "\",\"versionCode\":" + start.getProperty("versionCode")
                + ",\"upgradeLimit\":" + start.getProperty("upgradeLimit")
                + ",\"downloadUrl\":\"" + start.getProperty("downloadUrl") + "\"}");
    }

    static void adModel(HttpExchange exchange) throws IOException {
        try {
            Thread.sleep(adDelay);
        } catch (InterruptedException e) {
        }
        BackendServer.json(exchange, "{\"adUrl\":\"" + start.getProperty("adUrl") + "\"}");
    }

    static void adPage(HttpExchange exchange) throws IOException {
        BackendServer.reply(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(DATA.resolve("ad.html")));
    }

    /** md5=a,b,...: each md5 with the flags set for it, none for an md5 the table does not hold. */
    static void cloudQuery(HttpExchange exchange) throws IOException {
        StringBuilder body = new StringBuilder("{");
        for (String md5 : BackendServer.params(exchange).getOrDefault("md5", "").split(",")) {
            if (md5.isEmpty()) continue;
            if (body.length() > 1) body.append(',');
            body.append('"').append(md5).append("\":[");
            int n = 0;
            for (String flag : verdicts.getOrDefault(md5, Set.of())) {
                body.append(n++ > 0 ? "," : "").append('"').append(flag).append('"');
            }
            body.append(']');
        }
        BackendServer.json(exchange, body.append('}').toString());
    }
}
