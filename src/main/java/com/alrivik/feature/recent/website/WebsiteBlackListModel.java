/*
 * Decides whether a host is hidden from the recent websites list by combining a user list saved in
 * the DataService store, a pattern list from the CMS config and a built-in domain list. The single
 * instance is created on the first getInstance call through the holder class and loads the user
 * list in its constructor. isBlacklisted checks the user list first; a non-empty CMS list then
 * decides alone, and the built-in list is consulted only when there is none.
 */
package com.alrivik.feature.recent.website;

import android.text.TextUtils;

import com.uc.browser.DataService;
import com.uc.util.base.string.StringUtils;
import com.alrivik.business.common.bean.KeyValueItem;
import com.alrivik.business.common.bean.KeyValueList;
import com.alrivik.feature.recent.cms.RecentConfigCmsData;
import com.alrivik.feature.recent.cms.RecentConfigCmsModel;
import com.ucweb.common.util.collection.CollectionUtil;

import java.util.List;

public class WebsiteBlackListModel {
    private static final String storeName = "recent_website";
    private static final String blackListKey = "black_list";
    private boolean loaded = false;
    private KeyValueList blackList = null;

    /**
     * Matched as substrings of the host, and only when the CMS config gives no blacklist.
     */
    private static final String[] builtinBlackDomains = {
            "quark.sm.cn", "m.bririlin.cn", "s.bririlin.cn"
    };

    public static WebsiteBlackListModel getInstance() {
        return BlackListModelHolder.instance;
    }

    /**
     * Guarded by loaded so the stored list is read at most once per instance.
     */
    private synchronized void loadIfNeeded() {
        if (!loaded) {
            loadBlackList();
            loaded = true;
        }
    }

    private WebsiteBlackListModel() {
        loadIfNeeded();
    }

    /**
     * Load failures are swallowed. A missing list is replaced by an empty one and saved; an
     * unreadable one is replaced in memory only, so blackList is never null after loading.
     */
    private void loadBlackList() {
        boolean loadFailed = false;
        try {
            blackList = DataService.load(storeName, blackListKey, KeyValueList.class);
        } catch (Exception e) {
            loadFailed = true;
        }
        if (blackList == null) {
            blackList = new KeyValueList();
            // After a read failure nothing is saved, so the stored data is left as it was.
            if (!loadFailed) {
                try {
                    DataService.save(storeName, blackListKey, blackList);
                } catch (Exception e) {
                }
            }
        }
    }

    public void addToBlackList(String host) {
        // The duplicate check uses the same substring match as lookup, so with example.com stored,
        // m.example.com is not added; each addition rewrites the whole list.
        if (!isInUserBlackList(host)) {
            KeyValueItem item = new KeyValueItem();
            item.setKey(host);
            item.setValue("");
            blackList.getItems().add(item);
            DataService.save(storeName, blackListKey, blackList);
        }
    }

    private boolean isInUserBlackList(String host) {
        if (!TextUtils.isEmpty(host)) {
            for (KeyValueItem item : blackList.getItems()) {
                if (!TextUtils.isEmpty(item.getKey())) {
                    if (host.contains(item.getKey())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isBlacklisted(String host) {
        if (isInUserBlackList(host)) {
            return true;
        }

        RecentConfigCmsData config = RecentConfigCmsModel.getInstance().getConfigData();
        // A non-empty CMS list replaces the built-in list: its result is returned even when it is
        // false.
        if (config != null && !CollectionUtil.isEmpty(config.websiteBlackList)) {
            return matchesPatternList(host, config.websiteBlackList);
        }

        return isInBuiltinBlackList(host);
    }

    private boolean matchesPatternList(String host, List<String> blackList) {
        if (StringUtils.isEmpty(host) || blackList == null || blackList.isEmpty()) {
            return false;
        }
        for (String pattern : blackList) {
            if (TextUtils.isEmpty(pattern)) {
                continue;
            }
            // wildcard pattern: the part after the leading two characters must be contained in the host
            if (pattern.startsWith("*") && pattern.length() > 2) {
                String target = pattern.substring(2);
                if (host.contains(target)) {
                    return true;
                }
            } else {
                if (host.equals(pattern)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isInBuiltinBlackList(String host) {
        if (!TextUtils.isEmpty(host)) {
            for (String builtin : builtinBlackDomains) {
                if (host.contains(builtin)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static class BlackListModelHolder {
        /**
         * Created when the holder class is first initialised, which the JVM does once.
         */
        final static WebsiteBlackListModel instance = new WebsiteBlackListModel();
    }
}
