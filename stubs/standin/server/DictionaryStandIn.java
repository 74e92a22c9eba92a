/*
 * Stand-in for the dictionary tool of the app's API server (POST .../dialog/tool/dictionary/stream,
 * the body {arguments: {word, sourceLanguage, targetLanguage, tab}, systemParams, toolName}), which
 * the dictionary card's detail page asks. No dictionary can be had here, so each answer is computed
 * from the request, as a text/event-stream whose events' data are {success, httpCode, failed, data:
 * {payload: ...}}:
 * - without tab: one event, the word's card (the word, the asked target language, the word's
 *   letters as its meaning) and one AI tab ("explain");
 * - with tab (a JSON list of tab keys as a string): the first tab's explanation, growing over a few
 *   events (the word, its length, the languages it goes between); then the stream ends.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DictionaryStandIn {
    private final Gson gson = new Gson();

    static boolean handles(String lowerPath) {
        return lowerPath.endsWith("/dialog/tool/dictionary/stream");
    }

    void answer(HttpExchange exchange, JsonObject request) throws IOException {
        JsonObject arguments = request.has("arguments") && request.get("arguments").isJsonObject()
                ? request.getAsJsonObject("arguments") : new JsonObject();
        String word = text(arguments, "word");
        String source = text(arguments, "sourceLanguage");
        String target = text(arguments, "targetLanguage");
        String tab = firstTab(text(arguments, "tab"));

        List<Map<String, Object>> payloads = new ArrayList<>();
        if (tab.isEmpty()) {
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("word", word);
            card.put("language", target);
            card.put("definition", String.join(" ", word.split("")));
            Map<String, Object> payload = new LinkedHashMap<>();
            payload.put("wordCard", card);
            payload.put("aiExplanation", List.of(explain("explain", null)));
            payloads.add(payload);
        } else {
            String full = "**" + word + "**\n\n共 " + word.codePointCount(0, word.length()) + " 个字符，"
                    + "从 " + (source.isEmpty() ? "auto" : source) + " 译为 " + (target.isEmpty() ? "auto" : target) + "。";
            int parts = Math.min(3, Math.max(1, full.length() / 8));
            for (int i = 1; i <= parts; i++) {
                Map<String, Object> payload = new LinkedHashMap<>();
                payload.put("aiExplanation", List.of(explain(tab, full.substring(0, full.length() * i / parts))));
                payloads.add(payload);
            }
        }

        exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream os = exchange.getResponseBody()) {
            int id = 0;
            for (Map<String, Object> payload : payloads) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("payload", payload);
                Map<String, Object> event = new LinkedHashMap<>();
                event.put("success", "true");
                event.put("httpCode", 200);
                event.put("failed", false);
                event.put("data", data);
                os.write(("id: " + (++id) + "\ndata: " + gson.toJson(event) + "\n\n").getBytes(StandardCharsets.UTF_8));
                os.flush();
            }
        }
    }

    private static Map<String, Object> explain(String key, String content) {
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("tabKey", key);
        tab.put("tabName", "AI解释");
        tab.put("tabOrder", 0);
        tab.put("content", content);
        return tab;
    }

    /** The first key of the tab list, which the app sends as a JSON string; "" for none. */
    private static String firstTab(String tabs) {
        if (tabs.isEmpty()) {
            return "";
        }
        try {
            JsonElement list = JsonParser.parseString(tabs);
            if (list.isJsonArray() && list.getAsJsonArray().size() > 0) {
                return list.getAsJsonArray().get(0).getAsString();
            }
        } catch (RuntimeException ignored) {
            // not a list: no tab
        }
        return "";
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
