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
 * and the camera assets (dorvebex's ApiPath, same prefix; an asset is a file or a folder: fid, file_name,
 * pdir_fid, product, file_type, tab_source, pic_id, the service's seconds and the device's milliseconds):
 *  - asset_list / ai_note_list: the assets of a product (in the folder pdir_fid, of the tab_source source when
 *    given), the tab "recently" by view time, else newest first, a page of size;
 *  - asset_add_dir: a new folder; asset_copy: a copy of fid in to_pdir_fid, its fid made here;
 *  - asset_move (to_pdir_fid) and asset_move_tab (tab_source): the assets of fid/fids moved;
 *  - asset_fix_folder: the product's top folders; asset_detail: the asset of fid;
 *  - asset_view_time, asset_modify: the fields given set on the asset of fid;
 *  - asset_delete: the assets of fid/fids and what their folders held removed;
 *  - asset_source_count: the product's assets counted by tab_source;
 *  - asset_merge: one new file holding the pictures of fids (file_name given), which are removed;
 *  - ai_note_retry: the note of fid made again (status "processing"); ai_note_status: fids' statuses.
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
                handleAsset(exchange, op, request, fid);
        }
    }

    private void handleAsset(HttpExchange exchange, String op, JsonObject request, String fid) throws IOException {
        long now = System.currentTimeMillis();
        switch (op) {
            case "asset_list":
            case "ai_note_list":
            case "asset_fix_folder": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject file : files.values()) {
                    boolean folderOk = op.equals("asset_fix_folder")
                            ? "dir".equals(string(file, "file_type")) && string(file, "pdir_fid").isEmpty()
                            : !request.has("pdir_fid") || string(request, "pdir_fid").equals(string(file, "pdir_fid"));
                    if (string(request, "product").equals(string(file, "product")) && folderOk
                            && (string(request, "source").isEmpty() || string(request, "source").equals(string(file, "tab_source")))) {
                        list.add(0, file);
                    }
                }
                if ("recently".equals(string(request, "tab"))) {
                    list.sort((a, b) -> Long.compare(number(b, "view_time"), number(a, "view_time")));
                }
                int size = request.has("size") ? request.get("size").getAsInt() : 50;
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
            case "asset_add_dir": {
                JsonObject dir = newAsset(request, now);
                dir.addProperty("file_name", string(request, "file_name").isEmpty() ? string(request, "name") : string(request, "file_name"));
                dir.addProperty("pdir_fid", string(request, "pdir_fid"));
                dir.addProperty("file_type", "dir");
                dir.addProperty("tab_source", string(request, "source"));
                answer(exchange, 0, "ok", dir);
                return;
            }
            case "asset_copy": {
                if (!files.containsKey(fid)) {
                    answer(exchange, 40400, "no such file", null);
                    return;
                }
                JsonObject copy = files.get(fid).deepCopy();
                copy.addProperty("fid", "asset-" + nextId++);
                copy.addProperty("pdir_fid", string(request, "to_pdir_fid"));
                stamp(copy, now, true);
                files.put(copy.get("fid").getAsString(), copy);
                answer(exchange, 0, "ok", copy);
                return;
            }
            case "asset_move":
            case "asset_move_tab": {
                String key = op.equals("asset_move") ? "pdir_fid" : "tab_source";
                String value = string(request, op.equals("asset_move") ? "to_pdir_fid" : "tab_source");
                int moved = 0;
                for (String id : ids(request)) {
                    if (files.containsKey(id)) {
                        files.get(id).addProperty(key, value);
                        stamp(files.get(id), now, false);
                        moved++;
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("moved", moved);
                answer(exchange, 0, "ok", data);
                return;
            }
            case "asset_detail":
            case "asset_view_time":
            case "asset_modify":
            case "ai_note_retry": {
                JsonObject file = files.get(fid);
                if (file == null) {
                    answer(exchange, 40400, "no such file", null);
                    return;
                }
                if (op.equals("ai_note_retry")) {
                    file.addProperty("status", "processing");
                    file.addProperty("retry_count", number(file, "retry_count") + 1);
                } else if (!op.equals("asset_detail")) {
                    for (Map.Entry<String, JsonElement> field : request.entrySet()) {
                        if (!List.of("fid", "product", "chid", "req_time", "bucket").contains(field.getKey())) {
                            file.add(field.getKey(), field.getValue());
                        }
                    }
                    stamp(file, now, false);
                }
                answer(exchange, 0, "ok", file);
                return;
            }
            case "asset_delete": {
                List<String> removed = new ArrayList<>();
                for (String id : ids(request)) {
                    if (files.remove(id) != null) {
                        removed.add(id);
                    }
                }
                for (int i = 0; i < removed.size(); i++) {
                    String folder = removed.get(i);
                    files.values().removeIf(file -> folder.equals(string(file, "pdir_fid")) && removed.add(string(file, "fid")));
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("deleted", removed.size());
                answer(exchange, 0, "ok", data);
                return;
            }
            case "asset_source_count": {
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (JsonObject file : files.values()) {
                    if (string(request, "product").equals(string(file, "product"))) {
                        counts.merge(string(file, "tab_source"), 1, Integer::sum);
                    }
                }
                answer(exchange, 0, "ok", counts);
                return;
            }
            case "asset_merge": {
                JsonArray pictures = new JsonArray();
                for (String id : ids(request)) {
                    JsonObject file = files.remove(id);
                    if (file != null && file.has("pic_list")) {
                        pictures.addAll(file.getAsJsonArray("pic_list"));
                    } else if (file != null && !string(file, "pic_id").isEmpty()) {
                        pictures.add(string(file, "pic_id"));
                    }
                }
                JsonObject merged = newAsset(request, now);
                merged.addProperty("file_name", string(request, "file_name"));
                merged.addProperty("file_type", "file");
                merged.add("pic_list", pictures);
                merged.addProperty("pic_id", pictures.size() > 0 ? pictures.get(0).getAsString() : "");
                answer(exchange, 0, "ok", merged);
                return;
            }
            case "ai_note_status": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String id : ids(request)) {
                    Map<String, Object> status = new LinkedHashMap<>();
                    status.put("fid", id);
                    status.put("status", files.containsKey(id) ? string(files.get(id), "status") : "deleted");
                    list.add(status);
                }
                answer(exchange, 0, "ok", list);
                return;
            }
            default:
                answer(exchange, 40400, "not found", null);
        }
    }

    /** A new asset of the request's product, its fid made here, kept. */
    private JsonObject newAsset(JsonObject request, long now) {
        JsonObject asset = new JsonObject();
        asset.addProperty("fid", "asset-" + nextId++);
        asset.addProperty("product", string(request, "product"));
        stamp(asset, now, true);
        files.put(asset.get("fid").getAsString(), asset);
        return asset;
    }

    private static void stamp(JsonObject asset, long now, boolean created) {
        if (created) {
            asset.addProperty("created_time", now / 1000);
            asset.addProperty("l_created_time", now);
        }
        asset.addProperty("updated_time", now / 1000);
        asset.addProperty("l_updated_time", now);
    }

    /** The assets a request names: fids, or fid (several joined by commas). */
    private static List<String> ids(JsonObject request) {
        List<String> ids = fids(request);
        if (ids.isEmpty() && request.has("fid")) {
            for (String id : string(request, "fid").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    private static long number(JsonObject json, String key) {
        try {
            return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsLong() : 0L;
        } catch (RuntimeException e) {
            return 0L;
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
