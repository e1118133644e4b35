/*
 * Stand-in for the app's API server (not part of the app): a small HTTP server on 127.0.0.1 that
 * answers every action AppInterface calls from the JSON collections of a data folder, filtered by
 * the call's arguments, stores each feedback, and serves the data folder's files/ (photos, audio,
 * PDFs). A collection it cannot read is its own error (status 500). The launcher and the tests
 * start it (see Phone).
 */
package com.miterix.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ApiServer {

    /** Albums and videos a page. */
    public static final int PAGE_SIZE = 10;

    private enum Kind { LIST, YEARS, DARSHAN, MUSEUM, FEEDBACK }

    /** Each action: the collection it reads and what it makes of it. */
    private static final Map<String, Object[]> ACTIONS = new HashMap<>();

    static {
        action("getDailyDarshan", "darshan", Kind.DARSHAN);
        action("getAudioAlbum", "audio_albums", Kind.LIST);
        action("getAudio", "audio_tracks", Kind.LIST);
        action("getacharyadeskyear", "desk_albums", Kind.YEARS);
        action("getacharyadeskgallery", "desk_albums", Kind.LIST);
        action("getacharyadeskphoto", "desk_photos", Kind.LIST);
        action("getacharyadeskvideoyear", "desk_videos", Kind.YEARS);
        action("getacharyadeskvideos", "desk_videos", Kind.LIST);
        action("getPGyear", "gallery_albums", Kind.YEARS);
        action("getPGByear", "gallery_albums", Kind.LIST);
        action("getSubAlbum", "gallery_subalbums", Kind.LIST);
        action("getPhotos", "gallery_photos", Kind.LIST);
        action("getVGyear", "video_albums", Kind.YEARS);
        action("getVByear", "video_albums", Kind.LIST);
        action("getVideos", "videos", Kind.LIST);
        action("getemagazineYear", "magazines", Kind.YEARS);
        action("getemagazine", "magazines", Kind.LIST);
        action("getmandirparisar", "parisar", Kind.LIST);
        action("getemuseum", "museum", Kind.MUSEUM);
        action("getMahotsavAlbum", "mahotsav", Kind.LIST);
        action("getMimg", "mahotsav_photos", Kind.LIST);
        action("setFeedback", "feedback", Kind.FEEDBACK);
    }

    private static void action(String mode, String collection, Kind kind) {
        ACTIONS.put(mode, new Object[]{collection, kind});
    }

    private final HttpServer server;
    private volatile Path data;

    public ApiServer(Path data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api", exchange -> {
            try {
                api(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/files/", this::file);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void setData(Path data) {
        this.data = data;
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if ("POST".equals(exchange.getRequestMethod())) {
            query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> params = parse(query);
        Object[] action = ACTIONS.get(params.remove("mode"));
        if (action == null) {
            send(exchange, 404, "application/json", "{\"error\":\"unknown mode\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String collection = (String) action[0];
        String page = params.remove("page");
        JsonElement answer;
        switch ((Kind) action[1]) {
            case YEARS:
                answer = years(read(collection));
                break;
            case DARSHAN:
                JsonArray days = filter(read(collection), params);
                answer = days.size() > 0 ? days.get(0) : JsonParser.parseString("{\"result\":\"false\",\"d\":{\"language\":\"\"},\"p\":[]}");
                break;
            case MUSEUM:
                JsonArray items = read(collection);
                JsonObject museum = new JsonObject();
                museum.addProperty("return", items.size() > 0 ? "true" : "false");
                museum.add("data", items);
                answer = museum;
                break;
            case FEEDBACK:
                answer = store(collection, params);
                break;
            default:
                answer = page(filter(read(collection), params), page);
        }
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(absolute(answer)).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        Path files = data.resolve("files").normalize();
        Path path = files.resolve(exchange.getRequestURI().getPath().substring("/files/".length())).normalize();
        if (!path.startsWith(files) || !Files.isRegularFile(path)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(path);
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(path));
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The collection's records; a missing collection has none. */
    private JsonArray read(String collection) throws IOException {
        Path path = data.resolve(collection + ".json");
        return Files.exists(path) ? JsonParser.parseString(Files.readString(path)).getAsJsonArray() : new JsonArray();
    }

    /** The records whose fields equal every argument. */
    private static JsonArray filter(JsonArray records, Map<String, String> params) {
        JsonArray matching = new JsonArray();
        for (JsonElement record : records) {
            boolean all = true;
            for (Map.Entry<String, String> param : params.entrySet()) {
                JsonElement value = record.getAsJsonObject().get(param.getKey());
                all &= value != null && value.getAsString().equals(param.getValue());
            }
            if (all) {
                matching.add(record);
            }
        }
        return matching;
    }

    /** The given page, counted from 1; without a page, all records. */
    private static JsonArray page(JsonArray records, String page) {
        if (page == null) {
            return records;
        }
        JsonArray slice = new JsonArray();
        int first = (Integer.parseInt(page) - 1) * PAGE_SIZE;
        for (int i = Math.max(first, 0); i < Math.min(first + PAGE_SIZE, records.size()); i++) {
            slice.add(records.get(i));
        }
        return slice;
    }

    /** Each year of the records, newest first, with its record and page counts. */
    private static JsonArray years(JsonArray records) {
        Map<String, Integer> counts = new TreeMap<>((a, b) -> b.compareTo(a));
        for (JsonElement record : records) {
            counts.merge(record.getAsJsonObject().get("year").getAsString(), 1, Integer::sum);
        }
        JsonArray years = new JsonArray();
        counts.forEach((year, rows) -> {
            JsonObject item = new JsonObject();
            item.addProperty("year", year);
            item.addProperty("tot_page", (rows + PAGE_SIZE - 1) / PAGE_SIZE);
            item.addProperty("tot_row", String.valueOf(rows));
            years.add(item);
        });
        return years;
    }

    /** Appends the feedback to its collection; its id is its index there. */
    private synchronized JsonObject store(String collection, Map<String, String> params) throws IOException {
        JsonArray records = read(collection);
        JsonObject record = new Gson().toJsonTree(params).getAsJsonObject();
        record.addProperty("id", records.size());
        records.add(record);
        Files.writeString(data.resolve(collection + ".json"), new Gson().toJson(records));
        JsonObject answer = new JsonObject();
        answer.addProperty("id", records.size() - 1);
        return answer;
    }

    /** Paths into the data folder's files/ become addresses on this server. */
    private JsonElement absolute(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            element.getAsJsonArray().forEach(item -> array.add(absolute(item)));
            return array;
        }
        if (element.isJsonObject()) {
            JsonObject object = new JsonObject();
            element.getAsJsonObject().entrySet().forEach(entry -> object.add(entry.getKey(), absolute(entry.getValue())));
            return object;
        }
        if (element.isJsonPrimitive() && element.getAsString().startsWith("files/")) {
            return new JsonPrimitive(url() + element.getAsString());
        }
        return element;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
