/*
 * Stand-in for the agent API of the app's server (part of AppStandInServer). The agents are the
 * server's catalogue (one helper a sector, "agent-1" ...), answered from what is asked:
 * the discovery list ("/dialog/agent/exploreTabV2": index, pageSize -> {agents: {index, dataSize,
 * hasNext, data}}), an agent's public info ("/dialog/agent/getPublicInfo": agentId -> its name,
 * description, how many chats it has here, its tags), pinning and liking ("/dialog/agent/top/modify",
 * "/dialog/agent/tag/modify": the tags are kept per agent while the server runs), the recently used
 * agents ("/dialog/agent/browse/recentlyUsed": the agents of the chat sessions, newest first), the
 * agents the user created ("/dialog/agent/browse/mine": none is created here) and a deletion
 * ("/dialog/agent/delete": the agent leaves the recently used list). Any other path gets null.
 * An agent's chat configuration (its title row and input) is added by chatConfig.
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

    AgentsStandIn(String[] sectors) {
        this.sectors = sectors;
    }

    /** recentAgentIds: the agent of each chat session, newest first (repeats allowed). */
    synchronized Object answer(String path, JsonObject request, List<String> recentAgentIds) {
        if (path.endsWith("/dialog/agent/exploretabv2")) {
            List<Object> all = new ArrayList<>();
            for (int i = 0; i < sectors.length; i++) {
                all.add(discoveryAgent("agent-" + (i + 1)));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("agents", page(all, (int) AppStandInServer.number(request, "index"), (int) AppStandInServer.number(request, "pageSize")));
            return result;
        }
        if (path.endsWith("/dialog/agent/getpublicinfo")) {
            String id = AppStandInServer.string(request, "agentId");
            if (index(id) < 0) {
                return null;
            }
            Map<String, Object> info = new LinkedHashMap<>(discoveryAgent(id));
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
                if (index(id) >= 0 && !removed.contains(id) && seen.add(id)) {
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
            return page(new ArrayList<>(), 0, (int) AppStandInServer.number(request, "pageSize"));
        }
        if (path.endsWith("/dialog/agent/delete")) {
            String id = AppStandInServer.string(request, "agentId");
            return index(id) >= 0 && removed.add(id);
        }
        return null;
    }

    /**
     * An agent's chat configuration (the bizId of "/agent/chat/config"): its title row (navBar: the
     * agent's name, its history and new-session buttons) and its input (a placeholder, typed and
     * spoken questions). Nothing is added for an id that names no agent.
     */
    synchronized void chatConfig(String agentId, Map<String, Object> config) {
        if (index(agentId) < 0) {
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
        if (index(agentId) < 0 || tag.isEmpty()) {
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
        agent.put("userNick", "通义");
        agent.put("creatorIdentity", 1);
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

    private String name(String id) {
        return sectors[index(id)] + "助手";
    }

    private String description(String id) {
        return "回答" + sectors[index(id)] + "方面的问题";
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }
}
