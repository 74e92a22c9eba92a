/*
 * Keeps a small persisted table from keys to deep links, capped at 40 entries with the newest
 * insert first. saveLink and queryLink each hand their work to a background runnable that locks
 * this manager, loads the stored DeepLinkCache on first use, and then either inserts or updates an
 * entry, or looks one up and answers through a ValueCallback. A link is stored only when
 * isCacheable accepts it, and a real change schedules saveTask, which writes the whole cache
 * through DataService about two seconds later under the same lock. Each method first offers its
 * call to the $surgeonFlag dispatch when InstrumentAPI supports its id.
 */
package com.alrivik.feature.deeplink.cache;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.browser.DataService;
import com.alrivik.business.us.cd.CDParamsService;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.deeplink.handler.BrowserWebsiteHandler;
import com.alrivik.feature.deeplink.handler.NaviWebHandler;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Iterator;

public class DeepLinkCacheManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Remote switch read only by queryLink; when it reads false, lookups answer null without
     * touching the cache, while saveLink keeps storing.
     */
    private static final String CACHE_SWITCH_KEY = "enable_deeplink_cache";
    /**
     * Matched as a plain substring of the target URL, so any URL containing it anywhere is
     * refused, for example one on the host m.sm.cn.
     */
    private static final String IGNORED_HOST = "sm.cn";
    private static final int MAX_SIZE = 40;
    private static final String TAG = "DeepLinkCacheManager";
    /**
     * Loaded lazily on the first save or query and then kept for the process; the shown code reads
     * and writes it only while holding the lock on this manager.
     */
    private DeepLinkCache cache;
    /**
     * DataService loads and saves the cache under this group and the name below; both calls must
     * use the same pair to find the stored data.
     */
    private String dataGroup = "deeplink";
    private String dataName = "deeplinkcache";
    /**
     * One reusable task object, so scheduleSave can remove a pending run before posting it again.
     */
    private Runnable saveTask = new Runnable() {
        private static transient ISurgeon $surgeonFlag;

        @Override // java.lang.Runnable
        public void run() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
            } else {
                try {
                    // Takes the same lock as the save and query runnables, so the list is not
                    // changed while it is being written out.
                    synchronized (DeepLinkCacheManager.this) {
                        if (DeepLinkCacheManager.this.cache != null) {
                            DeepLinkCacheManager deepLinkCacheManager = DeepLinkCacheManager.this;
                            DataService.save(deepLinkCacheManager.dataGroup, deepLinkCacheManager.dataName, deepLinkCacheManager.cache);
                        }
                    }
                } catch (Throwable th) {
                }
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(1445400431);
    }

    /**
     * Holder idiom: sInstance is built when InstanceHolder is first initialized, which the first
     * getInstance call triggers, and class initialization runs only once.
     */
    private static final class InstanceHolder {
        public static final DeepLinkCacheManager sInstance;

        static {
            ReportUtil.addClassCallTime(192278282);
            sInstance = new DeepLinkCacheManager();
        }
    }

    private boolean isCacheable(String link) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, link})).booleanValue();
        }
        // A link that cannot be parsed is never cached.
        DeepLink parseDeepLink = DeepLinkManager.getInstance().parseDeepLink(link);
        if (parseDeepLink == null) {
            return false;
        }
        // Font size setting links are always refused.
        if (TextUtils.equals(parseDeepLink.getBiz(), "setting") && TextUtils.equals(parseDeepLink.getModule(), "font_size")) {
            new StringBuilder().append("ignore cache:").append(link);
            return false;
        } else if (TextUtils.equals(parseDeepLink.getBiz(), "navi") && TextUtils.equals(parseDeepLink.getModule(), "web")) {
            // For navi/web and, further down, browser/website links, the target URL is extracted
            // and refused when it contains sm.cn.
            String naviUrl = NaviWebHandler.getUrl(parseDeepLink);
            if (naviUrl.contains(IGNORED_HOST)) {
                new StringBuilder().append("ignore cache:").append(naviUrl);
                return false;
            }
            return true;
        } else if (!TextUtils.equals(parseDeepLink.getBiz(), "browser") || !TextUtils.equals(parseDeepLink.getModule(), "website")) {
            return true;
        } else {
            String websiteUrl = BrowserWebsiteHandler.getUrl(parseDeepLink);
            if (websiteUrl.contains(IGNORED_HOST)) {
                new StringBuilder().append("ignore cache:").append(websiteUrl);
                return false;
            }
            return true;
        }
    }

    /**
     * Linear scan that returns the link of the first entry whose key equals the given key. Returns
     * null for a null cache or when nothing matches.
     */
    private String findLink(DeepLinkCache deepLinkCache, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this, deepLinkCache, key});
        }
        if (deepLinkCache == null) {
            return null;
        }
        Iterator<DeeplinkBean> it = deepLinkCache.getDeeplinkBeans().iterator();
        while (it.hasNext()) {
            DeeplinkBean next = it.next();
            // First match wins; keys added through insertOrUpdate are unique, because an existing
            // key is updated rather than added again.
            if (TextUtils.equals(next.getKey(), key)) {
                return next.getLink();
            }
        }
        return null;
    }

    public static DeepLinkCacheManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DeepLinkCacheManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.sInstance;
    }

    private void loadCache() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Loads at most once; once the field is set, later calls return at once.
        if (this.cache != null) {
            return;
        }
        // Any failure is swallowed, so both callers check cache for null afterwards and build a
        // new one.
        try {
            this.cache = DataService.load(this.dataGroup, this.dataName, DeepLinkCache.class);
            new StringBuilder().append("load cache:").append(this.cache.getDeeplinkBeans().size());
        } catch (Throwable th) {
        }
    }

    private void scheduleSave() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Removes a pending save before posting a new one 2000 ms out, so several changes in quick
        // succession lead to one write after the last.
        ThreadManager.removeRunnable(this.saveTask);
        ThreadManager.postDelayed(this.saveTask, 2000L);
    }

    /**
     * Puts the link at the front of the cache or updates the existing entry for the key.
     * Returns whether the cache changed.
     */
    private boolean insertOrUpdate(DeepLinkCache deepLinkCache, String key, String link) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, deepLinkCache, key, link})).booleanValue();
        }
        // A null cache, an empty key or link, or a link that isCacheable refuses returns false, so
        // nothing is saved.
        if (deepLinkCache != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(link) && isCacheable(link)) {
            ArrayList<DeeplinkBean> deeplinkBeans = deepLinkCache.getDeeplinkBeans();
            Iterator<DeeplinkBean> it = deeplinkBeans.iterator();
            boolean found = false;
            // Starts true so both a new insert and a changed link report a change; only a found
            // key with an equal link clears it.
            boolean changed = true;
            while (it.hasNext()) {
                DeeplinkBean deeplinkBean = it.next();
                if (!TextUtils.equals(deeplinkBean.getKey(), key)) {
                    continue;
                }
                found = true;
                if (TextUtils.equals(deeplinkBean.getLink(), link)) {
                    changed = false;
                } else {
                    // Updated in place: the entry keeps its position and is not moved to the
                    // front.
                    deeplinkBean.setLink(link);
                    new StringBuilder().append("update cache word:").append(key).append(" link:").append(link);
                }
                break;
            }
            if (!found) {
                DeeplinkBean deeplinkBean2 = new DeeplinkBean();
                deeplinkBean2.setKey(key);
                deeplinkBean2.setLink(link);
                // New keys go to index 0, so the list runs from newest to oldest insert.
                deeplinkBeans.add(0, deeplinkBean2);
                new StringBuilder().append("insert cache word:").append(key).append(" link:").append(link);
                // Trims the oldest entry from the end: with 40 entries, an insert makes 41 and the
                // last is removed, leaving 40. The literal equals MAX_SIZE.
                if (deeplinkBeans.size() > 40) {
                    deeplinkBeans.remove(deeplinkBeans.size() - 1);
                }
            }
            return changed;
        }
        return false;
    }

    public void saveLink(final String key, final String link) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, key, link});
            return;
        }
        // An empty key or link is dropped on the calling thread before any work is queued.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(link)) {
            return;
        }
        ThreadManager.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override // java.lang.Runnable
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                try {
                    // Locks the manager so loading, inserting and saveTask never interleave on the
                    // shared cache.
                    synchronized (DeepLinkCacheManager.this) {
                        DeepLinkCacheManager.this.loadCache();
                        if (DeepLinkCacheManager.this.cache == null) {
                            // A missing cache becomes an empty one here, whereas queryLink also
                            // passes a new cache to HardCodeDeepLinkCache.fillDeepLinks.
                            DeepLinkCacheManager.this.cache = new DeepLinkCache();
                        }
                        // A save is scheduled only when insertOrUpdate reports that the list
                        // changed.
                        if (DeepLinkCacheManager.this.insertOrUpdate(DeepLinkCacheManager.this.cache, key, link)) {
                            DeepLinkCacheManager.this.scheduleSave();
                        }
                    }
                } catch (Throwable th) {
                    // A failure in loading or inserting is reported through Should.fail, and the
                    // link is not stored.
                    Should.fail();
                }
            }
        });
    }

    public void queryLink(final String key, final ValueCallback<String> valueCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, key, valueCallback});
            return;
        }
        // With no callback there is nobody to answer, so nothing runs.
        if (valueCallback == null) {
            return;
        }
        // This early answer, and the one for a disabled switch below, is delivered synchronously
        // on the caller's thread; a real lookup answers later from a background thread.
        if (TextUtils.isEmpty(key)) {
            valueCallback.onReceiveValue(null);
        } else if (!CDParamsService.getInstance().getBoolean(CACHE_SWITCH_KEY, true)) {
            valueCallback.onReceiveValue(null);
        } else {
            ThreadManager.execute(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override // java.lang.Runnable
                public void run() {
                    ISurgeon runSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(runSurgeon, "1")) {
                        runSurgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    String link = null;
                    try {
                        synchronized (DeepLinkCacheManager.this) {
                            DeepLinkCacheManager.this.loadCache();
                            // When no stored cache could be loaded, a new one is passed to
                            // HardCodeDeepLinkCache.fillDeepLinks; it then becomes the in-memory
                            // cache that later saves write back.
                            if (DeepLinkCacheManager.this.cache == null) {
                                DeepLinkCacheManager.this.cache = new DeepLinkCache();
                                HardCodeDeepLinkCache.fillDeepLinks(DeepLinkCacheManager.this.cache);
                            }
                            DeepLinkCacheManager deepLinkCacheManager = DeepLinkCacheManager.this;
                            // Null means the cache has no entry for the key.
                            link = deepLinkCacheManager.findLink(deepLinkCacheManager.cache, key);
                            new StringBuilder().append("hit cache keyword:").append(key).append(", hitCache:").append(link != null);
                        }
                    } catch (Exception e) {
                        Should.fail();
                    }
                    // Called after the try and outside the lock, so the caller gets an answer even
                    // when the lookup threw, and no lock is held while the callback runs.
                    valueCallback.onReceiveValue(link);
                }
            });
        }
    }
}
