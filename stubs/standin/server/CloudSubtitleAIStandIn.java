/*
 * Stand-in for the cloud drive's AI subtitle service, on this machine (part of AppStandInServer,
 * on the cloud drive's API host). Its tasks are kept in memory while the server runs:
 *  - POST /1/clouddrive/video/ai_subtitle/submit {fid, source_language, translate_language,
 *    bilingual, transfer_task_id}: a task to make a video's subtitle from its speech (or, with the
 *    transfer task of a made subtitle, to translate it); its id is derived from the request, so the
 *    same request is the same task. No fid, or a translation of an unknown task, is refused.
 *  - GET /1/clouddrive/video/ai_subtitle/task?task_id=T: the task's progress, half again at each
 *    ask (status 1), until the subtitle is made (status 2, with its subtitle_url).
 *  - GET /1/clouddrive/video/ai_subtitle/file?task_id=T: the made subtitle (SRT): no speech is heard
 *    here, so its cues name the video and the languages that were asked for.
 * Answers are the cloud drive's envelope: {"status","code","message","timestamp","data"}.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class CloudSubtitleAIStandIn {
    private static final String PREFIX = "/1/clouddrive/video/ai_subtitle/";
    private static final String VENDOR = "standin-asr";

    private final Gson gson = new Gson();
    private final Map<String, Task> tasks = new LinkedHashMap<>();

    private static final class Task {
        String id;
        String fid;
        String source;
        String translate;
        int bilingual;
        int progress;
    }

    static boolean handles(String path) {
        return path.startsWith(PREFIX);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = CloudDriveStandIn.query(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.endsWith("/submit")) {
            submit(exchange, body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
            return;
        }
        Task task = tasks.get(query.getOrDefault("task_id", ""));
        if (task == null) {
            answer(exchange, 404, 40400, "no such task", null);
        } else if (path.endsWith("/task")) {
            task.progress = Math.min(100, task.progress + 50);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("task_id", task.id);
            data.put("status", task.progress < 100 ? 1 : 2);
            data.put("progress", task.progress);
            data.put("source_language", task.source);
            data.put("translate_language", task.translate);
            data.put("vendor", VENDOR);
            if (task.progress >= 100) {
                data.put("subtitle_url", base + PREFIX + "file?task_id=" + task.id);
            }
            answer(exchange, 200, 0, "ok", data);
        } else if (path.endsWith("/file") && task.progress >= 100) {
            String text = task.translate.isEmpty() || task.bilingual == 0 ? "" : "\n[" + task.translate + "] " + task.fid;
            String srt = "1\n00:00:00,000 --> 00:00:05,000\n[" + task.source + "] " + task.fid + text + "\n";
            CloudDriveStandIn.send(exchange, 200, srt.getBytes(StandardCharsets.UTF_8), "application/x-subrip; charset=utf-8");
        } else {
            answer(exchange, 404, 40400, "not found", null);
        }
    }

    private void submit(HttpExchange exchange, JsonObject request) throws IOException {
        String fid = string(request, "fid");
        String transfer = string(request, "transfer_task_id");
        if (fid.isEmpty()) {
            answer(exchange, 400, 41000, "no video", null);
            return;
        }
        if (!transfer.isEmpty() && !tasks.containsKey(transfer)) {
            answer(exchange, 400, 41001, "no subtitle to translate", null);
            return;
        }
        Task task = new Task();
        task.fid = fid;
        task.source = string(request, "source_language").isEmpty() ? "zh" : string(request, "source_language");
        task.translate = string(request, "translate_language");
        task.bilingual = request.has("bilingual") ? request.get("bilingual").getAsInt() : 0;
        task.id = "ais-" + UUID.nameUUIDFromBytes((fid + "|" + transfer + "|" + task.source + "|" + task.translate + "|" + task.bilingual)
                .getBytes(StandardCharsets.UTF_8)).toString().substring(0, 13);
        tasks.putIfAbsent(task.id, task);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("task_id", task.id);
        data.put("status", 1);
        data.put("predict_complete_time", System.currentTimeMillis() / 1000 + 2);
        answer(exchange, 200, 0, transfer.isEmpty() ? "AI字幕生成中" : "AI字幕翻译中", data);
    }

    private void answer(HttpExchange exchange, int status, int code, String message, Object data) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", status);
        envelope.put("code", code);
        envelope.put("message", message);
        envelope.put("timestamp", System.currentTimeMillis() / 1000);
        envelope.put("data", data);
        CloudDriveStandIn.send(exchange, status, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }
}
