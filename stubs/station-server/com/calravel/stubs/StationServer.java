/*
 * Stand-in for the station server (the RBM API behind com.calravel.rbm.RbmApi and
 * com.calravel.rbm.api.RbmWebApi), which can't be had here. It answers the requests that those
 * clients make: the station group with its stations and layouts, the layouts' RSS segment feeds and
 * the news feeds, the stations' on-demand programs and their segments by date, all from its data
 * file station-data.json; and the listeners' accounts, which it creates, checks and keeps in memory.
 * It takes the listeners' voice messages for a station and lists them (in memory), and it also
 * stands in for the app store's version lookup (com.calravel.utils.UpdateChecker): the newest
 * version of an app of its data file.
 * Each reply is computed from the data and the request: URLs point back at the host asked, and
 * dates count back from now.
 *
 * By hand, from the project root:
 *   java -cp <gson jar> stubs/station-server/com/calravel/stubs/StationServer.java [port]
 * The port defaults to the one of rbm_base_url in src/main/res/values/settings.xml.
 */
package com.calravel.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StationServer {
    public static final String DATA = "stubs/station-server/station-data.json";
    private static final DateTimeFormatter RFC_822 = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final JsonArray voiceMessages = new JsonArray();
    private final HttpServer server;

    private StationServer(int port) throws IOException {
        data = gson.fromJson(Files.readString(Paths.get(DATA)), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StationServer start(int port) throws IOException {
        return new StationServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else {
            final Matcher m = Pattern.compile("rbm_base_url[^>]*>[^<]*:(\\d+)")
                    .matcher(Files.readString(Paths.get("src/main/res/values/settings.xml")));
            port = m.find() ? Integer.parseInt(m.group(1)) : 8790;
        }
        start(port);
        System.out.println("Station server stand-in on http://localhost:" + port + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        final String[] path = ex.getRequestURI().getPath().split("/");
        final String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath().replaceAll("/\\d+", "/*");
        final String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        try {
            switch (route) {
                case "GET /stationgroups/*":
                    reply(ex, 200, "application/json", gson.toJson(stationGroup(Integer.parseInt(path[2]))), base);
                    return;
                case "GET /stations/*/layouts/*/feed":
                    final JsonObject layout = find(station(Integer.parseInt(path[2])).getAsJsonArray("stationLayouts"),
                            "id", Integer.parseInt(path[4]));
                    reply(ex, 200, "application/rss+xml", rss(text(layout, "headerTitle"), layout.get("feedCategories"),
                            layout.get("feedDisplayFeatures"), layout.getAsJsonArray("segments")), base);
                    return;
                case "GET /stations/*/programs":
                    reply(ex, 200, "application/json", gson.toJson(programs(Integer.parseInt(path[2]))), base);
                    return;
                case "GET /programs/*/segments":
                    final Map<String, String> query = query(ex.getRequestURI().getRawQuery());
                    reply(ex, 200, "application/json", gson.toJson(programSegments(Integer.parseInt(path[2]),
                            LocalDate.parse(query.get("from")), LocalDate.parse(query.get("to")))), base);
                    return;
                case "POST /users":
                    createUser(ex, base);
                    return;
                case "GET /users/me":
                case "PUT /users/me":
                    final JsonObject user = authenticate(ex);
                    if (user == null) {
                        error(ex, 401, "Invalid login or password");
                    } else if (ex.getRequestMethod().equals("PUT")) {
                        updateUser(ex, user, base);
                    } else {
                        reply(ex, 200, "application/json", gson.toJson(withoutPassword(user)), base);
                    }
                    return;
                case "POST /stations/*/voicemessages":
                    receiveVoiceMessage(ex, Integer.parseInt(path[2]), base);
                    return;
                case "GET /stations/*/voicemessages":
                    final JsonArray messages = new JsonArray();
                    synchronized (voiceMessages) {
                        voiceMessages.forEach(m -> {
                            if (m.getAsJsonObject().get("stationId").getAsInt() == Integer.parseInt(path[2])) messages.add(m);
                        });
                    }
                    reply(ex, 200, "application/json", gson.toJson(messages), base);
                    return;
                default:
                    if (route.startsWith("GET /store/apps/")) {
                        final JsonObject app = new JsonObject();
                        app.addProperty("packageName", path[3]);
                        app.add("versionName", data.getAsJsonObject("storeApps").getAsJsonObject(path[3]).get("versionName"));
                        reply(ex, 200, "application/json", gson.toJson(app), base);
                        return;
                    }
                    if (!route.startsWith("GET /feeds/")) throw new NullPointerException();
                    final JsonObject feed = data.getAsJsonObject("newsFeeds").getAsJsonObject(path[2]);
                    reply(ex, 200, "application/rss+xml", rss(text(feed, "title"), feed.get("categories"),
                            null, feed.getAsJsonArray("items")), base);
            }
        } catch (NullPointerException | NumberFormatException | DateTimeParseException e) {
            error(ex, 404, "Not found");
        }
    }

    /** The stations of the group, without the layouts' feed contents; a layout with segments gets its feedUrl. */
    private JsonObject stationGroup(int id) {
        final JsonArray stations = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("stations")) {
            final JsonObject station = element.getAsJsonObject().deepCopy();
            if (station.get("groupId").getAsInt() != id) continue;
            for (JsonElement l : station.getAsJsonArray("stationLayouts")) {
                final JsonObject layout = l.getAsJsonObject();
                layout.remove("feedCategories");
                layout.remove("feedDisplayFeatures");
                if (layout.remove("segments") != null) {
                    layout.addProperty("feedUrl", "{base}stations/" + station.get("id") + "/layouts/" + layout.get("id") + "/feed");
                }
            }
            stations.add(station);
        }
        if (stations.size() == 0) throw new NullPointerException();
        final JsonObject group = new JsonObject();
        group.addProperty("id", id);
        group.add("stations", stations);
        return group;
    }

    private JsonObject station(int id) {
        return find(data.getAsJsonArray("stations"), "id", id);
    }

    private JsonArray programs(int stationId) {
        station(stationId); // an unknown station is not found
        final JsonArray programs = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("programs")) {
            final JsonObject program = element.getAsJsonObject().deepCopy();
            if (program.get("stationId").getAsInt() == stationId) {
                program.remove("segments");
                programs.add(program);
            }
        }
        return programs;
    }

    /** The program with its segments aired from one day to another, newest first. */
    private JsonObject programSegments(int id, LocalDate from, LocalDate to) {
        final JsonObject program = find(data.getAsJsonArray("programs"), "id", id).deepCopy();
        final List<JsonObject> segments = new ArrayList<>();
        program.remove("segments").getAsJsonArray().forEach(s -> segments.add(s.getAsJsonObject()));
        segments.sort(Comparator.comparingInt(s -> s.get("daysAgo").getAsInt()));
        final JsonObject header = program.deepCopy();
        final JsonArray aired = new JsonArray();
        for (JsonObject segment : segments) {
            final ZonedDateTime airDate = today().minusDays(segment.remove("daysAgo").getAsInt());
            if (!airDate.toLocalDate().isBefore(from) && !airDate.toLocalDate().isAfter(to)) {
                segment.addProperty("airDate", RFC_822.format(airDate));
                segment.add("program", header);
                aired.add(segment);
            }
        }
        program.add("segments", aired);
        return program;
    }

    private void createUser(HttpExchange ex, String base) throws IOException {
        final JsonObject user = gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        final String login = text(user, "login");
        if (login.isEmpty()) {
            error(ex, 422, "Login can't be blank");
        } else if (text(user, "password").isEmpty() || !text(user, "password").equals(text(user, "passwordConfirmation"))) {
            error(ex, 422, "Password confirmation doesn't match Password");
        } else if (users.putIfAbsent(login, user) != null) {
            error(ex, 422, "Login has already been taken");
        } else {
            reply(ex, 201, "application/json", gson.toJson(withoutPassword(user)), base);
        }
    }

    /** Keeps the message's subject, receiver and audio size; an empty recording is refused. */
    private void receiveVoiceMessage(HttpExchange ex, int stationId, String base) throws IOException {
        station(stationId); // an unknown station is not found
        final byte[] audio = ex.getRequestBody().readAllBytes();
        if (audio.length == 0) {
            error(ex, 422, "The message has no audio");
            return;
        }
        final Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        final JsonObject message = new JsonObject();
        message.addProperty("stationId", stationId);
        message.addProperty("subject", query.get("subject"));
        message.addProperty("receiver", query.get("receiver"));
        message.addProperty("contentType", ex.getRequestHeaders().getFirst("Content-Type"));
        message.addProperty("bytes", audio.length);
        synchronized (voiceMessages) {
            voiceMessages.add(message);
        }
        reply(ex, 201, "application/json", gson.toJson(message), base);
    }

    /** Takes the fields sent; a new password must come with its confirmation. */
    private void updateUser(HttpExchange ex, JsonObject user, String base) throws IOException {
        final JsonObject changes = gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        if (changes.has("password") && !text(changes, "password").equals(text(changes, "passwordConfirmation"))) {
            error(ex, 422, "Password confirmation doesn't match Password");
            return;
        }
        changes.remove("login");
        synchronized (user) {
            changes.entrySet().forEach(e -> user.add(e.getKey(), e.getValue()));
        }
        reply(ex, 200, "application/json", gson.toJson(withoutPassword(user)), base);
    }

    /** The user whose login and password the request's basic authorization gives; null if none. */
    private JsonObject authenticate(HttpExchange ex) {
        final String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) return null;
        final String[] creds = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8).split(":", 2);
        final JsonObject user = users.get(creds[0]);
        return user != null && creds.length == 2 && creds[1].equals(text(user, "password")) ? user : null;
    }

    private static JsonObject withoutPassword(JsonObject user) {
        final JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("passwordConfirmation");
        return copy;
    }

    /**
     * An RSS feed of the items: each property an element (a list, one element each); hoursAgo gives
     * the pubDate, startsInHours and endsInHours the airing window.
     */
    private static String rss(String title, JsonElement categories, JsonElement displayFeatures, JsonArray items) {
        final StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>");
        element(xml, "title", title);
        elements(xml, "category", categories);
        elements(xml, "displayFeature", displayFeatures);
        final ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC).withNano(0);
        for (JsonElement i : items) {
            xml.append("\n<item>");
            for (Map.Entry<String, JsonElement> e : i.getAsJsonObject().entrySet()) {
                switch (e.getKey()) {
                    case "hoursAgo":
                        element(xml, "pubDate", RFC_822.format(now.minusHours(e.getValue().getAsInt())));
                        break;
                    case "startsInHours":
                        element(xml, "startDate", RFC_822.format(now.plusHours(e.getValue().getAsInt())));
                        break;
                    case "endsInHours":
                        element(xml, "endDate", RFC_822.format(now.plusHours(e.getValue().getAsInt())));
                        break;
                    default:
                        elements(xml, e.getKey(), e.getValue());
                }
            }
            xml.append("</item>");
        }
        return xml.append("\n</channel></rss>\n").toString();
    }

    private static void elements(StringBuilder xml, String name, JsonElement value) {
        if (value == null) return;
        if (value.isJsonArray()) {
            value.getAsJsonArray().forEach(v -> element(xml, name, v.getAsString()));
        } else {
            element(xml, name, value.getAsString());
        }
    }

    private static void element(StringBuilder xml, String name, String value) {
        xml.append('<').append(name).append('>')
                .append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(name).append('>');
    }

    private static JsonObject find(JsonArray array, String key, int value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(key).getAsInt() == value) return element.getAsJsonObject();
        }
        throw new NullPointerException();
    }

    private static String text(JsonObject object, String key) {
        final JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static ZonedDateTime today() {
        return LocalDate.now(ZoneOffset.UTC).atTime(8, 0).atZone(ZoneOffset.UTC);
    }

    private static Map<String, String> query(String raw) {
        final Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            final String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private void error(HttpExchange ex, int code, String message) throws IOException {
        final JsonObject body = new JsonObject();
        final JsonArray errors = new JsonArray();
        errors.add(message);
        body.add("errors", errors);
        reply(ex, code, "application/json", gson.toJson(body), "");
    }

    /** URLs of the data point back at the host that the request named. */
    private static void reply(HttpExchange ex, int code, String type, String body, String base) throws IOException {
        final byte[] bytes = body.replace("{base}", base).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
