/*
 * Stand-in for the AI material host (the AI studio's uploads, com.talvovex.aioss), on this machine
 * (part of AppStandInServer, reached through "tongyi.server.url"). Materials are kept in memory
 * while the server runs:
 *  - POST /api/aioss/upload?biz_id=B&entry=E&file_name=N (the file's bytes as the body): stores the
 *    material; its ws_gid is the SHA-1 of its bytes, its addresses GET /api/aioss/material/GID on
 *    the host that was asked. An empty body is code 40000 (no material).
 *  - GET /api/aioss/material/GID: the stored bytes (404 for an unknown id).
 * Answers are {"code","message","data":{ws_gid, material_url, material_cdn_url, file_name, file_type}}.
 */
package standin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class AIOssUploadStandIn {
    private static final String UPLOAD = "/api/aioss/upload";
    private static final String MATERIAL = "/api/aioss/material/";

    private final Gson gson = new Gson();
    private final Map<String, byte[]> materials = new LinkedHashMap<>();

    static boolean handles(String path) {
        return path.equals(UPLOAD) || path.startsWith(MATERIAL);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(MATERIAL)) {
            byte[] bytes = materials.get(path.substring(MATERIAL.length()));
            CloudDriveStandIn.send(exchange, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes, "application/octet-stream");
            return;
        }
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        Map<String, String> query = CloudDriveStandIn.query(exchange.getRequestURI().getRawQuery());
        if (bytes.length == 0) {
            answer(exchange, 40000, "no material", null);
            return;
        }
        String gid = AlgorithmStandIn.sha1(bytes);
        materials.put(gid, bytes);
        String host = exchange.getRequestHeaders().getFirst("X-Original-Host");
        String base = (host == null ? "http://" + exchange.getRequestHeaders().getFirst("Host") : "https://" + host) + MATERIAL + gid;
        String name = query.getOrDefault("file_name", gid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ws_gid", gid);
        data.put("material_url", base);
        data.put("material_cdn_url", base);
        data.put("file_name", name);
        data.put("file_type", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
        answer(exchange, 0, "ok", data);
    }

    private void answer(HttpExchange exchange, int code, String message, Object data) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        CloudDriveStandIn.send(exchange, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }
}
