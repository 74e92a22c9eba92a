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
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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
            exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                if (bytes != null) {
                    os.write(bytes);
                }
            }
            return;
        }
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (bytes.length == 0) {
            answer(exchange, 40000, "no material", null);
            return;
        }
        String gid = sha1(bytes);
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
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
