/*
 * Stand-in for the recording API of the app's server (part of AppStandInServer).
 *
 * The records: the list of a user's saved records ("/efficiency/records/list": statusList,
 * scenarioList, number, size -> {total, unReadTotal, batchRecord:[{batchId, gmtCreate,
 * recordList:[record]}]}, one record a batch, newest first) and their deletion
 * ("/efficiency/records/delete": taskList -> whether any was removed), answered in
 * AppStandInServer's envelope.
 *
 * The recording ("/efficiency/recording/...", in the envelope the recording page reads, with
 * code "0"): create ({tag:{showName}, taskType} -> {recordId, genRecordId, meetingId,
 * meetingJoinUrl}: a record in progress, recordStatus 30, joined at the meeting transcription
 * service, MeetingTranscriptionStandIn); stop ({meetingId}: the record ends, recordStatus 40 and
 * pause 2, so the list opens its summary); info and transResult of an unfinished record
 * ({transId}: its meeting and its transcript, to go on with it); translationResult (the
 * transcript's translation); config/update (its translation switch); name/modify (its title); the
 * summary templates (template/list) and the ones chosen (template/history: updateTransTemplateIdHistory
 * keeps {templateId, time}, getTransTemplateIdHistory lists them, latest first); equity/gain (the
 * day's free recording time: true the first time a day). A record's duration is the audio that its
 * meeting heard; its content stays empty, nothing being recognised here. Everything is kept in memory
 * while the server runs.
 */
package standin.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RecordsStandIn {
    /** The saved records, oldest first; each a map of the fields the app's Record reads. */
    private final List<Map<String, Object>> records = new ArrayList<>();
    /** Each record's meeting: what the recording page reads of it, by meetingId. */
    private final Map<String, Map<String, Object>> meetings = new LinkedHashMap<>();
    /** Audio bytes that each meeting heard, and their rate (bytes a second). */
    private final Map<String, long[]> heard = new LinkedHashMap<>();
    /** The summary templates chosen, latest first: {templateId, time}. */
    private final List<Map<String, Object>> templateHistory = new ArrayList<>();
    /** The days on which the daily recording time was given. */
    private final Set<String> equityDays = new LinkedHashSet<>();
    private MeetingTranscriptionStandIn transcription;
    private int made;

    /** The summary cards a template is made of: key, name. */
    private static final String[][] CARDS = {
            {"fullSummary", "全文概要"}, {"generalMeetingBasicInfo", "会议信息"}, {"chapters", "章节速览"},
            {"keyPoints", "要点回顾"}, {"keywords", "关键词"}, {"speakers", "发言总结"}, {"qa", "问答回顾"},
            {"todo", "待办事项"}, {"decisions", "会议结论"}, {"questions", "课后问题"},
    };

    /** The summary templates: templateId, name, type, colour, its cards' keys. */
    private static final String[][] TEMPLATES = {
            {"1", "通用记录", "general", "EEF2FF", "fullSummary chapters keyPoints"},
            {"2", "会议纪要", "meeting", "E8F7EE", "generalMeetingBasicInfo fullSummary decisions todo speakers"},
            {"3", "课堂笔记", "class", "FFF5E6", "fullSummary keyPoints keywords questions"},
            {"4", "智能速览", "smart", "F3EEFF", "fullSummary keywords chapters speakers qa"},
            {"5", "访谈整理", "interview", "FFEFF0", "fullSummary qa speakers keywords"},
    };

    /** Whether the path is one of the recording's, which handle() answers. */
    static boolean handlesRecording(String path) {
        return path.toLowerCase(java.util.Locale.ROOT).contains("/efficiency/recording/");
    }

    /** Answers a recording call in the envelope its callers read (code "0" on success). */
    void handle(HttpExchange exchange, JsonObject request) throws IOException {
        String path = exchange.getRequestURI().getPath().toLowerCase(java.util.Locale.ROOT);
        Object data = recording(path.substring(path.indexOf("/efficiency/recording/") + "/efficiency/recording/".length()), request);
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("success", data != null);
        envelope.put("failed", data == null);
        envelope.put("code", data != null ? "0" : "NOT_FOUND");
        envelope.put("message", data != null ? "success" : "no such recording");
        envelope.put("errorCode", data != null ? null : "NOT_FOUND");
        envelope.put("errorMsg", null);
        envelope.put("requestId", Long.toHexString(System.nanoTime()));
        envelope.put("data", data);
        byte[] out = new GsonBuilder().serializeNulls().create().toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized Object recording(String call, JsonObject request) {
        switch (call) {
            case "create":
                return create(request);
            case "stop": {
                Map<String, Object> meeting = meetings.get(AppStandInServer.string(request, "meetingId"));
                if (meeting == null) {
                    return null;
                }
                Map<String, Object> record = recordOf(meeting);
                meeting.put("meetingStatus", 2);
                meeting.put("meetingReconnectionStatus", false);
                if (record != null) {
                    record.put("recordStatus", 40);
                    record.put("meetingStatus", 2);
                    record.put("pause", 2);
                }
                return Map.of("meetingId", meeting.get("meetingId"));
            }
            case "info":
                return meetingOfTrans(AppStandInServer.string(request, "transId"));
            case "transresult": {
                Map<String, Object> meeting = meetingOfTrans(AppStandInServer.string(request, "transId"));
                Map<String, Object> record = meeting == null ? null : recordOf(meeting);
                if (record == null) {
                    return null;
                }
                Map<String, Object> tag = new LinkedHashMap<>();
                tag.put("showName", record.get("recordTitle"));
                tag.put("lang", meeting.get("lang"));
                tag.put("translateSwitch", String.valueOf(meeting.get("translateSwitch")));
                tag.put("transTargetValue", meeting.get("transTargetValue"));
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("taskId", record.get("taskId"));
                result.put("transId", record.get("genRecordId"));
                result.put("tag", tag);
                result.put("result", "{\"pg\":[]}");
                result.put("wordCount", 0);
                result.put("duration", record.get("recordDuration"));
                result.put("status", record.get("recordStatus"));
                result.put("showTime", record.get("gmtCreate"));
                result.put("serverCurrentTime", System.currentTimeMillis());
                return result;
            }
            case "translationresult": {
                Map<String, Object> meeting = meetingOfTrans(AppStandInServer.string(request, "transId"));
                if (meeting == null) {
                    return null;
                }
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("transId", meeting.get("transId"));
                result.put("status", "finished");
                result.put("docVersion", AppStandInServer.string(request, "targetLanguage"));
                result.put("translatedDoc", "{\"pg\":[]}");
                return result;
            }
            case "config/update": {
                Map<String, Object> meeting = meetingOfTrans(AppStandInServer.string(request, "transId"));
                JsonObject tag = request.has("tag") && request.get("tag").isJsonObject() ? request.getAsJsonObject("tag") : new JsonObject();
                if (meeting == null) {
                    return null;
                }
                String on = AppStandInServer.string(tag, "translateSwitch");
                meeting.put("translateSwitch", "1".equals(on) ? 1 : 0);
                meeting.put("transTargetValue", (int) AppStandInServer.number(tag, "transTargetValue"));
                return true;
            }
            case "name/modify": {
                String name = AppStandInServer.string(request, "name").trim();
                for (Map<String, Object> record : records) {
                    if (!name.isEmpty() && record.get("recordId").equals(AppStandInServer.string(request, "recordId"))) {
                        record.put("recordTitle", name);
                        meetings.get(String.valueOf(record.get("meetingId"))).put("showName", name);
                        return true;
                    }
                }
                return null;
            }
            case "template/list":
                return templates();
            case "template/history":
                return templateHistory(request);
            case "equity/gain":
                return equityDays.add(LocalDate.now() + " " + AppStandInServer.string(request, "equityType"));
            default:
                return null;
        }
    }

    private Map<String, Object> create(JsonObject request) {
        if (transcription == null) {
            transcription = MeetingTranscriptionStandIn.startFor(this);
        }
        long now = System.currentTimeMillis();
        made++;
        String meetingId = String.valueOf(1000 + made);
        String transId = "trans-" + Long.toHexString(now) + "-" + made;
        String recordId = "rec-" + Long.toHexString(now) + "-" + made;
        JsonObject tag = request.has("tag") && request.get("tag").isJsonObject() ? request.getAsJsonObject("tag") : new JsonObject();
        String title = AppStandInServer.string(tag, "showName");
        String taskType = AppStandInServer.string(request, "taskType");

        Map<String, Object> meeting = new LinkedHashMap<>();
        meeting.put("meetingId", meetingId);
        meeting.put("transId", transId);
        meeting.put("recordId", recordId);
        meeting.put("meetingJoinUrl", transcription.joinUrl(meetingId));
        meeting.put("showName", title);
        meeting.put("lang", "cn");
        meeting.put("meetingStatus", 1);
        meeting.put("meetingReconnectionStatus", true);
        meeting.put("translateSwitch", 0);
        meeting.put("transTargetValue", 0);
        meeting.put("transStatus", 0);
        meeting.put("chooseTransResult", false);
        meetings.put(meetingId, meeting);

        Map<String, Object> record = new LinkedHashMap<>();
        record.put("recordId", recordId);
        record.put("genRecordId", transId);
        record.put("taskId", transId);
        record.put("batchId", "batch-" + recordId);
        record.put("meetingId", meetingId);
        record.put("recordTitle", title);
        record.put("recordContent", "");
        record.put("recordStatus", 30);
        record.put("meetingStatus", 1);
        record.put("pause", 0);
        record.put("taskType", taskType.isEmpty() ? "meeting" : taskType);
        record.put("terminal", AppStandInServer.string(request, "bizTerminal"));
        record.put("recordType", "realtime");
        record.put("recordLang", "cn");
        record.put("gmtCreate", now);
        record.put("sortId", now);
        record.put("recordDuration", 0L);
        records.add(record);

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("recordId", recordId);
        data.put("genRecordId", transId);
        data.put("meetingId", meetingId);
        data.put("paasMeetingId", "paas-" + meetingId);
        data.put("meetingJoinUrl", meeting.get("meetingJoinUrl"));
        return data;
    }

    /** Audio that a meeting's connection sent: the record's duration grows by its length. */
    synchronized void heard(String meetingId, int bytes, int sampleRate) {
        long[] count = heard.computeIfAbsent(meetingId, id -> new long[1]);
        count[0] += bytes;
        Map<String, Object> meeting = meetings.get(meetingId);
        Map<String, Object> record = meeting == null ? null : recordOf(meeting);
        if (record != null) {
            record.put("recordDuration", count[0] / (2L * Math.max(1, sampleRate)));
        }
    }

    private Map<String, Object> recordOf(Map<String, Object> meeting) {
        for (Map<String, Object> record : records) {
            if (record.get("recordId").equals(meeting.get("recordId"))) {
                return record;
            }
        }
        return null;
    }

    private Map<String, Object> meetingOfTrans(String transId) {
        for (Map<String, Object> meeting : meetings.values()) {
            if (meeting.get("transId").equals(transId) && recordOf(meeting) != null) {
                return meeting;
            }
        }
        return null;
    }

    /** The summary templates, each with its cards; the one chosen last is selected. */
    private List<Object> templates() {
        Object last = templateHistory.isEmpty() ? null : templateHistory.get(0).get("templateId");
        List<Object> list = new ArrayList<>();
        for (String[] t : TEMPLATES) {
            List<Object> cards = new ArrayList<>();
            StringBuilder preview = new StringBuilder();
            for (String key : t[4].split(" ")) {
                for (String[] card : CARDS) {
                    if (card[0].equals(key)) {
                        Map<String, Object> c = new LinkedHashMap<>();
                        c.put("cardId", t[0] + "-" + key);
                        c.put("cardName", card[1]);
                        c.put("cardIcon", "https://img.example/recording/card/" + key + ".png");
                        c.put("cardType", key);
                        c.put("subCardContents", new ArrayList<>());
                        cards.add(c);
                        preview.append(preview.length() == 0 ? "" : "、").append(card[1]);
                    }
                }
            }
            Map<String, Object> template = new LinkedHashMap<>();
            template.put("templateId", Long.parseLong(t[0]));
            template.put("templateName", t[1]);
            template.put("templateType", t[2]);
            template.put("templateLeftIcon", "https://img.example/recording/template/" + t[2] + ".png");
            template.put("templateRightIcon", "");
            template.put("backgroundColor", t[3]);
            template.put("templateContentPreview", preview.toString());
            template.put("isSelected", last != null && last.equals(Long.parseLong(t[0])));
            template.put("cardContents", cards);
            list.add(template);
        }
        return list;
    }

    private Object templateHistory(JsonObject request) {
        if ("updateTransTemplateIdHistory".equals(AppStandInServer.string(request, "action"))) {
            JsonObject chosen = request.has("transTemplateIdCO") && request.get("transTemplateIdCO").isJsonObject()
                    ? request.getAsJsonObject("transTemplateIdCO") : new JsonObject();
            long id = AppStandInServer.number(chosen, "templateId");
            boolean known = false;
            for (String[] t : TEMPLATES) {
                known |= Long.parseLong(t[0]) == id;
            }
            if (!known) {
                return null;
            }
            templateHistory.removeIf(h -> h.get("templateId").equals(id));
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("templateId", id);
            entry.put("time", AppStandInServer.number(chosen, "time"));
            templateHistory.add(0, entry);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("transTemplateIdCOList", new ArrayList<>(templateHistory));
        return data;
    }

    /** Answers a path under /efficiency/records/, or returns null for any other path. */
    synchronized Object answer(String path, JsonObject request) {
        if (path.endsWith("/efficiency/records/list")) {
            List<Map<String, Object>> matching = new ArrayList<>();
            for (int i = records.size() - 1; i >= 0; i--) {
                Map<String, Object> r = records.get(i);
                if (contains(request.get("statusList"), String.valueOf(r.get("recordStatus")))
                        && contains(request.get("scenarioList"), String.valueOf(r.get("taskType")))) {
                    matching.add(r);
                }
            }
            int size = Math.max(1, intOf(request, "size", 10));
            int from = (Math.max(1, intOf(request, "number", 1)) - 1) * size;
            List<Object> batches = new ArrayList<>();
            for (int i = from; i < matching.size() && i < from + size; i++) {
                Map<String, Object> r = matching.get(i);
                Map<String, Object> batch = new LinkedHashMap<>();
                batch.put("batchId", r.get("batchId"));
                batch.put("gmtCreate", r.get("gmtCreate"));
                batch.put("recordList", List.of(r));
                batches.add(batch);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", matching.size());
            data.put("unReadTotal", 0);
            data.put("batchRecord", batches);
            return data;
        }
        if (path.endsWith("/efficiency/records/delete")) {
            boolean removed = false;
            JsonElement ids = request.get("taskList");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    removed |= records.removeIf(r -> id.getAsString().equals(r.get("taskId")));
                }
            }
            return removed;
        }
        return null;
    }

    private static boolean contains(JsonElement list, String value) {
        if (list == null || !list.isJsonArray()) {
            return true;
        }
        for (JsonElement e : (JsonArray) list) {
            if (value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static int intOf(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? fallback : e.getAsInt();
        } catch (RuntimeException ex) {
            return fallback;
        }
    }
}
