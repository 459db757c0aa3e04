// Stand-in, on this machine, for the store listing page and the tracking endpoint (neither can be
// reached here). The listing shows the version and change lines it is given; each tracking
// request is printed with its parameters and kept for whoever waits on it.
package com.rennovel.hoverup.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs a local HTTP server from construction until stop is called; tests can change version and
 * changes between requests and read each tracking request's parameters from events, in arrival
 * order.
 */
public class StandInServer {
    private final HttpServer server;
    /** The listed version; null lists none. */
    public volatile String version;
    public volatile String[] changes;
    public final BlockingQueue<Map<String, String>> events = new LinkedBlockingQueue<>();

    public StandInServer(String version, String... changes) throws IOException {
        this.version = version;
        this.changes = changes;
        // Port 0 lets the system pick a free port, so callers must build addresses through url
        // instead of assuming one.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/store/apps/details", this::listing);
        server.createContext("/track", this::track);
        server.start();
    }

    public String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    public String storeUrl() {
        return url("/store/apps/details?id=");
    }

    public void stop() {
        server.stop(0);
    }

    private void listing(HttpExchange exchange) throws IOException {
        StringBuilder page = new StringBuilder("<html><body><h1>")
                .append(query(exchange).get("id")).append("</h1>");
        for (String change : changes) {
            page.append("<div class=\"recent-change\">").append(change).append("</div>");
        }
        if (version != null) {
            page.append("<div itemprop=\"softwareVersion\"> ").append(version).append(" </div>");
        }
        reply(exchange, 200, page.append("</body></html>").toString());
    }

    private void track(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        System.out.println("[tracking] " + params);
        events.add(params);
        reply(exchange, 200, "ok");
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new TreeMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
