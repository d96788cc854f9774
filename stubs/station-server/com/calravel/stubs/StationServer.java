/*
 * Stand-in for the station server (the RBM API behind com.calravel.rbm.RbmApi and
 * com.calravel.rbm.api.RbmWebApi), which can't be had here. It answers the requests that those
 * clients make: the station group with its stations and layouts, the layouts' RSS segment feeds and
 * the news feeds, the HTML layouts', the menu's and the on-demand segments' web pages, the stations'
 * on-demand programs and their segments by date, a search of a station's segments by a word of their
 * titles, the songs that the stations played last, all from its data file station-data.json; the
 * stations' live streams and media files (MediaStreams); the listeners' accounts, their bookmarks and
 * their voice messages for a station, which it keeps in memory; and, standing in for a URL shortener
 * too, short links that redirect to the long ones that it was given.
 * It also stands in for the PBS Passport membership vault (com.calravel.pma.feature.pbs.passport.data.MVault):
 * it tells a member of its data file, by e-mail and password, when the membership ends; for the
 * now-playing service (a station's schedule); for the live-stream ad service (Triton: a mount's
 * provisioning, its stream and its sideband ad events over SSE; the ads are plain pages under /ads/);
 * for the PBS Media Manager content service (shows and their video assets); and for the app store's
 * version lookup (com.calravel.utils.UpdateChecker): the newest version of an app of its data file.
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

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StationServer {
    public static final String DATA = "stubs/station-server/station-data.json";
    private static final DateTimeFormatter RFC_822 = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> bookmarks = new ConcurrentHashMap<>();
    private final List<String> links = new ArrayList<>();
    private final JsonArray voiceMessages = new JsonArray();
    private final HttpServer server;
    private final MediaStreams media;

    private StationServer(int port) throws IOException {
        data = gson.fromJson(Files.readString(Paths.get(DATA)), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        media = new MediaStreams(data);
        server.createContext("/", this::handle);
        // Sideband event streams stay open, so each request gets a thread of its own.
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            final Thread thread = new Thread(r);
            thread.setDaemon(true);
            return thread;
        }));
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
                case "GET /stations/*/layouts/*/html":
                    reply(ex, 200, "text/html", text(find(station(Integer.parseInt(path[2])).getAsJsonArray("stationLayouts"),
                            "id", Integer.parseInt(path[4])), "html"), base);
                    return;
                case "GET /stations/*/search":
                    reply(ex, 200, "application/json", gson.toJson(search(Integer.parseInt(path[2]),
                            query(ex.getRequestURI().getRawQuery()).get("q"))), base);
                    return;
                case "GET /stations/*/programs":
                    reply(ex, 200, "application/json", gson.toJson(programs(Integer.parseInt(path[2]))), base);
                    return;
                case "GET /programs/*/segments":
                    final Map<String, String> query = query(ex.getRequestURI().getRawQuery());
                    reply(ex, 200, "application/json", gson.toJson(programSegments(Integer.parseInt(path[2]),
                            LocalDate.parse(query.get("from")), LocalDate.parse(query.get("to")))), base);
                    return;
                case "GET /mvault/stations/*/membership":
                    final JsonObject member = member(ex, Integer.parseInt(path[3]));
                    if (member == null) {
                        error(ex, 401, "Invalid login or password");
                    } else {
                        reply(ex, 200, "application/json", gson.toJson(membership(member)), base);
                    }
                    return;
                case "GET /stations/*/playlist":
                    reply(ex, 200, "application/json", gson.toJson(playlist(Integer.parseInt(path[2]))), base);
                    return;
                case "POST /short-links":
                    shorten(ex, base);
                    return;
                case "GET /s/*":
                    final String link;
                    synchronized (links) {
                        link = links.get(Integer.parseInt(path[2]) - 1);
                    }
                    ex.getResponseHeaders().set("Location", link);
                    ex.sendResponseHeaders(302, -1);
                    ex.close();
                    return;
                case "GET /stations/*/schedule":
                    reply(ex, 200, "application/json", gson.toJson(schedule(station(Integer.parseInt(path[2])))), base);
                    return;
                case "GET /programs/*/segments/*":
                    final JsonObject episode = find(find(data.getAsJsonArray("programs"), "id", Integer.parseInt(path[2]))
                            .getAsJsonArray("segments"), "id", Integer.parseInt(path[4]));
                    reply(ex, 200, "text/html", "<html><body><h1>" + text(episode, "title") + "</h1>"
                            + text(episode, "segmentDescription") + "</body></html>", base);
                    return;
                case "POST /users":
                    createUser(ex, base);
                    return;
                case "GET /users/me/bookmarks":
                case "POST /users/me/bookmarks":
                    final JsonObject listener = authenticate(ex);
                    if (listener == null) {
                        error(ex, 401, "Invalid login or password");
                    } else if (ex.getRequestMethod().equals("POST")) {
                        addBookmark(ex, text(listener, "login"), base);
                    } else {
                        reply(ex, 200, "application/json", gson.toJson(bookmarks.getOrDefault(text(listener, "login"), new JsonArray())), base);
                    }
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
                    if (route.startsWith("GET /streams/")) {
                        media.stream(ex, path[2]);
                        return;
                    }
                    if (route.startsWith("GET /media/")) {
                        media.file(ex, path[2]);
                        return;
                    }
                    if (route.startsWith("GET /images/")) {
                        image(ex, path[2]);
                        return;
                    }
                    if (route.startsWith("GET /triton/")) {
                        triton(ex, path, base);
                        return;
                    } else if (route.startsWith("GET /pbs/")) {
                        reply(ex, 200, "application/json", gson.toJson(pbs(path[2], path[3])), base);
                        return;
                    } else if (route.startsWith("GET /ads/")) {
                        reply(ex, 200, "text/html", "<html><body><a href=\"{base}\"><h1>Sponsor: " + path[2]
                                + "</h1></a></body></html>", base);
                        return;
                    }
                    if (route.startsWith("GET /pages/")) {
                        reply(ex, 200, "text/html", data.getAsJsonObject("pages").get(path[2]).getAsString(), base);
                        return;
                    }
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
        } catch (NullPointerException | NumberFormatException | DateTimeParseException | IndexOutOfBoundsException e) {
            error(ex, 404, "Not found");
        }
    }

    /**
     * The stations of the group, without the layouts' feed and page contents; a layout with segments
     * gets its feedUrl, an HTML layout the url of its page.
     */
    private JsonObject stationGroup(int id) {
        final JsonArray stations = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("stations")) {
            final JsonObject station = element.getAsJsonObject().deepCopy();
            if (station.get("groupId").getAsInt() != id) continue;
            for (JsonElement l : station.getAsJsonArray("stationLayouts")) {
                final JsonObject layout = l.getAsJsonObject();
                layout.remove("feedCategories");
                layout.remove("feedDisplayFeatures");
                final String layoutUrl = "{base}stations/" + station.get("id") + "/layouts/" + layout.get("id");
                if (layout.remove("segments") != null) {
                    layout.addProperty("feedUrl", layoutUrl + "/feed");
                }
                if (layout.remove("html") != null) {
                    layout.addProperty("url", layoutUrl + "/html");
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
                segment.addProperty("url", "{base}programs/" + id + "/segments/" + segment.get("id"));
                segment.add("program", header);
                aired.add(segment);
            }
        }
        program.add("segments", aired);
        return program;
    }

    /** The station's program slots around now: start and end in epoch ms, each with its program. */
    private JsonArray schedule(JsonObject station) {
        final long now = System.currentTimeMillis();
        final JsonArray slots = new JsonArray();
        for (JsonElement element : station.getAsJsonArray("schedule")) {
            final JsonObject entry = element.getAsJsonObject();
            final JsonObject slot = new JsonObject();
            slot.addProperty("start", now + entry.get("startsInHours").getAsLong() * 3_600_000);
            slot.addProperty("end", now + entry.get("endsInHours").getAsLong() * 3_600_000);
            JsonObject program = entry.getAsJsonObject("program");
            if (program == null) {
                program = find(data.getAsJsonArray("programs"), "id", entry.get("programId").getAsInt()).deepCopy();
                program.remove("segments");
            }
            slot.add("program", program);
            slots.add(slot);
        }
        return slots;
    }

    /**
     * The station's songs played last, newest first, each with its start time: the station plays its
     * playlist round and round from midnight UTC, each song for its minutes.
     */
    private JsonArray playlist(int stationId) {
        station(stationId); // an unknown station is not found
        final JsonArray songs = data.getAsJsonObject("playlists").getAsJsonArray(String.valueOf(stationId));
        final JsonArray played = new JsonArray();
        if (songs == null || songs.size() == 0) return played;
        int round = 0;
        for (JsonElement song : songs) round += song.getAsJsonObject().get("minutes").getAsInt();
        final ZonedDateTime midnight = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC);
        final long now = Duration.between(midnight, ZonedDateTime.now(ZoneOffset.UTC)).toMinutes();
        long start = now - now % round;
        int i = 0;
        while (start + songs.get(i).getAsJsonObject().get("minutes").getAsInt() <= now) {
            start += songs.get(i++).getAsJsonObject().get("minutes").getAsInt();
        }
        for (int n = 0; n < songs.size(); n++) {
            final JsonObject song = songs.get(i).getAsJsonObject().deepCopy();
            song.remove("minutes");
            song.addProperty("startTime", RFC_822.format(midnight.plusMinutes(start)));
            played.add(song);
            i = (i + songs.size() - 1) % songs.size();
            start -= songs.get(i).getAsJsonObject().get("minutes").getAsInt();
        }
        return played;
    }

    /** Keeps the long URL and answers a short one that redirects to it; a URL given again gets its first short one. */
    private void shorten(HttpExchange ex, String base) throws IOException {
        final String url = text(gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class), "longUrl");
        if (!url.matches("https?://.+")) {
            error(ex, 422, "Not an http URL");
            return;
        }
        final int code;
        synchronized (links) {
            if (!links.contains(url)) links.add(url);
            code = links.indexOf(url) + 1;
        }
        final JsonObject shortened = new JsonObject();
        shortened.addProperty("shortUrl", base + "s/" + code);
        reply(ex, 201, "application/json", gson.toJson(shortened), base);
    }

    /**
     * Keeps a bookmark of the listener: an on-demand segment of a bookmarkable program (segmentId),
     * or a moment of a station's live air (time). It comes back with its id and its segment; the
 * listener's bookmarks are listed in the order kept.
     */
    private void addBookmark(HttpExchange ex, String login, String base) throws IOException {
        final JsonObject bookmark = gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        station(bookmark.get("stationId").getAsInt()); // an unknown station is not found
        if (text(bookmark, "time").isEmpty()) {
            error(ex, 422, "Time can't be blank");
            return;
        }
        if (bookmark.has("segmentId")) {
            final int segmentId = bookmark.get("segmentId").getAsInt();
            for (JsonElement p : data.getAsJsonArray("programs")) {
                for (JsonElement s : p.getAsJsonObject().getAsJsonArray("segments")) {
                    if (s.getAsJsonObject().get("id").getAsInt() != segmentId) continue;
                    if (!p.getAsJsonObject().get("bookmarkable").getAsBoolean()) {
                        error(ex, 422, "The program can't be bookmarked");
                        return;
                    }
                    final JsonObject segment = s.getAsJsonObject().deepCopy();
                    final JsonObject program = p.getAsJsonObject().deepCopy();
                    program.remove("segments");
                    segment.addProperty("airDate", RFC_822.format(today().minusDays(segment.remove("daysAgo").getAsInt())));
                    segment.add("program", program);
                    bookmark.add("segment", segment);
                }
            }
            if (!bookmark.has("segment")) throw new NullPointerException();
        }
        final JsonArray kept = bookmarks.computeIfAbsent(login, l -> new JsonArray());
        synchronized (kept) {
            bookmark.addProperty("id", kept.size() + 1);
            kept.add(bookmark);
        }
        reply(ex, 201, "application/json", gson.toJson(bookmark), base);
    }

    /**
     * A Triton mount: its provisioning (the server that streams it, on this host), its stream (a
     * redirect to the station stream it carries) and its sideband metadata, an SSE stream that sends
     * the mount's ads in turn, the first at once, then one every cueSeconds, until the client leaves.
     */
    private void triton(HttpExchange ex, String[] path, String base) throws IOException {
        final JsonObject mounts = data.getAsJsonObject("tritonMounts");
        if (path[2].equals("provisioning")) {
            final String mount = query(ex.getRequestURI().getRawQuery()).get("mount");
            if (!mounts.has(mount)) throw new NullPointerException();
            final String[] host = ex.getRequestHeaders().getFirst("Host").split(":");
            final JsonObject provisioning = new JsonObject();
            provisioning.addProperty("serverProtocol", "http");
            provisioning.addProperty("serverIp", host[0]);
            provisioning.addProperty("serverPort", host.length > 1 ? host[1] : "80");
            provisioning.addProperty("mount", "triton/" + mount);
            provisioning.addProperty("metadataSuffix", "/sbm");
            provisioning.addProperty("streamSuffix", ".mp3");
            reply(ex, 200, "application/json", gson.toJson(provisioning), base);
        } else if (path.length == 3 && path[2].endsWith(".mp3")) {
            final JsonObject mount = mounts.getAsJsonObject(path[2].substring(0, path[2].length() - 4));
            ex.getResponseHeaders().set("Location", text(mount, "stream").replace("{base}", base));
            ex.sendResponseHeaders(302, -1);
            ex.close();
        } else if (path.length == 4 && path[3].equals("sbm")) {
            final JsonObject mount = mounts.getAsJsonObject(path[2]);
            final JsonArray ads = mount.getAsJsonArray("ads");
            ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                for (int i = 0; ; i++) {
                    final JsonObject event = new JsonObject();
                    event.add("parameters", ads.get(i % ads.size()));
                    out.write(("id: " + i + "\nevent: ad\ndata: " + gson.toJson(event).replace("{base}", base) + "\n\n")
                            .getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    Thread.sleep(mount.get("cueSeconds").getAsLong() * 1000);
                }
            } catch (IOException | InterruptedException e) {
                // the client left
            }
        } else {
            throw new NullPointerException();
        }
    }

    /** A PBS show with its episodes, or a video asset with its show's title and slug. */
    private JsonObject pbs(String kind, String id) {
        for (JsonElement s : data.getAsJsonArray("pbsShows")) {
            final JsonObject show = s.getAsJsonObject();
            if (kind.equals("shows") && text(show, "id").equals(id)) return show;
            for (JsonElement e : show.getAsJsonArray("episodes")) {
                if (kind.equals("assets") && text(e.getAsJsonObject(), "id").equals(id)) {
                    final JsonObject asset = e.getAsJsonObject().deepCopy();
                    final JsonObject header = show.deepCopy();
                    header.remove("episodes");
                    asset.add("show", header);
                    return asset;
                }
            }
        }
        throw new NullPointerException();
    }

    /** The segments of the station's programs whose titles hold the words asked, in any case. */
    private JsonArray search(int stationId, String words) {
        final JsonArray found = new JsonArray();
        for (JsonElement program : programs(stationId)) {
            for (JsonElement s : programSegments(program.getAsJsonObject().get("id").getAsInt(), LocalDate.MIN, LocalDate.MAX)
                    .getAsJsonArray("segments")) {
                if (text(s.getAsJsonObject(), "title").toLowerCase(Locale.ROOT).contains(words.trim().toLowerCase(Locale.ROOT))) {
                    found.add(s);
                }
            }
        }
        return found;
    }

    /**
     * The data's images are plain placeholders made as they are asked for: a solid tile with the first
     * word of the file's name, darker for a logo's inactive state than for its active one.
     */
    private static void image(HttpExchange ex, String name) throws IOException {
        final BufferedImage image = new BufferedImage(240, 96, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = image.createGraphics();
        g.setColor(name.contains("active") ? new Color(0x1565C0) : new Color(0x37474F));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        g.drawString(name.split("[-.]")[0].toUpperCase(Locale.ROOT), 16, 60);
        g.dispose();
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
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
        final String[] creds = basicAuth(ex);
        final JsonObject user = creds == null ? null : users.get(creds[0]);
        return user != null && creds.length == 2 && creds[1].equals(text(user, "password")) ? user : null;
    }

    /** The station's member whose e-mail and password the request's basic authorization gives; null if none. */
    private JsonObject member(HttpExchange ex, int stationId) {
        final String[] creds = basicAuth(ex);
        for (JsonElement element : data.getAsJsonArray("memberships")) {
            final JsonObject member = element.getAsJsonObject();
            if (creds != null && creds.length == 2 && member.get("stationId").getAsInt() == stationId
                    && creds[0].equals(text(member, "email")) && creds[1].equals(text(member, "password"))) {
                return member;
            }
        }
        return null;
    }

    /** The member's name and the last day of the membership, counted from today. */
    private static JsonObject membership(JsonObject member) {
        final JsonObject membership = new JsonObject();
        membership.addProperty("firstName", text(member, "firstName"));
        membership.addProperty("expireDate", LocalDate.now(ZoneOffset.UTC).plusDays(member.get("expiresInDays").getAsInt()).toString());
        return membership;
    }

    /** The login and password of the request's basic authorization; null if none. */
    private static String[] basicAuth(HttpExchange ex) {
        final String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) return null;
        return new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8).split(":", 2);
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

/**
 * The stand-in station server's audio. The server has no recordings, so all of it is silent MPEG audio (frames with no sound data), made as it is sent:
 * - each stream of a station in the data file is an endless live stream, sent at its bitrate after
 *   a few seconds' head start; a client that asks with "Icy-MetaData: 1" gets the ICY metadata in
 *   it, after every METAINT bytes of audio: the station's current stream title (its "streamTitles"
 *   in turn, one every TITLE_SECONDS; the station's name when it has none), sent when it changes;
 * - each .mp3 that the data file names under media/ is a file of MEDIA_SECONDS, with byte ranges.
 */
final class MediaStreams {
    static final int METAINT = 8192;
    static final int TITLE_SECONDS = 120;
    static final int MEDIA_SECONDS = 120;
    private static final int[] BITRATES = {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final JsonObject data;

    MediaStreams(JsonObject data) {
        this.data = data;
    }

    /** A live stream of the data, by its file name; NullPointerException when there is none. */
    void stream(HttpExchange ex, String name) throws IOException {
        JsonObject station = null;
        int bitrate = 0;
        for (JsonElement s : data.getAsJsonArray("stations")) {
            for (JsonElement stream : s.getAsJsonObject().getAsJsonArray("streams")) {
                // A Triton mount's stream is the station stream that the mount redirects to.
                final String url = stream.getAsJsonObject().get("url").getAsString();
                final String mount = url.startsWith("{base}triton/") ? url.substring(13, url.length() - 4) : null;
                if ((mount == null ? url : data.getAsJsonObject("tritonMounts").getAsJsonObject(mount).get("stream").getAsString())
                        .equals("{base}streams/" + name)) {
                    station = s.getAsJsonObject();
                    bitrate = stream.getAsJsonObject().get("bitrate").getAsInt();
                }
            }
        }
        final boolean icy = "1".equals(ex.getRequestHeaders().getFirst("Icy-MetaData"));
        ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
        ex.getResponseHeaders().set("icy-name", station.get("name").getAsString());
        ex.getResponseHeaders().set("icy-br", String.valueOf(bitrate));
        if (icy) ex.getResponseHeaders().set("icy-metaint", String.valueOf(METAINT));
        ex.sendResponseHeaders(200, 0);
        final byte[] frame = frame(bitrate);
        final long start = System.currentTimeMillis();
        final long headStart = bitrate * 1000L / 8 * 4;
        long sent = 0;
        int toMeta = METAINT;
        String title = null;
        try (OutputStream out = ex.getResponseBody()) {
            while (true) {
                for (long due = headStart + (System.currentTimeMillis() - start) * bitrate / 8; sent < due; sent += frame.length) {
                    for (int off = 0; off < frame.length; ) {
                        final int n = icy ? Math.min(toMeta, frame.length - off) : frame.length - off;
                        out.write(frame, off, n);
                        off += n;
                        toMeta -= n;
                        if (icy && toMeta == 0) {
                            final String now = title(station);
                            out.write(metadata(now.equals(title) ? null : now));
                            title = now;
                            toMeta = METAINT;
                        }
                    }
                }
                out.flush();
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // the listener has gone
        }
    }

    /** A media file that the data names; NullPointerException when it names none. */
    void file(HttpExchange ex, String name) throws IOException {
        if (!name.endsWith(".mp3") || !data.toString().contains("{base}media/" + name + "\"")) throw new NullPointerException();
        final byte[] frame = frame(128);
        final long length = MEDIA_SECONDS * 44100L / 1152 * frame.length;
        long from = 0;
        long to = length - 1;
        final String range = ex.getRequestHeaders().getFirst("Range");
        final Matcher m = range == null ? null : RANGE.matcher(range);
        ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (m != null && m.matches()) {
            from = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
            ex.sendResponseHeaders(206, to - from + 1);
        } else {
            ex.sendResponseHeaders(200, length);
        }
        try (OutputStream out = ex.getResponseBody()) {
            for (long p = from; p <= to; ) {
                final int off = (int) (p % frame.length);
                final int n = (int) Math.min(frame.length - off, to - p + 1);
                out.write(frame, off, n);
                p += n;
            }
        } catch (IOException e) {
            // the listener has gone
        }
    }

    private static String title(JsonObject station) {
        final JsonElement titles = station.get("streamTitles");
        if (titles == null) return station.get("name").getAsString();
        final int size = titles.getAsJsonArray().size();
        return titles.getAsJsonArray().get((int) (System.currentTimeMillis() / 1000 / TITLE_SECONDS % size)).getAsString();
    }

    /** A metadata block: its length in 16 bytes, then StreamTitle='...'; padded with zeros; just 0 for none. */
    private static byte[] metadata(String title) {
        if (title == null) return new byte[1];
        final byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        final byte[] block = new byte[1 + (text.length + 15) / 16 * 16];
        block[0] = (byte) ((block.length - 1) / 16);
        System.arraycopy(text, 0, block, 1, text.length);
        return block;
    }

    /**
     * A silent MPEG-1 layer III frame, 44.1 kHz mono: its header, then side information and data all
     * zero. The bitrate is one of BITRATES.
     */
    private static byte[] frame(int kbps) {
        final int index = Arrays.binarySearch(BITRATES, kbps) + 1;
        final byte[] frame = new byte[144 * kbps * 1000 / 44100];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) (index << 4);
        frame[3] = (byte) 0xC4;
        return frame;
    }
}
