/*
 * Stand-in for the personal centre's counts and lists of the app's server (part of
 * AppStandInServer): the user's works ("/creation/work/list": workType, lastSortId, pageSize -> a
 * page of works; "/creation/work/count": workType -> how many, as
 * text), the news about them ("/creation/message/count" -> {count, icon}), the user's unread
 * messages ("/message/unread/count" -> a number) and the settings rows with news
 * ("/api/setting/dot/info": items -> [{item, uniqueId}], uniqueId the version of the item's latest
 * notice, made when this server starts; a row whose version the app has not seen shows its dot).
 * No work is made and no message is sent to a user here (no call of the app makes a work or a
 * message on this server), so the works' page is empty and each count is 0.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PersonalStandIn {
    /** When this server started: each settings item's notice is versioned by it. */
    private final long started = System.currentTimeMillis();

    /** Whether the (lower-cased) path is one of these. */
    static boolean handles(String path) {
        return path.endsWith("/creation/work/list") || path.endsWith("/creation/work/count")
                || path.endsWith("/creation/message/count") || path.endsWith("/message/unread/count")
                || path.endsWith("/api/setting/dot/info");
    }

    Object answer(String path, JsonObject request) {
        if (path.endsWith("/creation/work/list")) {
            return new ArrayList<>();
        }
        if (path.endsWith("/creation/work/count")) {
            return "0";
        }
        if (path.endsWith("/creation/message/count")) {
            Map<String, Object> news = new LinkedHashMap<>();
            news.put("count", 0);
            news.put("icon", null);
            return news;
        }
        if (path.endsWith("/message/unread/count")) {
            return 0;
        }
        List<Object> dots = new ArrayList<>();
        JsonElement items = request.get("items");
        if (items != null && items.isJsonArray()) {
            for (JsonElement item : items.getAsJsonArray()) {
                Map<String, Object> dot = new LinkedHashMap<>();
                dot.put("item", item.getAsString());
                dot.put("uniqueId", item.getAsString() + "-" + Long.toHexString(started));
                dots.add(dot);
            }
        }
        return dots;
    }
}
