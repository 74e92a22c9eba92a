/*
 * Stand-in for the video parse service (part of AppStandInServer): POST /1/vps/flv with a request
 * for a course video {videoId, productId, actionType, userInfo} answers its play address on this
 * server, /course/PRODUCT/VIDEO.m3u8 (a trial, actionType 1, /course/PRODUCT/VIDEO/trial.m3u8), not
 * encrypted. A request without a video id fails with status 400; a full (not trial) video needs the
 * user's signature (userInfo), else status 401. Answers are the service's response:
 * {"statusCode","message","flvInfoList":[{"url","encryptInfo"}]}.
 * A request by page address {pageUrl} (an episode page) answers the page's video, /vps/play/HOST/PATH.m3u8,
 * with its show's title. POST /1/vps/episodes {pageUrl} answers the show's episodes
 * {"statusCode","message","episodesInfo":[{"source","title","episodes":[{"name","title","url","curpage"}]}]}: a page
 * whose path ends in a number N is episode N of a show listed ten to a season (N=3: episodes 1 to 10, each the
 * page's address with its number, the show's title the path segment before it); a page without one has none.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class VpsStandIn {
    /** A page path ending in an episode number: the path before its last segment, the segment's text before the number, the number, the rest (".html"). */
    private static final Pattern EPISODE = Pattern.compile("(.*/)([^/]*?)(\\d+)(\\.[a-z]+)?/?");

    static boolean handles(String path) {
        return path.startsWith("/1/vps/");
    }

    static void answer(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String pageUrl = request.has("pageUrl") ? request.get("pageUrl").getAsString() : "";
        if (exchange.getRequestURI().getPath().endsWith("/episodes")) {
            send(exchange, episodes(pageUrl));
            return;
        }
        String videoId = request.has("videoId") ? request.get("videoId").getAsString() : "";
        String productId = request.has("productId") ? request.get("productId").getAsString() : "";
        boolean trial = request.has("actionType") && request.get("actionType").getAsInt() == 1;
        JsonObject response = new JsonObject();
        JsonArray list = new JsonArray();
        if (videoId.isEmpty() && !pageUrl.isEmpty()) {
            URI page = URI.create(pageUrl);
            Matcher episode = EPISODE.matcher(page.getPath());
            JsonObject info = new JsonObject();
            info.addProperty("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/vps/play/"
                    + page.getHost() + page.getPath() + ".m3u8");
            list.add(info);
            response.addProperty("statusCode", 0);
            response.addProperty("message", "ok");
            response.addProperty("title", episode.matches() ? showTitle(pageUrl, episode) : page.getHost());
        } else if (videoId.isEmpty()) {
            response.addProperty("statusCode", 400);
            response.addProperty("message", "no video id");
        } else if (!trial && !request.has("userInfo")) {
            response.addProperty("statusCode", 401);
            response.addProperty("message", "sign in to watch the course");
        } else {
            String host = exchange.getRequestHeaders().getFirst("Host");
            JsonObject info = new JsonObject();
            info.addProperty("url", "http://" + host + "/course/" + productId + "/" + videoId
                    + (trial ? "/trial" : "") + ".m3u8");
            JsonObject encryptInfo = new JsonObject();
            encryptInfo.addProperty("encrypted", false);
            info.add("encryptInfo", encryptInfo);
            list.add(info);
            response.addProperty("statusCode", 0);
            response.addProperty("message", "ok");
        }
        response.add("flvInfoList", list);
        send(exchange, response);
    }

    /** The show's season holding the page's episode, or no list for a page that is no numbered episode. */
    private static JsonObject episodes(String pageUrl) {
        JsonObject response = new JsonObject();
        JsonArray infos = new JsonArray();
        URI page;
        try {
            page = URI.create(pageUrl);
        } catch (IllegalArgumentException e) {
            page = null;
        }
        if (page == null || page.getHost() == null) {
            response.addProperty("statusCode", 400);
            response.addProperty("message", "no page address");
            response.add("episodesInfo", infos);
            return response;
        }
        Matcher episode = EPISODE.matcher(page.getPath() == null ? "" : page.getPath());
        if (episode.matches()) {
            int current = Integer.parseInt(episode.group(3));
            int first = (current - 1) / 10 * 10 + 1;
            String title = showTitle(pageUrl, episode);
            JsonObject info = new JsonObject();
            info.addProperty("source", page.getHost());
            info.addProperty("title", title);
            JsonArray items = new JsonArray();
            for (int number = first; number < first + 10; number++) {
                JsonObject item = new JsonObject();
                item.addProperty("name", String.valueOf(number));
                item.addProperty("title", title + " " + number);
                item.addProperty("url", page.getScheme() + "://" + page.getRawAuthority() + episode.group(1)
                        + episode.group(2) + number + episode.group(4));
                item.addProperty("curpage", number == current);
                items.add(item);
            }
            info.add("episodes", items);
            infos.add(info);
        }
        response.addProperty("statusCode", 0);
        response.addProperty("message", "ok");
        response.add("episodesInfo", infos);
        return response;
    }

    private static String showTitle(String pageUrl, Matcher episode) {
        String[] segments = episode.group(1).split("/");
        return segments.length > 0 && !segments[segments.length - 1].isEmpty() ? segments[segments.length - 1]
                : URI.create(pageUrl).getHost();
    }

    private static void send(HttpExchange exchange, JsonObject response) throws IOException {
        byte[] out = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
