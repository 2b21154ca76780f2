// Stand-in for the app's server, which cannot be had here: a small working replacement of its four
// /appapi/ calls on the JDK's HTTP server, over the made-up hotspots, cities and areas of
// hotspots.json beside this file. It reads form-encoded POSTs and answers JSON in the shapes that
// the app's DataClass beans read. Start it on 127.0.0.1 and point the app at url() with the system
// property "dianyidian.server".
package appapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppApiServer {
    private static final String OK = "10000";
    private static final String BAD_POSITION = "10001";
    private static final String BAD_REPORT = "10002";
    private static final String[] REPORT_FIELDS =
            {"wifinumber", "wifiaddress", "questiontime", "problemdetails", "username", "email"};

    private final HttpServer server;
    private final JsonArray cities;
    private final JsonArray hotspots;
    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

    /** Starts on 127.0.0.1 at the given port; 0 takes a free one. */
    public static AppApiServer start(int port) throws IOException {
        return new AppApiServer(port);
    }

    private AppApiServer(int port) throws IOException {
        try (InputStreamReader data = new InputStreamReader(
                AppApiServer.class.getResourceAsStream("hotspots.json"), StandardCharsets.UTF_8)) {
            JsonObject all = new Gson().fromJson(data, JsonObject.class);
            cities = all.getAsJsonArray("cities");
            hotspots = all.getAsJsonArray("hotspots");
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/appapi/getWIFIList", exchange -> answer(exchange, nearby(form(exchange), false)));
        server.createContext("/appapi/getWIFIList_area", exchange -> answer(exchange, nearby(form(exchange), true)));
        server.createContext("/appapi/GetAreaList", exchange -> answer(exchange, reply(OK, cities)));
        server.createContext("/appapi/problem", exchange -> answer(exchange, report(form(exchange))));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The reports kept so far, each as the fields it was posted with. */
    public List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    /** The hotspots, each with its distance from lat/lng, nearest first; with byArea, only cityid's areaid. */
    private JsonObject nearby(Map<String, String> form, boolean byArea) {
        double lat, lng;
        int cityId = 0, areaId = 0;
        try {
            lat = Double.parseDouble(form.get("lat"));
            lng = Double.parseDouble(form.get("lng"));
            if (byArea) {
                cityId = Integer.parseInt(form.get("cityid"));
                areaId = Integer.parseInt(form.get("areaid"));
            }
        } catch (RuntimeException e) {
            return reply(BAD_POSITION, null);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : hotspots) {
            JsonObject hotspot = element.getAsJsonObject();
            if (byArea && (hotspot.get("cityid").getAsInt() != cityId || hotspot.get("areaid").getAsInt() != areaId)) {
                continue;
            }
            JsonObject result = hotspot.deepCopy();
            result.addProperty("distance",
                    metres(lat, lng, hotspot.get("dlat").getAsDouble(), hotspot.get("dlng").getAsDouble()));
            found.add(result);
        }
        found.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        JsonArray result = new JsonArray();
        found.forEach(result::add);
        return reply(OK, result);
    }

    /** Keeps a report whose fields are all filled in and whose wifinumber is a hotspot's id. */
    private JsonObject report(Map<String, String> form) {
        boolean known = false;
        for (JsonElement hotspot : hotspots) {
            known |= hotspot.getAsJsonObject().get("id").getAsString().equals(form.get("wifinumber"));
        }
        for (String field : REPORT_FIELDS) {
            String value = form.get(field);
            known &= value != null && !value.trim().isEmpty();
        }
        JsonObject result = new JsonObject();
        if (!known) {
            return reply(BAD_REPORT, result);
        }
        synchronized (reports) {
            reports.add(form);
            result.addProperty("id", reports.size());
        }
        return reply(OK, result);
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static JsonObject reply(String code, JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        if (result != null) {
            reply.add("result", result);
        }
        return reply;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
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

    private static void answer(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
