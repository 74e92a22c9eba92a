/*
 * Stand-in for the chat model configuration of the app's server (part of AppStandInServer): the
 * models that the main chat's model button offers, for a guest (".../chat/config/getModelSeries")
 * and for a signed-in user (".../chat/config/models"), both asked with {configType,
 * interactionScene}. The answer is a list of one model series, {modelSeries, version, canShow,
 * params: [{modelName, modelCode, describe, icon, picked, defaultModel, changeType}]}: the models
 * of this server that serve the asked scene, the first of them the default (and picked, no other
 * choice being known here); the version is derived from the models listed, so it changes when they
 * do. The app sends the chosen model's modelName with each question (params.specifiedModel).
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ModelSeriesStandIn {
    /** This server's models: modelName, modelCode, what it is for, the scenes it serves. */
    private static final String[][] MODELS = {
            {"standin-auto", "Auto", "按问题自动选择回答方式", "all_chat text_chat"},
            {"standin-fast", "Fast", "回答更快，适合日常问答", "all_chat text_chat"},
            {"standin-deep", "Deep", "先思考再回答，适合复杂问题", "all_chat"},
    };

    private ModelSeriesStandIn() {
    }

    /** Whether the (lower-cased) path asks for the chat's models. */
    static boolean handles(String path) {
        return path.endsWith("/chat/config/getmodelseries") || path.endsWith("/chat/config/models");
    }

    static Object answer(JsonObject request) {
        String configType = AppStandInServer.string(request, "configType");
        String scene = AppStandInServer.string(request, "interactionScene");
        if (scene.isEmpty()) {
            scene = "all_chat";
        }
        List<Object> params = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        for (String[] model : MODELS) {
            if (!List.of(model[3].split(" ")).contains(scene)) {
                continue;
            }
            boolean first = params.isEmpty();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("modelName", model[0]);
            item.put("modelCode", model[1]);
            item.put("describe", model[2]);
            item.put("icon", "https://img.example/model/" + model[0] + ".png");
            item.put("picked", first);
            item.put("defaultModel", first);
            item.put("changeType", null);
            params.add(item);
            names.append(model[0]).append(' ');
        }
        Map<String, Object> series = new LinkedHashMap<>();
        series.put("modelSeries", (configType.isEmpty() ? "MAIN_CHAT" : configType).toLowerCase(Locale.ROOT) + "/" + scene);
        series.put("version", Integer.toHexString(names.toString().hashCode()));
        series.put("canShow", !params.isEmpty());
        series.put("params", params);
        return Collections.singletonList(series);
    }
}
