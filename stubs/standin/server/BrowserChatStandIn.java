/*
 * Stand-in for the browser's AI chat server (POST .../api/qc/chat/stream, which the native chat's
 * com.alrivik.chat_native.contentview.data_model.ChatQARequester sends; part of AppStandInServer,
 * reached through "tongyi.server.url"). The request is JSON {bizId, moduleId, sessionId, reqId,
 * query, searchMode}; the answer, computed from the question and its place in the session, is a
 * text/event-stream whose frames are "data: {data: {reqId, sessionId, messages: [{type:
 * "text/plain", meta, content, status}]}}", the content growing frame by frame ("receiving"),
 * the last frame "complete"; then the stream ends. A request without a known session opens one
 * (kept while the server runs). A question that names a card's subject gets that card: a
 * translation ("翻译 ...") a translate card, a definition ("... 是什么", "什么是 ...") an
 * encyclopedia (baike) card, a request for recommendations ("推荐 ...") a card of three notes on
 * its subject (their text and pages), a trip by train or plane ("从 A 到 B 的火车", "A 到 B 机票") a
 * one-way trip card (tomorrow's first service, its number, times, length and fare computed from
 * the two cities), a hotel search ("... 酒店") a hotel card in that place, a public service to be
 * handled ("... 办理") an Alipay government service card (its agent task's request; the task
 * itself, POST .../api/a2a/task, answers the service items for the question: a2aTask), goods to
 * buy ("买 ...") a Taobao goods card of three goods (title, a price that follows from the subject,
 * their pages) and the page of all the goods found, a red packet ("... 红包") a year red packet card (its
 * kind from the question: a keyword, task, shared-link or invite-code packet or a voucher; its task
 * id, texts and the popup it brings follow from the question). The red packet campaign's requests (POST
 * .../api/qc/campaigns/festival2026/{open_first, receive_keyword, receive_task, open_assist}) draw
 * the card's packet: an amount that follows from the session and the task (or invite code), once
 * per session and task (again: DRAW_REPEAT); a request without its session or task is refused
 * (FAILED): redPacket. Its data comes in each frame as a "multi_load/iframe" message (content:
 * [{source_seq, type, content, status}]) and the answer's text places it on a line "[(source_seq)]"
 * after its first paragraph.
 */
package standin.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BrowserChatStandIn {
    /** Questions asked so far, by session. */
    private final Map<String, Integer> asked = new HashMap<>();

    static boolean handles(String lowerPath) {
        return lowerPath.endsWith("/api/qc/chat/stream");
    }

    /** The card the question's subject calls for, as a multi-load item under that sequence; null for none. */
    static Map<String, Object> cardFor(String question, String seq) {
        String q = question.trim();
        String type;
        Map<String, Object> content = new LinkedHashMap<>();
        if (q.startsWith("翻译")) {
            type = "translate";
            content.put("text", q.substring(2).replaceFirst("^[：:\\s]+", ""));
        } else if (q.endsWith("是什么") || q.startsWith("什么是")) {
            type = "baike";
            content.put("entry", q.startsWith("什么是") ? q.substring(3) : q.substring(0, q.length() - 3));
        } else if (q.startsWith("推荐")) {
            type = "recommend_note";
            String subject = q.substring(2).replaceFirst("^[：:\\s]+", "");
            List<Map<String, Object>> notes = new java.util.ArrayList<>();
            for (int n = 1; n <= 3; n++) {
                Map<String, Object> note = new LinkedHashMap<>();
                note.put("footerText", "「" + subject + "」笔记 " + n);
                note.put("url", "https://www.example.com/notes?q="
                        + java.net.URLEncoder.encode(subject, StandardCharsets.UTF_8) + "&n=" + n);
                notes.add(note);
            }
            content.put("list", notes);
        } else if (TRIP.matcher(q).find()) {
            java.util.regex.Matcher m = TRIP.matcher(q);
            m.find();
            boolean train = m.group(3).matches("火车|高铁|动车");
            type = train ? "fliggy_one_way_train" : "fliggy_one_way_flight";
            content.put("list", List.of(trip(m.group(1), m.group(2), train)));
        } else if (q.contains("办理")) {
            type = "alipay_xz_gov";
            content.put("alipay_uid", "");
            content.put("agent_id", "gov_service");
            content.put("uuid", Integer.toHexString(q.hashCode()));
            content.put("url", "https://www.example.com/gov?q=" + java.net.URLEncoder.encode(q, StandardCharsets.UTF_8));
        } else if (q.contains("酒店")) {
            type = "fliggy_hotel";
            String place = q.substring(0, q.indexOf("酒店")).replaceFirst("^(帮我)?(找|订|查)?", "").replaceFirst("的$", "");
            if (place.isEmpty()) {
                place = "市中心";
            }
            int h = Math.abs(place.hashCode());
            Map<String, Object> hotel = new LinkedHashMap<>();
            hotel.put("name", place + "站前酒店");
            hotel.put("star", (3 + h % 3) + "星级");
            hotel.put("score", (40 + h % 10) / 10.0 + "分");
            hotel.put("distanceDesc", "距" + place + "中心" + (1 + h % 9) + "公里");
            hotel.put("price", "¥" + (200 + h % 500));
            hotel.put("hotelLabels", List.of("免费停车", "含早"));
            hotel.put("detailUrl", "https://www.example.com/hotel?place="
                    + java.net.URLEncoder.encode(place, StandardCharsets.UTF_8));
            content.put("list", List.of(hotel));
        } else if (q.contains("红包") || q.contains("代金券")) {
            type = "year_redpack";
            java.util.regex.Matcher invite = java.util.regex.Pattern.compile("邀请码[：:\\s]*([A-Za-z0-9]+)").matcher(q);
            String kind = q.contains("代金券") ? "voucher" : invite.find() ? "reflow" : q.contains("分享") ? "link_share"
                    : q.contains("任务") ? "task" : "keyword";
            String subject = q.replaceFirst("^(我想|我要|帮我)?(领|抢|领取)?", "").replaceFirst("(红包|代金券)$", "");
            int h = Math.abs(q.hashCode());
            content.put("taskId", String.valueOf(1000 + h % 9000));
            content.put("cardType", kind);
            content.put("status", "unclaimed");
            content.put("title", (subject.isEmpty() ? "新春" : subject) + ("voucher".equals(kind) ? "代金券" : "红包"));
            content.put("subTitle", "reflow".equals(kind) ? "好友邀请码 " + invite.group(1) : "voucher".equals(kind) ? "满 " + (20 + h % 80) + " 元可用" : "点击领取现金红包");
            content.put("ipName", "2026 新春红包");
            content.put("url", "https://www.example.com/redpack?task=" + content.get("taskId"));
            if ("reflow".equals(kind)) {
                content.put("inviteCode", invite.group(1));
            }
            Map<String, Object> pop = new LinkedHashMap<>();
            pop.put("title", content.get("title") + "到啦");
            pop.put("tipsText", "voucher".equals(kind) ? "点开卡片即可使用" : "点开卡片即可领取");
            content.put("popContent", pop);
        } else if (q.matches("^(我想|我要|帮我)?买.+")) {
            type = "taobao_sku_list";
            String subject = q.substring(q.indexOf('买') + 1).replaceFirst("^[：:\\s]+", "");
            String query = java.net.URLEncoder.encode(subject, StandardCharsets.UTF_8);
            int h = Math.abs(subject.hashCode());
            List<Map<String, Object>> goods = new java.util.ArrayList<>();
            for (int n = 1; n <= 3; n++) {
                Map<String, Object> sku = new LinkedHashMap<>();
                sku.put("pic", "https://www.example.com/goods/" + query + "/" + n + ".png");
                sku.put("title", subject + " 热卖款 " + n);
                sku.put("price", "¥" + (50 + (h / n) % 950));
                sku.put("url", "https://www.example.com/item?q=" + query + "&n=" + n);
                goods.add(sku);
            }
            content.put("list", goods);
            content.put("moreUrl", "https://www.example.com/search?q=" + query);
        } else {
            return null;
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("source_seq", seq);
        card.put("type", type);
        card.put("content", content);
        card.put("status", "complete");
        return card;
    }

    /** Red packets drawn so far: session and task (or invite code). */
    private final java.util.Set<String> drawn = new java.util.HashSet<>();

    static boolean handlesRedPacket(String lowerPath) {
        return lowerPath.contains("/api/qc/campaigns/festival2026/");
    }

    /**
     * A red packet campaign request {sessionId, requestId, cardType, fromClick, taskId or inviteCode}:
     * {code, msg, data: {amount, status} or {amount, isAssist}}.
     */
    Map<String, Object> redPacket(String lowerPath, JsonObject request) {
        String action = lowerPath.substring(lowerPath.lastIndexOf('/') + 1);
        String sessionId = AppStandInServer.string(request, "sessionId");
        String key = "open_assist".equals(action) ? AppStandInServer.string(request, "inviteCode")
                : "open_first".equals(action) ? "first" : AppStandInServer.string(request, "taskId");
        Map<String, Object> reply = new LinkedHashMap<>();
        if (sessionId.isEmpty() || key.isEmpty()) {
            reply.put("code", "FAILED");
            reply.put("msg", "活动信息不全，领取失败");
            return reply;
        }
        boolean first;
        synchronized (drawn) {
            first = drawn.add(sessionId + "/" + action + "/" + key);
        }
        if (!first) {
            reply.put("code", "DRAW_REPEAT");
            reply.put("msg", "你已领过这个红包");
            return reply;
        }
        int h = Math.abs((sessionId + key).hashCode());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("amount", String.format(java.util.Locale.ROOT, "%.2f", (88 + h % 800) / 100.0));
        if ("open_assist".equals(action)) {
            data.put("isAssist", true);
        } else {
            data.put("status", "link_share".equals(AppStandInServer.string(request, "cardType")) ? "share_claim" : "received");
        }
        reply.put("code", "SUCCESS");
        reply.put("msg", "领取成功");
        reply.put("data", data);
        return reply;
    }

    static boolean handlesA2ATask(String lowerPath) {
        return lowerPath.endsWith("/api/a2a/task");
    }

    /**
     * The Alipay agent task of a government service card: the request {text, uid, agentId, uuid,
     * sessionId, url, channel, productId} gets the service items for its question (what is handled,
     * where, and its link), valid for a day; a request without its question text is refused.
     */
    static Object a2aTask(JsonObject request) {
        String text = AppStandInServer.string(request, "text");
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String subject = text.trim().replaceFirst("(怎么|如何|在哪)?办理.*$", "").replaceFirst("^(我想|我要|帮我)?", "");
        if (subject.isEmpty()) {
            subject = "政务服务";
        }
        String query = java.net.URLEncoder.encode(subject, StandardCharsets.UTF_8);
        List<Map<String, Object>> items = new java.util.ArrayList<>();
        String[][] kinds = {{"在线办理", "足不出户，在线提交材料", "去办理", "apply"}, {"办理进度", "查询已提交的" + subject + "办理进度", "去查询", "progress"}};
        for (String[] kind : kinds) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("icon", "https://www.example.com/gov/icon/" + kind[3] + ".png");
            item.put("title", subject + kind[0]);
            item.put("content", kind[1]);
            item.put("extendContent", "官方服务");
            item.put("actionText", kind[2]);
            item.put("actionUrl", "enc:" + Integer.toHexString((kind[3] + subject).hashCode()));
            item.put("actionUrlNotInstall", "enc:" + Integer.toHexString((kind[3] + subject + "web").hashCode()));
            items.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("serviceItem", items);
        data.put("fromImage", "https://www.example.com/gov/logo.png");
        data.put("fromText", "服务由支付宝政务提供");
        data.put("inValidTimestamp", String.valueOf(System.currentTimeMillis() + 24L * 3600 * 1000));
        return data;
    }

    /** "从 A 到 B 的火车", "A到B机票": the two cities and the means. */
    private static final java.util.regex.Pattern TRIP =
            java.util.regex.Pattern.compile("^(?:从)?(\\S+?)到(\\S+?)的?(火车|高铁|动车|飞机|机票|航班)");

    /** Tomorrow's first service from one city to the other: its number, times and fare follow from the cities. */
    private static Map<String, Object> trip(String from, String to, boolean train) {
        int h = Math.abs((from + to).hashCode());
        int minutes = 60 + h % 300;
        java.time.LocalDateTime dep = java.time.LocalDate.now().plusDays(1).atTime(7 + h % 4, (h % 6) * 10);
        java.time.LocalDateTime arr = dep.plusMinutes(minutes);
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        String[] week = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        Map<String, Object> segment = new LinkedHashMap<>();
        segment.put("transportType", train ? "火车" : "飞机");
        segment.put("depDateTime", dep.format(f));
        segment.put("arrDateTime", arr.format(f));
        segment.put("arrTime", arr.format(java.time.format.DateTimeFormatter.ofPattern("MM-dd")));
        segment.put("depWeekAbbrName", week[dep.getDayOfWeek().getValue() - 1]);
        segment.put("arrWeekAbbrName", week[arr.getDayOfWeek().getValue() - 1]);
        segment.put("depCityName", from);
        segment.put("arrCityName", to);
        segment.put("depStationShortName", from + (train ? "站" : "机场"));
        segment.put("arrStationShortName", to + (train ? "站" : "机场"));
        segment.put("marketingTransportName", train ? "" : "航空");
        segment.put("marketingTransportNo", (train ? "G" : "CA") + (100 + h % 900));
        segment.put("duration", minutes + "分钟");
        segment.put("descCode", 0);
        Map<String, Object> journey = new LinkedHashMap<>();
        journey.put("segments", List.of(segment));
        journey.put("totalDuration", minutes + "分钟");
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("journeys", List.of(journey));
        item.put("adultPrice", "¥" + (train ? 100 + minutes : 400 + minutes * 2));
        item.put("jumpUrl", "https://www.example.com/trip?from="
                + java.net.URLEncoder.encode(from, StandardCharsets.UTF_8) + "&to="
                + java.net.URLEncoder.encode(to, StandardCharsets.UTF_8));
        // The question the agent asks on booking (A2A): the card's booking button asks it in the chat.
        item.put("implicitParams", "{\"query\":\"帮我订" + from + "到" + to + "最早的那一班\"}");
        return item;
    }

    void answer(HttpExchange exchange, JsonObject request) throws IOException {
        String question = AppStandInServer.string(request, "query");
        String sessionId = AppStandInServer.string(request, "sessionId");
        String requestId = AppStandInServer.string(request, "reqId");
        int turn;
        synchronized (asked) {
            if (!asked.containsKey(sessionId)) {
                sessionId = "qc-" + Integer.toHexString((question + System.nanoTime()).hashCode()) + "-" + asked.size();
            }
            turn = asked.merge(sessionId, 1, Integer::sum);
        }
        String answer = AppStandInServer.answerTo(question, turn);
        Map<String, Object> card = cardFor(question, "card" + turn);
        if (card != null) {
            int end = answer.indexOf("\n\n");
            answer = answer.substring(0, end) + "\n\n[(" + card.get("source_seq") + ")]" + answer.substring(end);
        }

        exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(200, 0);
        com.google.gson.Gson gson = new GsonBuilder().serializeNulls().create();
        try (OutputStream os = exchange.getResponseBody()) {
            int parts = Math.min(4, Math.max(1, answer.length() / 8));
            for (int i = 1; i <= parts; i++) {
                Map<String, Object> message = new LinkedHashMap<>();
                message.put("type", "text/plain");
                message.put("meta", null);
                int cut = answer.length() * i / parts;
                int tag = answer.lastIndexOf("[(", cut);
                if (tag >= 0 && answer.indexOf(")]", tag) >= cut) {
                    cut = answer.indexOf(")]", tag) + 2;
                }
                message.put("content", answer.substring(0, cut));
                message.put("status", i == parts ? "complete" : "receiving");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("reqId", requestId);
                data.put("sessionId", sessionId);
                if (card == null) {
                    data.put("messages", List.of(message));
                } else {
                    Map<String, Object> cards = new LinkedHashMap<>();
                    cards.put("type", "multi_load/iframe");
                    cards.put("meta", null);
                    cards.put("content", gson.toJson(List.of(card)));
                    cards.put("status", message.get("status"));
                    data.put("messages", List.of(cards, message));
                }
                String frame = "event: message\ndata: " + gson.toJson(Map.of("data", data)) + "\n\n";
                os.write(frame.getBytes(StandardCharsets.UTF_8));
                os.flush();
            }
        }
    }
}
