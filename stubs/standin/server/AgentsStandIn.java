/*
 * Stand-in for the agent API of the app's server (part of AppStandInServer). The agents are the
 * server's catalogue (one helper a sector, "agent-1" ...), answered from what is asked:
 * the discovery list ("/dialog/agent/exploreTabV2": index, pageSize -> {agents: {index, dataSize,
 * hasNext, data}}), an agent's public info ("/dialog/agent/getPublicInfo": agentId -> its name,
 * description, how many chats it has here, its tags), pinning and liking ("/dialog/agent/top/modify",
 * "/dialog/agent/tag/modify": the tags are kept per agent while the server runs), the recently used
 * agents ("/dialog/agent/browse/recentlyUsed": the agents of the chat sessions, newest first), the
 * categories ("/dialog/agent/browse/category/list/v3": one a sector, each with its agents, the one of
 * the latest used agent selected; "exploreTabV2" with a category lists that category's), the agent
 * builder (".../builder/get": its greeting and starters; a builder chat's answer carries the agent's
 * configuration, builderConfig; ".../agent/create" keeps the agent it describes as the user's own,
 * "mine-1" ...), the agents the user created ("/dialog/agent/browse/mine") and a deletion
 * ("/dialog/agent/delete": the agent leaves the recently used list, an own agent is gone). Any other
 * path gets null. An agent's chat configuration (its title row and input) is added by chatConfig.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AgentsStandIn {
    private final String[] sectors;
    /** Each agent's tags ("top", "like"). */
    private final Map<String, Set<String>> tags = new LinkedHashMap<>();
    /** Agents taken off the recently used list. */
    private final Set<String> removed = new LinkedHashSet<>();
    /** The agents the user created, by id: name, description, prologue and suggested questions. */
    private final Map<String, Map<String, Object>> own = new LinkedHashMap<>();

    AgentsStandIn(String[] sectors) {
        this.sectors = sectors;
    }

    /** recentAgentIds: the agent of each chat session, newest first (repeats allowed). */
    synchronized Object answer(String path, JsonObject request, List<String> recentAgentIds) {
        if (path.endsWith("/dialog/agent/exploretabv2")) {
            String category = AppStandInServer.string(request, "category");
            List<Object> all = new ArrayList<>();
            for (int i = 0; i < sectors.length; i++) {
                if (category.isEmpty() || category.equals(sectors[i])) {
                    all.add(discoveryAgent("agent-" + (i + 1)));
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("agents", page(all, (int) AppStandInServer.number(request, "index"), (int) AppStandInServer.number(request, "pageSize")));
            return result;
        }
        if (path.endsWith("/dialog/agent/getpublicinfo")) {
            String id = AppStandInServer.string(request, "agentId");
            if (!known(id)) {
                return null;
            }
            Map<String, Object> info = new LinkedHashMap<>(discoveryAgent(id));
            info.put("broadCategory", index(id) >= 0 ? sectors[index(id)] : "");
            info.put("likeCount", String.valueOf(tags.getOrDefault(id, new LinkedHashSet<>()).contains("like") ? 1 : 0));
            List<Object> questions = new ArrayList<>();
            for (Object q : questions(id)) {
                questions.add(Map.of("content", q));
            }
            info.put("promptRecommendObj", Map.of("content", Map.of("list", questions)));
            int chats = 0;
            for (String agentId : recentAgentIds) {
                if (id.equals(agentId)) {
                    chats++;
                }
            }
            info.put("chatCount", String.valueOf(chats));
            info.put("tag", new ArrayList<>(tags.getOrDefault(id, new LinkedHashSet<>())));
            return info;
        }
        if (path.endsWith("/dialog/agent/top/modify")) {
            return setTag(AppStandInServer.string(request, "agentId"), "top", bool(request, "top"));
        }
        if (path.endsWith("/dialog/agent/tag/modify")) {
            return setTag(AppStandInServer.string(request, "agentId"), AppStandInServer.string(request, "tag"), bool(request, "enable"));
        }
        if (path.endsWith("/dialog/agent/browse/recentlyused")) {
            List<Object> used = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            for (String id : recentAgentIds) {
                if (known(id) && !removed.contains(id) && seen.add(id)) {
                    Map<String, Object> config = new LinkedHashMap<>();
                    config.put("actionUrl", "");
                    Map<String, Object> baseInfo = new LinkedHashMap<>();
                    baseInfo.put("name", name(id));
                    baseInfo.put("description", description(id));
                    baseInfo.put("config", config);
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("agentId", id);
                    bean.put("baseInfo", baseInfo);
                    used.add(bean);
                }
            }
            return page(used, (int) AppStandInServer.number(request, "index"), (int) AppStandInServer.number(request, "pageSize"));
        }
        if (path.endsWith("/dialog/agent/browse/mine")) {
            List<Object> mine = new ArrayList<>();
            for (String id : own.keySet()) {
                mine.add(discoveryAgent(id));
            }
            return page(mine, (int) AppStandInServer.number(request, "index"), (int) AppStandInServer.number(request, "pageSize"));
        }
        if (path.endsWith("/dialog/agent/delete")) {
            String id = AppStandInServer.string(request, "agentId");
            return own.remove(id) != null | (index(id) >= 0 && removed.add(id));
        }
        if (path.endsWith("/dialog/agent/browse/category/list/v3")) {
            return categories(recentAgentIds);
        }
        if (path.endsWith("/dialog/agent/builder/get")) {
            return builder();
        }
        if (path.endsWith("/dialog/agent/create")) {
            return create(request);
        }
        return null;
    }

    /**
     * The categories: one a sector, each with its agents; the sector of the latest used agent is
     * selected (none before any is used).
     */
    private Object categories(List<String> recentAgentIds) {
        int latest = -1;
        for (String id : recentAgentIds) {
            if (index(id) >= 0) {
                latest = index(id);
                break;
            }
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < sectors.length; i++) {
            String icon = "https://img.example/agent/category/" + (i + 1);
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("iconName", sectors[i]);
            config.put("image", icon + ".png");
            config.put("selectedImage", icon + "-selected.png");
            config.put("darkImage", icon + "-dark.png");
            config.put("darkSelectedImage", icon + "-dark-selected.png");
            config.put("url", "");
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("category", sectors[i]);
            category.put("categoryName", sectors[i]);
            category.put("config", config);
            category.put("agents", page(new ArrayList<>(List.of(discoveryAgent("agent-" + (i + 1)))), 0, 0));
            category.put("selectTab", i == latest);
            list.add(category);
        }
        return list;
    }

    /**
     * The builder's greeting, counting the agents the user made, and a starter for each sector
     * that none of them is about yet.
     */
    private Object builder() {
        List<Object> starters = new ArrayList<>();
        for (String sector : sectors) {
            boolean made = false;
            for (Map<String, Object> agent : own.values()) {
                made |= String.valueOf(agent.get("name")).contains(sector) || String.valueOf(agent.get("description")).contains(sector);
            }
            if (!made) {
                Map<String, Object> starter = new LinkedHashMap<>();
                starter.put("phrase", sector + "助手");
                starter.put("prompt", "我想要一个" + sector + "助手，每天和我聊聊" + sector + "方面的新鲜事");
                starters.add(starter);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("prologue", own.isEmpty() ? "我可以帮你创建智能体，请问你想要一个什么样的智能体？"
                : "你已创建了 " + own.size() + " 个智能体，还想要一个什么样的？");
        data.put("builderStarter", starters);
        return data;
    }

    /**
     * Adds to the last answer event of a builder chat the configuration of the agent it describes
     * (a finished "config" content, its JSON text): named and described after the session's first
     * question, greeting with its name, suggesting the latest question; complete (percent 100)
     * from the first.
     */
    static void builderConfig(Map<String, Object> event, String first, String latest) {
        String name = first.replaceAll("^.*?(一个|一位)", "").replaceAll("[，,。！!？?].*$", "");
        name = name.isEmpty() ? "我的智能体" : name.substring(0, Math.min(12, name.length()));
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("name", name);
        config.put("description", first);
        config.put("prologue", "你好，我是" + name + "，有什么可以帮你？");
        config.put("promptRecommend", List.of(latest));
        config.put("percent", 100);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("role", "assistant");
        content.put("contentType", "config");
        content.put("content", new com.google.gson.Gson().toJson(config));
        content.put("status", "finished");
        List<Object> contents = new ArrayList<>((List<?>) event.get("contents"));
        contents.add(content);
        event.put("contents", contents);
    }

    /** Keeps the agent that the builder's configuration describes; answers its id. */
    private Object create(JsonObject request) {
        String name = AppStandInServer.string(request, "name");
        if (name.isEmpty()) {
            return null;
        }
        String id = "mine-" + (++created);
        Map<String, Object> agent = new LinkedHashMap<>();
        agent.put("name", name);
        agent.put("description", AppStandInServer.string(request, "description"));
        agent.put("prologue", AppStandInServer.string(request, "prologue"));
        List<String> questions = new ArrayList<>();
        JsonElement recommend = request.get("promptRecommend");
        if (recommend != null && recommend.isJsonArray()) {
            recommend.getAsJsonArray().forEach(q -> questions.add(q.getAsString()));
        }
        agent.put("questions", questions);
        own.put(id, agent);
        return id;
    }

    /** How many agents the user created, deleted ones too. */
    private int created;

    private boolean known(String id) {
        return index(id) >= 0 || own.containsKey(id);
    }

    private List<?> questions(String id) {
        if (own.containsKey(id)) {
            return (List<?>) own.get(id).get("questions");
        }
        return index(id) < 0 ? List.of() : List.of(sectors[index(id)] + "方面最近有什么新鲜事？");
    }

    /**
     * An agent's chat configuration (the bizId of "/agent/chat/config"): its title row (navBar: the
     * agent's name, its history and new-session buttons) and its input (a placeholder, typed and
     * spoken questions). Nothing is added for an id that names no agent.
     */
    synchronized void chatConfig(String agentId, Map<String, Object> config) {
        if (!known(agentId)) {
            return;
        }
        Map<String, Object> navBar = new LinkedHashMap<>();
        navBar.put("title", name(agentId));
        navBar.put("subTitle", description(agentId));
        navBar.put("btns", List.of("history", "newSession"));
        Map<String, Object> input = new LinkedHashMap<>();
        input.put("placeholder", "向" + name(agentId) + "提问");
        input.put("funcList", List.of("text", "asr"));
        config.put("navBar", navBar);
        config.put("input", input);
    }

    private Object setTag(String agentId, String tag, boolean on) {
        if (!known(agentId) || tag.isEmpty()) {
            return null;
        }
        Set<String> set = tags.computeIfAbsent(agentId, k -> new LinkedHashSet<>());
        if (on) {
            set.add(tag);
        } else {
            set.remove(tag);
        }
        return new LinkedHashMap<String, Object>();
    }

    private static Map<String, Object> page(List<Object> all, int index, int pageSize) {
        int from = Math.max(0, Math.min(index, all.size()));
        int size = pageSize <= 0 ? all.size() : pageSize;
        List<Object> data = new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("index", from + data.size());
        page.put("dataSize", data.size());
        page.put("hasNext", from + data.size() < all.size());
        page.put("data", data);
        return page;
    }

    private Map<String, Object> discoveryAgent(String id) {
        Map<String, Object> agent = new LinkedHashMap<>();
        agent.put("agentId", id);
        agent.put("name", name(id));
        agent.put("description", description(id));
        agent.put("userNick", own.containsKey(id) ? "我" : "通义");
        agent.put("creatorIdentity", own.containsKey(id) ? 0 : 1);
        agent.put("profilePictureUrl", "https://img.example/agent/" + id + ".png");
        return agent;
    }

    private int index(String agentId) {
        if (agentId == null || !agentId.startsWith("agent-")) {
            return -1;
        }
        try {
            int i = Integer.parseInt(agentId.substring("agent-".length())) - 1;
            return i >= 0 && i < sectors.length ? i : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The name of an agent of the catalogue or of the user's own, null for any other id. */
    String knownName(String id) {
        return own.containsKey(id) || index(id) >= 0 ? name(id) : null;
    }

    private String name(String id) {
        return own.containsKey(id) ? (String) own.get(id).get("name") : sectors[index(id)] + "助手";
    }

    private String description(String id) {
        return own.containsKey(id) ? (String) own.get(id).get("description") : "回答" + sectors[index(id)] + "方面的问题";
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }
}
