/*
 * Stand-in for the agent task service (the task centre's server, feature.aiagenttask.net
 * AiAgentTaskNetworkManager), on this machine (part of AppStandInServer, reached through
 * "tongyi.server.url"). It keeps the tasks that agents started, in memory; no agent runs here, so a
 * task comes only from AppStandInServer.addAgentTask. Each answer is computed from the request and
 * those tasks, in the envelope the app parses: {"code":2000000,"msg","reqId","data":...}.
 *  - POST /api/v1/client/task/list {serverIds, limit, offset?}: the servers' tasks, newest first,
 *    those before the task whose offset is given, at most limit, with hasMore.
 *  - POST .../task/summary {serverIds}: the servers' counts by status (0 going, 1 success, 2 and 4
 *    fail, 3 queued, 5 pending) and the newest unread task.
 *  - POST .../task/delete {taskIds:[{serverId, taskId}]}: each task removed (code 0) or not found (1).
 *  - POST .../task/read {serverId, taskId}: the task is read.
 *  - POST .../task/action {serverId, taskId, action}: "delete" removes the task (deleted); any
 *    other action is unknown to this service (code 4000001).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AgentTaskStandIn {
    private static final String PREFIX = "/api/v1/client/task/";
    private static final int OK = 2000000;

    private static final class Task {
        final String serverId;
        final String taskId;
        final String taskName;
        final int taskStatus;
        final String url;
        final long offset;
        boolean read;

        Task(String serverId, String taskId, String taskName, int taskStatus, String url, long offset) {
            this.serverId = serverId;
            this.taskId = taskId;
            this.taskName = taskName;
            this.taskStatus = taskStatus;
            this.url = url;
            this.offset = offset;
        }

        Map<String, Object> json() {
            Map<String, Object> task = new LinkedHashMap<>();
            task.put("serverId", serverId);
            task.put("serverName", serverId);
            task.put("taskId", taskId);
            task.put("taskName", taskName);
            task.put("taskStatus", taskStatus);
            task.put("createTime", offset);
            task.put("offset", offset);
            Map<String, Object> redirect = new LinkedHashMap<>();
            redirect.put("type", "MOBILE");
            redirect.put("url", url);
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("redirectUrl", Collections.singletonList(redirect));
            task.put("detail", detail);
            return task;
        }
    }

    private final Gson gson = new Gson();
    /** Oldest first; a task's offset is its creation time, kept increasing. */
    private final List<Task> tasks = new ArrayList<>();

    static boolean handles(String path) {
        return path.startsWith(PREFIX);
    }

    synchronized String add(String serverId, String taskName, int taskStatus, String url) {
        long offset = Math.max(System.currentTimeMillis(), tasks.isEmpty() ? 0 : tasks.get(tasks.size() - 1).offset + 1);
        String taskId = "task-" + serverId + "-" + offset;
        tasks.add(new Task(serverId, taskId, taskName, taskStatus, url, offset));
        return taskId;
    }

    void handle(HttpExchange exchange, JsonObject request) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        Object data;
        synchronized (this) {
            switch (path) {
                case "list":
                    data = list(request);
                    break;
                case "summary":
                    data = summary(request);
                    break;
                case "delete":
                    data = delete(request);
                    break;
                case "read": {
                    Task task = find(string(request, "serverId"), string(request, "taskId"));
                    if (task != null) {
                        task.read = true;
                    }
                    data = null;
                    break;
                }
                case "action":
                    if (!"delete".equals(string(request, "action"))) {
                        answer(exchange, 4000001, "unknown action", null);
                        return;
                    }
                    Task task = find(string(request, "serverId"), string(request, "taskId"));
                    tasks.remove(task);
                    Map<String, Object> action = new LinkedHashMap<>();
                    action.put("deleted", task != null);
                    data = action;
                    break;
                default:
                    answer(exchange, 4040000, "no such api", null);
                    return;
            }
        }
        answer(exchange, OK, "ok", data);
    }

    private Map<String, Object> list(JsonObject request) {
        Set<String> servers = serverIds(request);
        int limit = request.has("limit") ? request.get("limit").getAsInt() : 20;
        long before = request.has("offset") ? request.get("offset").getAsLong() : Long.MAX_VALUE;
        List<Object> page = new ArrayList<>();
        boolean hasMore = false;
        for (int i = tasks.size() - 1; i >= 0; i--) {
            Task task = tasks.get(i);
            if (!servers.contains(task.serverId) || task.offset >= before) {
                continue;
            }
            if (page.size() == limit) {
                hasMore = true;
                break;
            }
            page.add(task.json());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tasks", page);
        data.put("hasMore", hasMore);
        return data;
    }

    private Map<String, Object> summary(JsonObject request) {
        Set<String> servers = serverIds(request);
        int[] byStatus = new int[6];
        Task latest = null;
        int total = 0;
        for (Task task : tasks) {
            if (!servers.contains(task.serverId)) {
                continue;
            }
            total++;
            if (task.taskStatus >= 0 && task.taskStatus < byStatus.length) {
                byStatus[task.taskStatus]++;
            }
            if (!task.read) {
                latest = task;
            }
        }
        Map<String, Object> counter = new LinkedHashMap<>();
        counter.put("total", total);
        counter.put("success", byStatus[1]);
        counter.put("fail", byStatus[2] + byStatus[4]);
        counter.put("going", byStatus[0]);
        counter.put("pending", byStatus[5]);
        counter.put("queue", byStatus[3]);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("counter", counter);
        data.put("latestTask", latest == null ? null : latest.json());
        return data;
    }

    private Map<String, Object> delete(JsonObject request) {
        List<Object> results = new ArrayList<>();
        JsonArray ids = request.has("taskIds") ? request.getAsJsonArray("taskIds") : new JsonArray();
        for (JsonElement element : ids) {
            JsonObject id = element.getAsJsonObject();
            Task task = find(string(id, "serverId"), string(id, "taskId"));
            tasks.remove(task);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("serverId", string(id, "serverId"));
            result.put("taskId", string(id, "taskId"));
            result.put("code", task == null ? 1 : 0);
            results.add(result);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("result", results);
        return data;
    }

    private Task find(String serverId, String taskId) {
        for (Task task : tasks) {
            if (task.serverId.equals(serverId) && task.taskId.equals(taskId)) {
                return task;
            }
        }
        return null;
    }

    private static Set<String> serverIds(JsonObject request) {
        Set<String> servers = new HashSet<>();
        if (request.has("serverIds")) {
            for (JsonElement id : request.getAsJsonArray("serverIds")) {
                servers.add(id.getAsString());
            }
        }
        return servers;
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private void answer(HttpExchange exchange, int code, String msg, Object data) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("reqId", "req-" + System.nanoTime());
        reply.put("data", data);
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
