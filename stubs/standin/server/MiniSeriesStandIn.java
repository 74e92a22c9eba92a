/*
 * Stand-in for the mini series API (part of AppStandInServer), the service behind the series player:
 * POST /api/v1/client/series/detail {series_id, play_start, play_size} answers the series and its
 * episodes play_start .. play_start+play_size-1 (those the series has); POST /api/v1/client/play/url
 * {ums_id, series_id, episode_id} answers a fresh play address of that episode, valid 30 minutes;
 * POST /api/v1/client/feed/episode {refresh_action, insert_series_id?, session_id?} answers a feed
 * page: the first episode of four series (the inserted series first), with the session's id;
 * POST /api/v1/client/interact/merge answers no interactions (the stand-in keeps none: the request carries
 * only the device's and user's ids). A series is computed from its id: its name, its episode count (12 to 71,
 * from the id) and its covers, served at GET /mini_series/cover/... as a small PNG of one colour computed from
 * the path; an episode's play address is on the server that was asked (its Host),
 * /mini_series/video/SERIES/EPISODE.mp4, which is not served (no video file here: it answers 404). Answers are the
 * service's envelope {"status":0,"msg":"ok","trace_id","metadata":{"req_id"},"data"}; a request
 * without a series id answers status 400.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class MiniSeriesStandIn {
    private static final String PREFIX = "/api/v1/client/";
    private static final long URL_LIFETIME_MS = 30 * 60 * 1000L;
    private static final String COVER = "/mini_series/cover/";

    static boolean handles(String path) {
        return path.startsWith(COVER) || path.startsWith(PREFIX + "series/detail") || path.startsWith(PREFIX + "play/url")
                || path.startsWith(PREFIX + "feed/episode") || path.startsWith(PREFIX + "interact/merge");
    }

    static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(COVER)) {
            send(exchange, "image/png", cover(path.hashCode()));
            return;
        }
        JsonObject request;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            request = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null ? "127.0.0.1" : host);
        JsonObject data = null;
        if (path.startsWith(PREFIX + "series/detail")) {
            data = seriesDetail(base, request);
        } else if (path.startsWith(PREFIX + "play/url")) {
            data = playUrl(base, request);
        } else if (path.startsWith(PREFIX + "feed/episode")) {
            data = feed(base, request);
        } else {
            data = new JsonObject();
            data.add("items", new JsonArray());
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", data == null ? 400 : 0);
        envelope.addProperty("msg", data == null ? "series_id missing" : "ok");
        envelope.addProperty("trace_id", UUID.nameUUIDFromBytes((path + request).getBytes(StandardCharsets.UTF_8)).toString());
        JsonObject metadata = new JsonObject();
        metadata.addProperty("req_id", UUID.randomUUID().toString());
        envelope.add("metadata", metadata);
        envelope.add("data", data == null ? new JsonObject() : data);
        send(exchange, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A 16x16 PNG (8-bit RGB) of the one colour rgb. */
    static byte[] cover(int rgb) throws IOException {
        byte[] raw = new byte[16 * (1 + 16 * 3)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % 49;
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteBuffer header = ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2);
        chunk(png, "IHDR", header.array());
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
            out.write(raw);
        }
        chunk(png, "IDAT", deflated.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(typeBytes);
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }

    private static int number(JsonObject request, String key, int fallback) {
        try {
            return request.has(key) ? request.get(key).getAsInt() : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static int episodeCount(String seriesId) {
        return 12 + Math.floorMod(seriesId.hashCode(), 60);
    }

    private static JsonObject series(String base, String seriesId) {
        JsonObject series = new JsonObject();
        series.addProperty("id", seriesId);
        series.addProperty("name", "短剧 " + seriesId);
        series.addProperty("episode_total_count", episodeCount(seriesId));
        series.addProperty("vcover_url", base + "/mini_series/cover/" + seriesId + ".png");
        return series;
    }

    private static JsonObject playInfo(String base, String seriesId, int episodeNo) {
        JsonObject playInfo = new JsonObject();
        playInfo.addProperty("umsId", "ums_" + seriesId + "_" + episodeNo);
        playInfo.addProperty("url", base + "/mini_series/video/" + seriesId + "/" + episodeNo + ".mp4");
        playInfo.addProperty("expireDate", System.currentTimeMillis() + URL_LIFETIME_MS);
        playInfo.addProperty("videoTitle", "短剧 " + seriesId + " 第" + episodeNo + "集");
        playInfo.addProperty("videoImage", base + "/mini_series/cover/" + seriesId + "/" + episodeNo + ".png");
        playInfo.addProperty("videoWidth", 720);
        playInfo.addProperty("videoHeight", 1280);
        return playInfo;
    }

    private static JsonObject item(String base, String seriesId, int episodeNo) {
        String episodeId = seriesId + "_" + episodeNo;
        JsonObject episodeInfo = new JsonObject();
        episodeInfo.addProperty("series_id", seriesId);
        episodeInfo.addProperty("episode_id", episodeId);
        episodeInfo.addProperty("episode_no", episodeNo);
        episodeInfo.addProperty("episode_total_count", episodeCount(seriesId));
        JsonObject episode = new JsonObject();
        episode.addProperty("id", episodeId);
        episode.addProperty("name", "第" + episodeNo + "集");
        episode.addProperty("ums_id", "ums_" + seriesId + "_" + episodeNo);
        episode.addProperty("episode_no", episodeNo);
        JsonObject content = new JsonObject();
        content.add("episode", episode);
        content.add("series", series(base, seriesId));
        JsonObject item = new JsonObject();
        item.addProperty("series_id", seriesId);
        item.add("episode_info", episodeInfo);
        item.add("playInfo", playInfo(base, seriesId, episodeNo));
        item.add("content", content);
        return item;
    }

    private static JsonObject seriesDetail(String base, JsonObject request) {
        String seriesId = text(request, "series_id");
        if (seriesId.isEmpty()) {
            return null;
        }
        int start = Math.max(1, number(request, "play_start", 1));
        int size = Math.max(0, number(request, "play_size", 1));
        int last = Math.min(episodeCount(seriesId), start + size - 1);
        JsonArray items = new JsonArray();
        for (int episodeNo = start; episodeNo <= last; episodeNo++) {
            items.add(item(base, seriesId, episodeNo));
        }
        JsonObject data = new JsonObject();
        data.add("series", series(base, seriesId));
        data.add("items", items);
        return data;
    }

    private static JsonObject playUrl(String base, JsonObject request) {
        String seriesId = text(request, "series_id");
        String episodeId = text(request, "episode_id");
        if (seriesId.isEmpty()) {
            return null;
        }
        int episodeNo = 1;
        int cut = episodeId.lastIndexOf('_');
        try {
            episodeNo = Integer.parseInt(cut >= 0 ? episodeId.substring(cut + 1) : episodeId);
        } catch (NumberFormatException ignored) {
        }
        JsonObject playInfo = playInfo(base, seriesId, episodeNo);
        JsonObject data = new JsonObject();
        data.add("url", playInfo.get("url"));
        data.add("expireDate", playInfo.get("expireDate"));
        return data;
    }

    private static JsonObject feed(String base, JsonObject request) {
        String session = text(request, "session_id");
        if (session.isEmpty()) {
            session = UUID.randomUUID().toString();
        }
        String inserted = text(request, "insert_series_id");
        int page = number(request, "refresh_action", 1);
        JsonArray items = new JsonArray();
        if (!inserted.isEmpty()) {
            items.add(item(base, inserted, 1));
        }
        for (int i = items.size(); i < 4; i++) {
            items.add(item(base, "feed" + Math.floorMod((session + page + i).hashCode(), 1000), 1));
        }
        JsonObject data = new JsonObject();
        data.addProperty("session_id", session);
        data.add("items", items);
        return data;
    }
}
