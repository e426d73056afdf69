// Stand-in for the ad SDK's ad list server and user id server: pages of ads from data/ads.txt
// (/b/), their icons, drawn here as small solid PNGs (/icon/<n>.png), and user ids (/id/).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class Recommend {
    /** Publisher app ids (mid) and how many of the ads, from the first, each may show. */
    static final Map<String, Integer> PUBLISHERS = Map.of("1001", 32, "1002", 0);

    /** The query of each ad list request. */
    public static final List<Map<String, String>> adRequests = new CopyOnWriteArrayList<Map<String, String>>();

    static void register(HttpServer server) {
        server.createContext("/b/", Recommend::ads);
        server.createContext("/icon/", Recommend::icon);
        server.createContext("/id/", Recommend::userId);
    }

    /**
     * /b/?mid=..&adn=(ads per page)&pg=(page from 0): code 0 with ads, 1 past the last, 2 unknown mid.
     * Ad n is line n of the data; its apk, data/download/app<n>.apk, is served by Downloads.
     */
    static void ads(HttpExchange exchange) throws IOException {
        Map<String, String> params = BackendServer.params(exchange);
        adRequests.add(params);
        Integer shown = PUBLISHERS.get(params.get("mid"));
        if (shown == null) {
            BackendServer.json(exchange, "{\"code\":2,\"msg\":\"unknown app id\"}");
            return;
        }
        int size = Integer.parseInt(params.getOrDefault("adn", "30"));
        int from = size * Integer.parseInt(params.getOrDefault("pg", "0"));
        List<String> lines = new ArrayList<String>();
        for (String line : Files.readAllLines(Paths.get("stubs/backend/data/ads.txt"))) {
            if (!line.startsWith("#")) lines.add(line);
        }
        StringBuilder json = new StringBuilder();
        for (int n = from + 1; n <= Math.min(shown, from + size); n++) {
            String[] ad = lines.get(n - 1).split("\\|");
            json.append(json.length() == 0 ? "" : ",").append("{\"id\":\"").append(n)
                    .append("\",\"pkg\":\"").append(ad[0]).append("\",\"vc\":").append(ad[1])
                    .append(",\"title\":\"").append(ad[2]).append("\",\"desc\":\"").append(ad[3])
                    .append("\",\"icon\":\"http://api.example/icon/").append(n)
                    .append(".png\",\"durl\":\"http://api.example/download/app").append(n)
                    .append(".apk\",\"size\":").append(Files.size(Downloads.DIR.resolve("app" + n + ".apk"))).append('}');
        }
        BackendServer.json(exchange, json.length() == 0 ? "{\"code\":1}" : "{\"code\":0,\"ads\":[" + json + "]}");
    }

    /** /icon/<n>.png: a 48-pixel square in a colour of its own. */
    static void icon(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/icon/".length());
        if (!name.matches("[0-9]+\\.png")) {
            BackendServer.reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(Integer.parseInt(name.replace(".png", "")) / 32f, 0.6f, 0.9f);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        BackendServer.reply(exchange, 200, "image/png", png.toByteArray());
    }

    /** /id/?id=(device id): the device's user id (40 hex digits) and a line end; a bare line end without one. */
    static void userId(HttpExchange exchange) throws IOException {
        String device = BackendServer.params(exchange).getOrDefault("id", "");
        String id = "";
        if (!device.isEmpty()) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(("user:" + device).getBytes(StandardCharsets.UTF_8));
                id = String.format("%040x", new java.math.BigInteger(1, digest));
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        BackendServer.reply(exchange, 200, "text/plain", (id + "\n").getBytes(StandardCharsets.UTF_8));
    }
}
