/*
 * Stand-in for the camera assets' identify service (certificate and licence scans), on this machine
 * (part of AppStandInServer; the cloud parameter "camera_asset_host" points the app here). Its files
 * are kept in memory while the server runs. Each request is a POST of JSON parameters under
 * /api/jW4oyhOdjJaGjLS/ (the paths of dorvebex's IdentifyApiPath):
 *  - nPyMwRx0IOWzoAz (add): a new file {name, ext, type, source, business, category, pic_list}, its fid made here;
 *  - OVQrBXIxdSmobJk (query): the files of a product, newest first, a page of size (page from 1);
 *  - VGJN543pFXV0J6U and t3We67SKX1h6cZ8 (detail): the file of fid, as a list;
 *  - FFQoYR7Wp3GsOJu (by fids): the files whose fid is in fids, as a list;
 *  - z7ZCwGmctYx4qN2 (modify): sets the name of the file of fid;
 *  - PFYCXLLQGGOJLMd (delete): removes the files whose fid is in fids.
 * Answers are the service's envelope {"code","message","data"}; an unknown file is code 40400.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AssetIdentifyStandIn {
    private static final String PREFIX = "/api/jW4oyhOdjJaGjLS/";

    private final Gson gson = new Gson();
    private final Map<String, JsonObject> files = new LinkedHashMap<>();
    private int nextId = 1;

    static boolean handles(String path) {
        return path.startsWith(PREFIX);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String op = exchange.getRequestURI().getPath().substring(PREFIX.length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String fid = string(request, "fid");
        switch (op) {
            case "nPyMwRx0IOWzoAz": {
                JsonObject file = request.deepCopy();
                file.remove("chid");
                file.remove("req_time");
                file.addProperty("fid", "idf-" + nextId++);
                file.addProperty("product", string(request, "product"));
                long now = System.currentTimeMillis();
                file.addProperty("create_time", now);
                file.addProperty("update_time", now);
                files.put(file.get("fid").getAsString(), file);
                answer(exchange, 0, "ok", file);
                return;
            }
            case "OVQrBXIxdSmobJk": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject file : files.values()) {
                    if (string(request, "product").isEmpty() || string(request, "product").equals(string(file, "product"))) {
                        list.add(0, file);
                    }
                }
                int size = request.has("size") ? request.get("size").getAsInt() : 20;
                int page = request.has("page") ? Math.max(1, request.get("page").getAsInt()) : 1;
                int from = Math.min(list.size(), (page - 1) * size);
                int to = Math.min(list.size(), from + size);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list.subList(from, to));
                data.put("total", list.size());
                data.put("has_more", to < list.size());
                answer(exchange, 0, "ok", data);
                return;
            }
            case "VGJN543pFXV0J6U":
            case "t3We67SKX1h6cZ8":
                if (!files.containsKey(fid)) {
                    answer(exchange, 40400, "no such file", null);
                } else {
                    answer(exchange, 0, "ok", List.of(files.get(fid)));
                }
                return;
            case "FFQoYR7Wp3GsOJu": {
                List<JsonObject> list = new ArrayList<>();
                for (String id : fids(request)) {
                    if (files.containsKey(id)) {
                        list.add(files.get(id));
                    }
                }
                answer(exchange, 0, "ok", list);
                return;
            }
            case "z7ZCwGmctYx4qN2":
                if (!files.containsKey(fid)) {
                    answer(exchange, 40400, "no such file", null);
                } else {
                    files.get(fid).addProperty("name", string(request, "name"));
                    files.get(fid).addProperty("update_time", System.currentTimeMillis());
                    answer(exchange, 0, "ok", files.get(fid));
                }
                return;
            case "PFYCXLLQGGOJLMd": {
                int removed = 0;
                for (String id : fids(request)) {
                    removed += files.remove(id) != null ? 1 : 0;
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("deleted", removed);
                answer(exchange, 0, "ok", data);
                return;
            }
            default:
                answer(exchange, 40400, "not found", null);
        }
    }

    private static List<String> fids(JsonObject request) {
        List<String> ids = new ArrayList<>();
        JsonElement fids = request.get("fids");
        if (fids instanceof JsonArray) {
            for (JsonElement id : (JsonArray) fids) {
                ids.add(id.getAsString());
            }
        } else if (fids != null && !fids.isJsonNull()) {
            for (String id : fids.getAsString().split(",")) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private void answer(HttpExchange exchange, int code, String message, Object data) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("message", message);
        envelope.put("data", data);
        CloudDriveStandIn.send(exchange, 200, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }
}
