package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the shop server, on 127.0.0.1 port 80: answers each path with the part of
 * shop.json beside it named after the path as {"data": ...}, /list with the offers of the
 * category given as id, /img/ with the picture files, and stores each /sendAdvice post.
 */
public class ShopServer {
    private static final String DIR = "stubs/server/shop/";
    /** The form of each feedback post received, in order. */
    public static final List<Map<String, String>> advice = new ArrayList<>();
    /** How many requests each path has had. */
    public static final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        JsonObject shop = JsonParser.parseString(Files.readString(Path.of(DIR + "shop.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.merge(path, 1, Integer::sum);
            Map<String, String> form = form(exchange.getRequestURI().getRawQuery());
            form.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            JsonObject answer = new JsonObject();
            if (path.startsWith("/img/") && Files.isRegularFile(Path.of(DIR + path))) {
                send(exchange, "image/png", Files.readAllBytes(Path.of(DIR + path)));
                return;
            } else if (path.equals("/sendAdvice")) {
                synchronized (advice) {
                    advice.add(form);
                    answer.addProperty("id", advice.size());
                }
                System.out.println("feedback " + answer.get("id") + ": " + form);
            } else if (path.equals("/list")) {
                JsonArray offers = new JsonArray();
                for (JsonElement offer : shop.getAsJsonArray("list")) {
                    if (offer.getAsJsonObject().get("category").getAsString().equals(form.get("id"))) {
                        offers.add(offer);
                    }
                }
                answer.add("data", offers);
            } else if (shop.has(path.substring(1))) {
                answer.add("data", shop.get(path.substring(1)));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            send(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.start();
    }

    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> form = new HashMap<>();
        for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                    field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
