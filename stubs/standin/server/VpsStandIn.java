/*
 * Stand-in for the video parse service (part of AppStandInServer): POST /1/vps/flv with a request
 * for a course video {videoId, productId, actionType, userInfo} answers its play address on this
 * server, /course/PRODUCT/VIDEO.m3u8 (a trial, actionType 1, /course/PRODUCT/VIDEO/trial.m3u8), not
 * encrypted. A request without a video id fails with status 400; a full (not trial) video needs the
 * user's signature (userInfo), else status 401. Answers are the service's response:
 * {"statusCode","message","flvInfoList":[{"url","encryptInfo"}]}.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

class VpsStandIn {
    static boolean handles(String path) {
        return path.startsWith("/1/vps/");
    }

    static void answer(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String videoId = request.has("videoId") ? request.get("videoId").getAsString() : "";
        String productId = request.has("productId") ? request.get("productId").getAsString() : "";
        boolean trial = request.has("actionType") && request.get("actionType").getAsInt() == 1;
        JsonObject response = new JsonObject();
        JsonArray list = new JsonArray();
        if (videoId.isEmpty()) {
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
        byte[] out = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
