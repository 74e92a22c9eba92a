/*
 * Stand-in for the podcast API of the app's server (part of AppStandInServer). The channels are the
 * server's catalogue (one a sector, "channel-1" ..., each given as its latest episode: the name,
 * the host, the length, the podcast and its category), answered from what is asked: a page of the
 * catalogue ("/podcast/channel/list": lastUuid -> the channels after it, each marked subscribed or
 * not), subscribing and unsubscribing ("/podcast/subscribe": uuid, subscribe -> whether it
 * changed), the subscribed channels ("/podcast/subscribe/list": lastUuid -> the next page, the
 * latest subscription first), a cancel ("/podcast/subscribe/cancel": uuid) and the daily reminder
 * of new episodes ("/podcast/remind/query", "/podcast/remind/update": remindTime, enable).
 * Subscriptions and the reminder are kept while the server runs. Any other path gets null.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PodcastStandIn {
    /** A page of channels, as the app's PodcastConst.PAGE_SIZE asks. */
    private static final int PAGE_SIZE = 20;

    private final String[] sectors;
    /** The subscribed channels' uuids, the latest first. */
    private final List<String> subscribed = new ArrayList<>();

    /**
     * The daily reminder of new episodes: its time in seconds from midnight, as text, and whether
     * it is on; until the user sets it, off at the first time the app offers (08:00).
     */
    private final Map<String, Object> remind = new LinkedHashMap<>(Map.of("remindTime", String.valueOf(8 * 3600), "enable", false));

    PodcastStandIn(String[] sectors) {
        this.sectors = sectors;
    }

    synchronized Object answer(String path, JsonObject request) {
        String uuid = AppStandInServer.string(request, "uuid");
        if (path.endsWith("/podcast/channel/list")) {
            List<String> all = new ArrayList<>();
            for (int i = 1; i <= sectors.length; i++) {
                all.add("channel-" + i);
            }
            return page(all, AppStandInServer.string(request, "lastUuid"));
        }
        if (path.endsWith("/podcast/remind/query")) {
            return new LinkedHashMap<>(remind);
        }
        if (path.endsWith("/podcast/remind/update")) {
            remind.put("remindTime", AppStandInServer.string(request, "remindTime"));
            JsonElement enable = request.get("enable");
            remind.put("enable", enable != null && !enable.isJsonNull() && enable.getAsBoolean());
            return new LinkedHashMap<>(remind);
        }
        if (path.endsWith("/podcast/subscribe/list")) {
            return page(subscribed, AppStandInServer.string(request, "lastUuid"));
        }
        if (path.endsWith("/podcast/subscribe/cancel")) {
            return subscribed.remove(uuid);
        }
        if (path.endsWith("/podcast/subscribe")) {
            JsonElement subscribe = request.get("subscribe");
            if (subscribe != null && !subscribe.isJsonNull() && !subscribe.getAsBoolean()) {
                return subscribed.remove(uuid);
            }
            if (index(uuid) < 0 || subscribed.contains(uuid)) {
                return false;
            }
            subscribed.add(0, uuid);
            return true;
        }
        return null;
    }

    /** The channels of uuids after lastUuid (from the first without it), at most a page. */
    private List<Object> page(List<String> uuids, String lastUuid) {
        int from = lastUuid.isEmpty() ? 0 : uuids.indexOf(lastUuid) + 1;
        List<Object> page = new ArrayList<>();
        for (int i = from; i < uuids.size() && page.size() < PAGE_SIZE; i++) {
            page.add(channel(uuids.get(i)));
        }
        return page;
    }

    private int index(String uuid) {
        if (!uuid.startsWith("channel-")) {
            return -1;
        }
        try {
            int i = Integer.parseInt(uuid.substring("channel-".length())) - 1;
            return i >= 0 && i < sectors.length ? i : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A channel as the app's EpisodeEntity reads it: its latest episode, with its podcast. */
    private Map<String, Object> channel(String uuid) {
        int i = index(uuid);
        String sector = sectors[i];
        Map<String, Object> podcast = new LinkedHashMap<>();
        podcast.put("id", "podcast-" + (i + 1));
        podcast.put("name", sector + "播客");
        podcast.put("category", sector);
        Map<String, Object> episode = new LinkedHashMap<>();
        episode.put("id", uuid);
        episode.put("uuid", uuid);
        episode.put("name", "今日" + sector + "速递");
        episode.put("duration", 300 + 60 * i);
        episode.put("resultChannelName", sector + "播客");
        episode.put("hostTag", sector + "主播");
        episode.put("ugc", false);
        episode.put("podcast", podcast);
        episode.put("subscribed", subscribed.contains(uuid));
        return episode;
    }
}
