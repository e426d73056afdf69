// Stand-in for the servers of the device screens: showdev.php keeps the specs a device posts and
// answers the URL of a page built from them, which it also serves; act=deviceinfo answers the data
// that data/devices.tsv holds for a model.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Info {
    /** The specs posted to showdev.php; a page's id is its index here. */
    public static final List<Map<String, String>> specs = new CopyOnWriteArrayList<Map<String, String>>();

    /** POST: keeps the specs and answers their page's URL. GET ?id=: that page. */
    static void showdev(HttpExchange exchange) throws IOException {
        Map<String, String> params = BackendServer.params(exchange);
        if ("POST".equals(exchange.getRequestMethod())) {
            if (params.getOrDefault("model", "").isEmpty()) {
                text(exchange, 400, "missing model");
                return;
            }
            specs.add(params);
            text(exchange, 200, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/showdev.php?id=" + (specs.size() - 1));
            return;
        }
        String id = params.getOrDefault("id", "");
        if (!id.matches("\\d+") || Integer.parseInt(id) >= specs.size()) {
            text(exchange, 404, "no page " + id);
            return;
        }
        StringBuilder page = new StringBuilder("<html><body><table>");
        for (Map.Entry<String, String> field : specs.get(Integer.parseInt(id)).entrySet()) {
            page.append("<tr><th>").append(escape(field.getKey())).append("</th><td>")
                    .append(escape(field.getValue())).append("</td></tr>");
        }
        page.append("</table></body></html>");
        BackendServer.reply(exchange, 200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** act=deviceinfo: the gpv field's model looked up in data/devices.tsv (model, brand, version, cpu, resolution). */
    static void deviceInfo(HttpExchange exchange, Map<String, String> params) throws IOException {
        String model = BackendServer.split(new String(Base64.getDecoder().decode(params.get("gpv")),
                StandardCharsets.UTF_8), false).getOrDefault("model", "");
        for (String line : Files.readAllLines(Paths.get("stubs/backend/data/devices.tsv"))) {
            String[] row = line.split("\t");
            if (row.length == 5 && row[0].equalsIgnoreCase(model)) {
                BackendServer.json(exchange, String.format("{\"code\":1,\"model\":\"%s\",\"brand\":\"%s\",\"version\":\"%s\","
                        + "\"cpu\":\"%s\",\"resolution\":\"%s\"}", (Object[]) row));
                return;
            }
        }
        BackendServer.json(exchange, "{\"code\":0}");
    }

    static void text(HttpExchange exchange, int status, String body) throws IOException {
        BackendServer.reply(exchange, status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
