/*
 * Saves a keyword and a link through the cache manager singleton, then polls DataService under the
 * deeplink and deeplinkcache names until the saved object appears. It checks the key and link of
 * the first saved entry. Last, it queries the manager by keyword through a callback that completes
 * a future.
 */
package com.alrivik.feature.deeplink.cache;

import android.os.Looper;

import com.uc.browser.DataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A keyword's deep link is saved to disk after the save's pause, read back by a new load, and
 * found again by its keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkCacheManagerTest {

    @Test
    public void savesAKeywordsLinkAndFindsItAgain() throws Exception {
        String site = "http://www.app-link.example/?qk_biz=browser&qk_module=website&qk_params=%7B%22site%22%3A%22https%3A%5C%2F%5C%2Fwww.example.com%22%7D";
        DeepLinkCacheManager.getInstance().saveLink("打开示例", site);
        DeepLinkCache saved = null;
        // Each of up to 250 rounds sleeps 20 ms of real time and advances the main looper by two
        // seconds of shadow time. A delayed save thus has its pause passed and time to finish
        // writing.
        for (int i = 0; i < 250 && saved == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            saved = DataService.load("deeplink", "deeplinkcache", DeepLinkCache.class);
        }
        assertEquals("打开示例", saved.getDeeplinkBeans().get(0).getKey());
        assertEquals(site, saved.getDeeplinkBeans().get(0).getLink());

        CompletableFuture<String> found = new CompletableFuture<>();
        DeepLinkCacheManager.getInstance().queryLink("打开示例", found::complete);
        // The future waits up to five seconds for the callback, whatever thread completes it.
        assertEquals(site, found.get(5, TimeUnit.SECONDS));
    }
}
