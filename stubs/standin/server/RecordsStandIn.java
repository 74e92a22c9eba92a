/*
 * Stand-in for the recording records API of the app's server (part of AppStandInServer): the
 * list of a user's saved records ("/efficiency/records/list": statusList, scenarioList, number,
 * size -> {total, unReadTotal, batchRecord:[{batchId, gmtCreate, recordList:[record]}]}, one
 * record a batch, newest first) and their deletion ("/efficiency/records/delete": taskList ->
 * whether any was removed). Records are kept in memory while the server runs; none is made here,
 * so a fresh server lists none.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RecordsStandIn {
    /** The saved records, oldest first; each a map of the fields the app's Record reads. */
    private final List<Map<String, Object>> records = new ArrayList<>();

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
