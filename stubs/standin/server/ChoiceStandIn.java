/*
 * Stand-in for the choice (followed accounts) API under the app's "quark_choice_api" address
 * (quarkchoice.util.Util.getApiBaseUrl; the cloud parameter points it here): the accounts that
 * this server was asked to follow (POST .../user/follow with the form field account_id, and
 * .../user/unfollow), answered as the follow list (GET .../user/follow); the recommendation's
 * categories (.../follow/categories) and a category's accounts (.../follow/accounts?category=C),
 * each marked followed when it is. An account's name and category are computed from its id
 * ("CATEGORY-N": the N-th account of CATEGORY), in the items' fields that the app's parsers read.
 */
package standin.server;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ChoiceStandIn {
    private static final String[] CATEGORIES = {"科技", "财经", "体育"};
    private static final int ACCOUNTS_PER_CATEGORY = 3;

    private final Set<String> followed = new LinkedHashSet<>();

    static boolean handles(String lowerPath) {
        return lowerPath.endsWith("/user/follow") || lowerPath.endsWith("/user/unfollow")
                || lowerPath.endsWith("/follow/categories") || lowerPath.endsWith("/follow/accounts");
    }

    synchronized Object answer(String lowerPath, String method, URI uri, String body) {
        if (lowerPath.endsWith("/follow/categories")) {
            return List.of(CATEGORIES);
        }
        if (lowerPath.endsWith("/follow/accounts")) {
            String category = query(uri.getRawQuery()).getOrDefault("category", "");
            List<Map<String, Object>> accounts = new ArrayList<>();
            for (int i = 1; i <= ACCOUNTS_PER_CATEGORY; i++) {
                accounts.add(account(category + "-" + i));
            }
            return accounts;
        }
        if ("POST".equals(method)) {
            String id = query(body).get("account_id");
            if (id != null && !id.isEmpty()) {
                if (lowerPath.endsWith("/user/unfollow")) {
                    followed.remove(id);
                } else {
                    followed.add(id);
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : followed) {
            list.add(account(id));
        }
        return list;
    }

    private Map<String, Object> account(String id) {
        int dash = id.lastIndexOf('-');
        String category = dash > 0 ? id.substring(0, dash) : id;
        String number = dash > 0 ? id.substring(dash + 1) : "1";
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("name", category + "号" + number);
        item.put("sub_title", category + "资讯");
        item.put("category", category);
        item.put("image", "");
        item.put("type", 1);
        item.put("follower_num", 1000L * (number.length() + Math.abs(id.hashCode() % 9)));
        item.put("article_num", Math.abs(id.hashCode() % 50));
        item.put("last_publish_time", 0L);
        item.put("is_follow", followed.contains(id));
        return item;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null) {
            return values;
        }
        for (String pair : raw.split("[&?]")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }
}
