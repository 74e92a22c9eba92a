/*
 * Stand-in for the assistant service of the app's server (part of AppStandInServer): the user's
 * helpers (the assistant's looks, "/assistant/api/helper/..."), their preset templates, the image
 * styles ("/assistant/api/image/style/list"), the voice settings ("/assistant/api/voice/...") and
 * the voice of the helper in use ("/assistant/api/official/helper/effect/voice/config"), and the
 * voice chat's characters with the user's pick ("/setting/character/config", ".../update"). What the
 * user creates, changes, picks and deletes is kept while the server runs: one official helper,
 * then the user's own in the order made; the picked one is the helper in use. Pictures (avatars,
 * templates, styles) are served at GET /assistant/api/avatar/NAME.png as a small PNG of one colour
 * computed from the name. The helpers' share calls stay with AppStandInServer.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class AssistantStandIn {
    private static final String PREFIX = "/assistant/api/";
    private static final String AVATAR = PREFIX + "avatar/";
    private static final String CHARACTER = "/setting/character/";
    private static final String OFFICIAL_ID = "helper-official";
    /** The preset looks that the create page offers, and the styles an avatar can be drawn in. */
    private static final String[] LOOKS = {"知性", "活力", "温柔", "沉稳"};
    private static final String[] STYLES = {"写实", "动漫", "水彩", "像素"};
    /** The steps of making an avatar (upload, detect, stylize, cut): the seconds each takes. */
    private static final int[] STAGES = {2, 3, 5, 2};

    private static final class Helper {
        final String helperId;
        final String type;
        String name;
        String designation = "";
        String persona = "";
        String voiceCode;
        String voiceName;
        String voiceType;
        String templateId;
        String avatarName;

        Helper(String helperId, String type, String name) {
            this.helperId = helperId;
            this.type = type;
            this.name = name;
            this.avatarName = helperId;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Helper> helpers = new LinkedHashMap<>();
    /** The names of every helper the user made, deleted ones too. */
    private final Set<String> madeNames = new LinkedHashSet<>();
    /** The user's voice settings by configKey (the speed under "voiceConfig"). */
    private final Map<String, String> voiceConfig = new LinkedHashMap<>();
    private String inUse = OFFICIAL_ID;
    /** The voice chat's characters (code, name) and the code of the one the user picked. */
    private static final String[][] CHARACTERS = {{"female_new", "女声"}, {"male_new", "男声"}, {"pure_new", "中性"}};
    private String character = CHARACTERS[0][0];
    private int made;

    AssistantStandIn() {
        helpers.put(OFFICIAL_ID, new Helper(OFFICIAL_ID, "official", "默认助手"));
    }

    static boolean handles(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.startsWith(PREFIX + "helper/") && !p.contains("/helper/share/")
                || p.startsWith(PREFIX + "image/style/") || p.startsWith(PREFIX + "voice/")
                || p.startsWith(PREFIX + "official/helper/effect/") || p.startsWith(AVATAR)
                || p.startsWith(CHARACTER);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
        if (path.startsWith(AVATAR)) {
            CloudDriveStandIn.send(exchange, 200, MiniSeriesStandIn.cover(path.hashCode()), "image/png");
            return;
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null ? "127.0.0.1" : host);
        JsonObject request = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            envelope.put("data", path.startsWith(CHARACTER) ? character(path, request, base)
                    : answer(path.substring(PREFIX.length()), request, base));
            envelope.put("success", true);
            envelope.put("errorMsg", null);
        } catch (IllegalArgumentException refused) {
            envelope.put("data", null);
            envelope.put("success", false);
            envelope.put("errorMsg", refused.getMessage());
        }
        envelope.put("failed", !(Boolean) envelope.get("success"));
        envelope.put("errorCode", (Boolean) envelope.get("success") ? null : "INVALID_PARAM");
        CloudDriveStandIn.send(exchange, 200, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8),
                "application/json; charset=utf-8");
    }

    /** The answer's data for a path under /assistant/api/; a refusal throws with its message. */
    private Object answer(String path, JsonObject request, String base) {
        switch (path) {
            case "helper/list":
                List<Object> list = new ArrayList<>();
                for (Helper h : helpers.values()) {
                    list.add(bean(h, base));
                }
                return list;
            case "helper/detail":
                return detail(find(request), base);
            case "helper/save":
                return save(find(request), request).helperId;
            case "helper/initialize":
                return initialize(request);
            case "helper/confirm":
                inUse = find(request).helperId;
                return null;
            case "helper/delete":
                Helper gone = find(request);
                if (!"custom".equals(gone.type)) {
                    throw new IllegalArgumentException("官方形象不能删除");
                }
                helpers.remove(gone.helperId);
                if (gone.helperId.equals(inUse)) {
                    inUse = OFFICIAL_ID;
                }
                return null;
            case "helper/template/list":
                List<Object> templates = new ArrayList<>();
                for (int i = 0; i < LOOKS.length; i++) {
                    templates.add(template(i, base));
                }
                return map("preSetTemplate", templates);
            case "helper/config":
                List<Integer> stages = new ArrayList<>();
                for (int s : STAGES) {
                    stages.add(s);
                }
                List<Object> texts = new ArrayList<>();
                for (String look : LOOKS) {
                    texts.add(map("text", "你好，我想用自己的声音和" + look + "的你聊聊今天的事。"));
                }
                Map<String, Object> config = map("groupGuide", null);
                config.put("uploadStages", stages);
                config.put("voiceText", texts);
                config.put("historyTags", new ArrayList<>(madeNames));
                return config;
            case "helper/humanization/count":
                // No digital human is made here: none was used, none remains.
                Map<String, Object> count = map("remain", 0);
                count.put("used", 0);
                return count;
            case "helper/persona/expand":
                String name = AppStandInServer.string(request, "name");
                String persona = AppStandInServer.string(request, "persona");
                String designation = AppStandInServer.string(request, "designation");
                return "你是" + (name.isEmpty() ? helpers.get(OFFICIAL_ID).name : name) + "，"
                        + (designation.isEmpty() ? "" : "称呼用户为" + designation + "，")
                        + (persona.isEmpty() ? "耐心地回答用户的问题。" : persona + "。回答时始终保持这个设定。");
            case "image/style/list":
                List<Object> styles = new ArrayList<>();
                for (int i = 0; i < STYLES.length; i++) {
                    Map<String, Object> style = map("code", "style-" + (i + 1));
                    style.put("name", STYLES[i]);
                    style.put("image", base + AVATAR + "style-" + (i + 1) + ".png");
                    style.put("selected", false);
                    styles.add(style);
                }
                return map("styleList", styles);
            case "voice/config/query":
                String key = AppStandInServer.string(request, "configKey");
                Map<String, Object> query = map("configKey", key);
                query.put("configValue", voiceConfig.get(key));
                return query;
            case "voice/config/update":
                voiceConfig.put(AppStandInServer.string(request, "configKey"), AppStandInServer.string(request, "configValue"));
                return null;
            case "voice/resource/list":
            case "voice/resource/query":
                // The user's copied voices: a copy needs its recorded sample to be trained, which
                // nothing does here, so there are none.
                return new ArrayList<>();
            case "official/helper/effect/voice/config":
                Helper used = helpers.get(inUse);
                if (used.voiceCode == null) {
                    return null;
                }
                Map<String, Object> voice = map("code", used.voiceCode);
                voice.put("name", used.voiceName);
                voice.put("voiceFrom", used.voiceType);
                return voice;
            default:
                return null;
        }
    }

    /** The characters and the one picked (".../config"), or a pick kept (".../update"). */
    private Object character(String path, JsonObject request, String base) {
        if (path.endsWith("/update")) {
            String code = AppStandInServer.string(request, "character");
            for (String[] c : CHARACTERS) {
                if (c[0].equals(code)) {
                    character = code;
                    return true;
                }
            }
            throw new IllegalArgumentException("角色不存在");
        }
        List<Object> list = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String[] c : CHARACTERS) {
            Map<String, Object> config = map("code", c[0]);
            config.put("name", c[1]);
            config.put("value", c[1]);
            config.put("characterSettingAvatarUrl", base + AVATAR + "character-" + c[0] + ".png");
            config.put("avatarUrl", base + AVATAR + "character-" + c[0] + ".png");
            config.put("choosed", c[0].equals(character));
            config.put("gender", c[0].substring(0, c[0].indexOf('_')));
            list.add(config);
            names.add(c[1]);
        }
        Map<String, Object> data = map("character", character);
        data.put("autoInterrupted", true);
        data.put("officialPersonalities", names);
        data.put("officialCharacterList", list);
        return data;
    }

    private Helper find(JsonObject request) {
        Helper h = helpers.get(AppStandInServer.string(request, "helperId"));
        if (h == null) {
            throw new IllegalArgumentException("形象不存在");
        }
        return h;
    }

    /** Takes the designation, persona, name and voice that the request gives. */
    private Helper save(Helper h, JsonObject request) {
        if (request.has("designation")) {
            h.designation = AppStandInServer.string(request, "designation");
        }
        if (request.has("persona")) {
            h.persona = AppStandInServer.string(request, "persona");
        }
        if (!AppStandInServer.string(request, "name").isEmpty()) {
            h.name = AppStandInServer.string(request, "name");
        }
        String voiceCode = AppStandInServer.string(request, "voiceCode");
        if (!voiceCode.isEmpty()) {
            h.voiceCode = voiceCode;
            h.voiceType = AppStandInServer.string(request, "voiceType");
            String voiceName = AppStandInServer.string(request, "voiceName");
            h.voiceName = voiceName.isEmpty() ? voiceCode : voiceName;
        }
        return h;
    }

    /**
     * A helper made (or, with a helperId, made again) from a preset template or from the user's
     * cut picture; an official helper made again becomes the user's own. Answers its id.
     */
    private String initialize(JsonObject request) {
        String templateId = AppStandInServer.string(request, "templateId");
        int look = templateId.startsWith("template-") ? parseIndex(templateId.substring("template-".length())) : -1;
        String picture = AppStandInServer.string(request, "croppedImage");
        if (picture.isEmpty()) {
            picture = AppStandInServer.string(request, "clearImage");
        }
        if (look < 0 && picture.isEmpty()) {
            throw new IllegalArgumentException("请先选择形象");
        }
        Helper h = helpers.get(AppStandInServer.string(request, "helperId"));
        if (h == null || !"custom".equals(h.type)) {
            made++;
            String id = "helper-" + made;
            String name = look >= 0 ? LOOKS[look] + "助手" : "我的形象 " + made;
            Helper fresh = new Helper(id, "custom", name);
            if (h != null) {
                fresh.designation = h.designation;
                fresh.persona = h.persona;
                fresh.voiceCode = h.voiceCode;
                fresh.voiceName = h.voiceName;
                fresh.voiceType = h.voiceType;
            }
            h = fresh;
            helpers.put(id, h);
            madeNames.add(name);
        }
        if (look >= 0) {
            h.templateId = templateId;
            h.avatarName = templateId;
            h.persona = "一个" + LOOKS[look] + "的助手";
        } else {
            h.avatarName = h.helperId + "-" + Integer.toHexString(picture.hashCode());
        }
        save(h, request);
        return h.helperId;
    }

    private Map<String, Object> bean(Helper h, String base) {
        Map<String, Object> bean = map("helperId", h.helperId);
        bean.put("name", h.name);
        bean.put("designation", h.designation);
        bean.put("persona", h.persona);
        bean.put("type", h.type);
        bean.put("official", "official".equals(h.type));
        bean.put("selected", h.helperId.equals(inUse));
        bean.put("effect", h.helperId.equals(inUse) ? 1 : 0);
        bean.put("avatar", base + AVATAR + h.avatarName + ".png");
        bean.put("avatarCode", h.avatarName);
        bean.put("allowChangeAvatar", true);
        bean.put("allowHumanization", false);
        bean.put("alreadyGen", false);
        return bean;
    }

    private Map<String, Object> detail(Helper h, String base) {
        Map<String, Object> detail = map("helperId", h.helperId);
        detail.put("name", h.name);
        detail.put("designation", h.designation);
        detail.put("persona", h.persona);
        detail.put("voiceCode", h.voiceCode);
        detail.put("voiceName", h.voiceName);
        detail.put("voiceType", h.voiceType);
        detail.put("avatar", base + AVATAR + h.avatarName + ".png");
        detail.put("allowChangeAvatar", true);
        return detail;
    }

    private static Map<String, Object> template(int i, String base) {
        Map<String, Object> t = map("templateId", "template-" + (i + 1));
        t.put("title", LOOKS[i]);
        t.put("url", base + AVATAR + "template-" + (i + 1) + ".png");
        t.put("designation", "");
        t.put("persona", "一个" + LOOKS[i] + "的助手");
        return t;
    }

    private static int parseIndex(String n) {
        try {
            int i = Integer.parseInt(n) - 1;
            return i >= 0 && i < LOOKS.length ? i : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static JsonObject parse(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
