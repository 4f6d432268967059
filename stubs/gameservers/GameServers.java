// Stand-in for the game's servers, which are not part of this project: one small HTTP server on this
// machine. GET /update/config.json serves the update config (config.json beside this file, unless
// setConfig gave another). The bill server: POST /pay/notify records the form's order and answers
// SUCCESS; POST /pay/check answers SUCCESS for an order already notified, else FAIL. The channel's log
// server, which the tests' HTTP proxy setting sends here: POST /game/log/test keeps the report's JSON
// under "body" and its "Authorization" header, and answers OK. It keeps every form and report it was
// posted, with its path under the key "path".
package gameservers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameServers {
    public static final int PORT = 28080;

    private static HttpServer server;
    private static String config;
    private static final Set<String> notifiedOrders = Collections.synchronizedSet(new HashSet<String>());
    private static final List<Map<String, String>> posted = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /**
     * Starts the server once, on 127.0.0.1:PORT, and at every call sets it back to the shipped
     * config with no orders and no posts.
     */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", GameServers::handle);
            server.start();
        }
        config = new String(read(GameServers.class.getResourceAsStream("config.json")), StandardCharsets.UTF_8);
        notifiedOrders.clear();
        posted.clear();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void setConfig(String json) {
        config = json;
    }

    public static List<Map<String, String>> posted() {
        return posted;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String answer;
        int status = 200;
        if ("GET".equals(exchange.getRequestMethod()) && "/update/config.json".equals(path)) {
            answer = config;
        } else if ("POST".equals(exchange.getRequestMethod()) && path.startsWith("/pay/")) {
            Map<String, String> form = parseForm(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
            form.put("path", path);
            posted.add(form);
            String[] ext = String.valueOf(form.get("ext")).split("@_@");
            String orderId = ext.length > 5 ? ext[5] : "";
            if ("/pay/notify".equals(path)) {
                notifiedOrders.add(orderId);
                answer = "SUCCESS";
            } else if ("/pay/check".equals(path)) {
                answer = notifiedOrders.contains(orderId) ? "SUCCESS" : "FAIL";
            } else {
                status = 404;
                answer = "not found";
            }
        } else if ("POST".equals(exchange.getRequestMethod()) && "/game/log/test".equals(path)) {
            Map<String, String> report = new HashMap<>();
            report.put("path", path);
            report.put("body", new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
            report.put("Authorization", exchange.getRequestHeaders().getFirst("Authorization"));
            posted.add(report);
            answer = "OK";
        } else {
            status = 404;
            answer = "not found";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            input.transferTo(out);
            return out.toByteArray();
        }
    }
}
