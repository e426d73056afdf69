// Stand-in for the app's backend servers: one small HTTP server on port 80 of this machine (the
// tests' hosts file points the code's host names here). Each answer is computed from the request
// and the files under stubs/backend/data; what is posted is kept so that a run can read it back.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static HttpServer server;

    /** The feedback received, each with its email, feedback and int5 fields. */
    public static final List<Map<String, String>> feedback = new CopyOnWriteArrayList<Map<String, String>>();

    public static synchronized void start() throws IOException {
        if (server != null) return;
        // Listens where the hosts file puts the code's host names.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), 80), 0);
        server.createContext("/proMoudule/index.php", BackendServer::proModule);
        server.createContext("/download/", Downloads::file);
        server.createContext("/showdev.php", Info::showdev);
        server.createContext("/ad/", StartHome::adPage);
        server.createContext("/cloudquery", StartHome::cloudQuery);
        Recommend.register(server);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** index.php?act=...: the app's own endpoints, told apart by act. */
    static void proModule(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String act = String.valueOf(params.get("act"));
        switch (act) {
            case "feedback":
                Map<String, String> fields = split(new String(Base64.getDecoder().decode(params.get("gpv")),
                        StandardCharsets.UTF_8), true);
                feedback.add(fields);
                boolean complete = !fields.getOrDefault("email", "").isEmpty()
                        && !fields.getOrDefault("feedback", "").isEmpty();
                json(exchange, "{\"code\":" + (complete ? 1 : 0) + "}");
                break;
            case "deviceinfo":
                Info.deviceInfo(exchange, params);
                break;
            case "version":
                StartHome.version(exchange);
                break;
            case "admodel":
                StartHome.adModel(exchange);
                break;
            default:
                reply(exchange, 404, "text/plain", ("no act " + act).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The query's (UTF-8) and the form body's fields, the body in its Content-Type's charset, else ISO-8859-1. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = split(exchange.getRequestURI().getRawQuery(), true);
        Matcher type = Pattern.compile("charset=\"?([^\";\\s]+)", Pattern.CASE_INSENSITIVE)
                .matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        Charset charset = type.find() ? Charset.forName(type.group(1)) : StandardCharsets.ISO_8859_1;
        params.putAll(split(new String(read(exchange.getRequestBody()), charset), charset));
        return params;
    }

    static Map<String, String> split(String text, boolean decode) {
        return split(text, decode ? StandardCharsets.UTF_8 : null);
    }

    /** The fields of text, URL-decoded in charset unless it is null. */
    static Map<String, String> split(String text, Charset charset) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (text == null || text.isEmpty()) return fields;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(charset != null ? URLDecoder.decode(key, charset) : key,
                    charset != null ? URLDecoder.decode(value, charset) : value);
        }
        return fields;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void json(HttpExchange exchange, String body) throws IOException {
        reply(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
