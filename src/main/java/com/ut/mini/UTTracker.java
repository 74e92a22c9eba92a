package com.ut.mini;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Analytics tracker: global properties added to every hit, the page being shown and its properties.
 * No collection server is configured, so a hit sent goes to the debug log only.
 */
public class UTTracker {
    private static final String TAG = "UTTracker";

    private final Map<String, String> globalProperties = new ConcurrentHashMap<>();
    private final Map<Object, Map<String, String>> pageProperties = new WeakHashMap<>();
    private final Map<String, String> nextPageProperties = new HashMap<>();

    public void setGlobalProperty(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            globalProperties.remove(key);
        } else {
            globalProperties.put(key, value);
        }
    }

    public String getGlobalProperty(String key) {
        return key == null ? null : globalProperties.get(key);
    }

    /** A copy of the global properties, in no set order. */
    public Map<String, String> getGlobalProperties() {
        return new HashMap<>(globalProperties);
    }

    public void send(Map<String, String> hit) {
        if (hit == null) {
            return;
        }
        Map<String, String> all = new HashMap<>(globalProperties);
        all.putAll(hit);
        Log.d(TAG, "send " + all);
    }

    /** The page is shown; a null name stands for the page object's class name. */
    public synchronized void pageAppear(Object page, String pageName) {
        if (page == null) {
            return;
        }
        String name = pageName != null ? pageName : page.getClass().getSimpleName();
        UTPageHitHelper.getInstance().setCurrentPageName(name);
        Map<String, String> props = pageProperties.get(page);
        if (props == null) {
            props = new HashMap<>();
            pageProperties.put(page, props);
        }
        props.putAll(nextPageProperties);
        nextPageProperties.clear();
    }

    /** The page's own appear is not recorded: it holds no properties until it appears again. */
    public synchronized void skipPage(Object page) {
        if (page != null) {
            pageProperties.remove(page);
        }
    }

    public void pageAppearDonotSkip(Object page) {
        pageAppear(page, UTPageHitHelper.getInstance().getCurrentPageName());
    }

    public synchronized void pageDisAppear(Object page) {
        if (page != null) {
            pageProperties.remove(page);
        }
    }

    public void updatePageName(Object page, String pageName) {
        if (page != null && pageName != null) {
            UTPageHitHelper.getInstance().setCurrentPageName(pageName);
        }
    }

    public synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        if (page == null || properties == null) {
            return;
        }
        Map<String, String> props = pageProperties.get(page);
        if (props == null) {
            props = new HashMap<>();
            pageProperties.put(page, props);
        }
        props.putAll(properties);
    }

    /** Properties that the next page to appear takes on. */
    public synchronized void updateNextPageProperties(Map<String, String> properties) {
        if (properties != null) {
            nextPageProperties.putAll(properties);
        }
    }

    // A page's address and its utparam: kept with the page's properties.
    public void updatePageUrl(Object page, android.net.Uri url) {
        if (url != null) {
            Map<String, String> props = new HashMap<>();
            props.put("url", url.toString());
            updatePageProperties(page, props);
        }
    }

    public void updatePageUtparam(Object page, String utparam) {
        if (utparam != null) {
            Map<String, String> props = new HashMap<>();
            props.put("utparam-cnt", utparam);
            updatePageProperties(page, props);
        }
    }

    public void updateNextPageUtparam(String utparam) {
        if (utparam != null) {
            Map<String, String> props = new HashMap<>();
            props.put("utparam-url", utparam);
            updateNextPageProperties(props);
        }
    }
}
