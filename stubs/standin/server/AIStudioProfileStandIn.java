/*
 * Stand-in for the AI studio's list server (the profile's tabs, com.bririlin.kmp_ai_studio.http
 * AIStudioDataAPI), on this machine (part of AppStandInServer, reached through "tongyi.server.url").
 * The lists are computed from the request: a user's (or a browser's) list has a length that follows
 * from its id, and each item's ids, times and counters follow from the user and its position.
 *  - GET /api/ai_studio/note/list?user_id=U&last_note_id=T&page_size=N: U's works, newest first, those
 *    published before T (epoch ms; none: from the newest). No user: code 40001.
 *  - GET /api/ai_studio/template/liked?user_id=U&start=S&size=N: the templates U liked, from offset S,
 *    with hasMore and nextCursor. No user: code 40001.
 *  - GET /api/ai_studio/template/used?user_id=U&last_template_id=I&page_size=N: the templates U used,
 *    those after the I-th (ids are positions from 1). No user (the app's request names none: no one is
 *    signed in here): code 40001.
 *  - GET /api/ai_studio/space/list?browser_id=B&cursor=C&page_size=N: the creations made on browser
 *    B from position C, each with its cursor; with uid=U and record_id=R instead: U's record R, whose
 *    task status (finished, in progress or failed) follows from U and R. No uid: code 40001.
 * Answers are {"code","msg","data":{"list":[...],"hasMore","nextCursor"}}.
 */
package standin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AIStudioProfileStandIn {
    private static final String PREFIX = "/api/ai_studio/";
    /** The newest work's publish time; each older one is a minute before. */
    private static final long NEWEST_WORK_TIME = 1_765_000_000_000L;

    private final Gson gson = new Gson();

    static boolean handles(String path) {
        return path.startsWith(PREFIX);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        Map<String, String> query = CloudDriveStandIn.query(exchange.getRequestURI().getRawQuery());
        int pageSize = Integer.parseInt(query.getOrDefault("page_size", query.getOrDefault("size", "20")));
        String user = query.getOrDefault("user_id", "");
        Map<String, Object> data = new LinkedHashMap<>();
        List<Object> list = new ArrayList<>();
        data.put("list", list);
        switch (path) {
            case "note/list": {
                if (user.isEmpty()) {
                    answer(exchange, 40001, "no user", null);
                    return;
                }
                long before = Long.parseLong(query.getOrDefault("last_note_id", String.valueOf(Long.MAX_VALUE)));
                int count = length(user, 45);
                for (int i = 0; i < count && list.size() < pageSize; i++) {
                    long time = NEWEST_WORK_TIME - i * 60_000L;
                    if (time < before) {
                        list.add(template("note-" + user + "-" + (i + 1), "作品 " + (i + 1), user, time));
                    }
                }
                break;
            }
            case "template/liked": {
                if (user.isEmpty()) {
                    answer(exchange, 40001, "no user", null);
                    return;
                }
                int start = Integer.parseInt(query.getOrDefault("start", "0"));
                int count = length(user + "/liked", 30);
                for (int i = start; i < count && list.size() < pageSize; i++) {
                    list.add(template("tpl-" + Math.abs((user + i).hashCode()), "模板 " + (i + 1), "author-" + (i % 7), null));
                }
                data.put("hasMore", start + list.size() < count);
                data.put("nextCursor", start + list.size());
                break;
            }
            case "template/used": {
                if (user.isEmpty()) {
                    answer(exchange, 40001, "no user", null);
                    return;
                }
                int after = Integer.parseInt(query.getOrDefault("last_template_id", "0"));
                int count = length(user + "/used", 30);
                for (int i = after; i < count && list.size() < pageSize; i++) {
                    list.add(template(String.valueOf(i + 1), "模板 " + (i + 1), "author-" + (i % 7), null));
                }
                data.put("hasMore", after + list.size() < count);
                data.put("nextCursor", after + list.size());
                break;
            }
            case "space/list": {
                String record = query.get("record_id");
                if (record != null) {
                    String uid = query.getOrDefault("uid", "");
                    if (uid.isEmpty()) {
                        answer(exchange, 40001, "no user", null);
                        return;
                    }
                    // 1 finished, 2 in progress, 3 failed
                    int taskStatus = 1 + Math.floorMod((uid + "/" + record).hashCode(), 3);
                    list.add(spaceItem("work-" + uid + "-" + record, record, 0, taskStatus));
                    break;
                }
                String browser = query.getOrDefault("browser_id", "");
                int cursor = Integer.parseInt(query.getOrDefault("cursor", "0"));
                int count = length(browser, 25);
                for (int i = cursor; i < count && list.size() < pageSize; i++) {
                    list.add(spaceItem("work-" + browser + "-" + (i + 1), "rec-" + browser + "-" + (i + 1), i + 1, 1));
                }
                break;
            }
            default:
                answer(exchange, 404, "no such list", null);
                return;
        }
        answer(exchange, 0, "ok", data);
    }

    /** A list's length for an id: 5 and more, below 5 + spread. */
    private static int length(String id, int spread) {
        return 5 + Math.floorMod(id.hashCode(), spread);
    }

    private static Map<String, Object> template(String id, String title, String author, Long createTime) {
        Map<String, Object> interact = new LinkedHashMap<>();
        interact.put("useCounter", (long) Math.floorMod(id.hashCode(), 5000));
        interact.put("likeCounter", (long) Math.floorMod(id.hashCode() / 7, 900));
        interact.put("like", false);
        Map<String, Object> authorInfo = new LinkedHashMap<>();
        authorInfo.put("id", author);
        authorInfo.put("follow", false);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("interactInfo", interact);
        content.put("author", authorInfo);
        Map<String, Object> template = new LinkedHashMap<>();
        template.put("id", id);
        template.put("title", title);
        template.put("content", content);
        if (createTime != null) {
            template.put("createTime", createTime);
        }
        return template;
    }

    /** A creation of a task status (1 finished, 2 in progress, 3 failed), seen (status 1), image (1) or video (2) by turns. */
    private static Map<String, Object> spaceItem(String workId, String recordId, int cursor, int taskStatus) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("id", workId);
        content.put("workId", workId);
        content.put("recordId", recordId);
        content.put("contentType", cursor % 2 == 0 ? 2 : 1);
        content.put("taskStatus", taskStatus);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("content", content);
        item.put("status", 1);
        if (cursor > 0) {
            item.put("cursor", cursor);
        }
        return item;
    }

    private void answer(HttpExchange exchange, int code, String msg, Object data) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        CloudDriveStandIn.send(exchange, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }
}
