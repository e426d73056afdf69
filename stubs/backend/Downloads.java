// Backend stand-in's file downloads: GET /download/<name> answers the file
// stubs/backend/data/download/<name> (the update apk, the recommended apps' apks), 404 for others.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class Downloads {
    static final Path DIR = Paths.get("stubs", "backend", "data", "download");

    static void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/download/".length());
        Path file = DIR.resolve(name);
        if (!Files.isRegularFile(file)) {
            BackendServer.reply(exchange, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        BackendServer.reply(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file));
    }
}
