/*
 * Routes page visibility events to the subscribers registered under a page's name. It drops a
 * repeat publish for the same page that arrives within 300 ms of the last one let through. One
 * lazily created instance holds two maps keyed by page name: the subscriber lists and the time of
 * the last accepted publish. Callers subscribe first; publish then finds the list and calls each
 * subscriber in the order it was added.
 */
package com.alrivik.base.homepagevisibility;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageVisibilityPublisher {

    private static final String TAG = "PageVisibilityPublisher";
    private static final int MIN_PUBLISH_INTERVAL_MS = 300;
    /**
     * The same subscriber added twice sits in the list twice and is called twice per publish.
     */
    private final Map<String, List<IPageVisibilitySubscriber>> pageSubscribers = new HashMap<>();
    /**
     * A page with no entry has never had a publish accepted, and publish treats its last time as
     * 0.
     */
    private final Map<String, Long> lastPublishTimes = new HashMap<>();

    public static PageVisibilityPublisher getInstance() {
        return PublisherHolder.getInstance();
    }

    /**
     * The holder class is initialized only on the first getInstance call, and the JVM runs that
     * initialization once even across threads.
     */
    private static class PublisherHolder {
        private static final PageVisibilityPublisher instance = new PageVisibilityPublisher();

        static PageVisibilityPublisher getInstance() {
            return instance;
        }
    }

    private PageVisibilityPublisher() {
    }

    private void notifySubscribers(SubscriberPage page, boolean isFirst, boolean isVisible) {
        if (page != null && page.getPageName() != null) {
            StringBuilder append = new StringBuilder("publishInner: ").append(page.getPageName()).append("|isFirst:").append(isFirst);
            List<IPageVisibilitySubscriber> list = pageSubscribers.get(page.getPageName());
            if (list != null) {
                for (IPageVisibilitySubscriber subscriber : list) {
                    subscriber.onPageVisibility(isFirst, isVisible);
                }
            }
        }
    }

    public void publish(SubscriberPage page, boolean isFirst, boolean isVisible) {
        if (page == null || TextUtils.isEmpty(page.getPageName())) {
            return;
        }
        long now = System.currentTimeMillis();
        // Example: last accepted at 1000, call at 1250 gives 250, which is not over 300, so it is
        // dropped and the stored time stays 1000. A call at 1301 then passes.
        long lastTime = lastPublishTimes.get(page.getPageName()) == null ? 0 : lastPublishTimes.get(page.getPageName());
        if (now - lastTime > MIN_PUBLISH_INTERVAL_MS) {
            // The time is stored before the subscribers are notified, so a subscriber that
            // publishes the same page again from its callback is dropped.
            lastPublishTimes.put(page.getPageName(), now);
            notifySubscribers(page, isFirst, isVisible);
        }
    }

    public void subscribe(SubscriberPage page, IPageVisibilitySubscriber subscriber) {
        if (page == null || page.getPageName() == null) {
            return;
        }
        List<IPageVisibilitySubscriber> pageList = pageSubscribers.get(page.getPageName());
        if (pageList == null) {
            pageList = new ArrayList<>();
            pageSubscribers.put(page.getPageName(), pageList);
        }
        // Null subscribers are not rejected here.
        pageList.add(subscriber);
    }

    public void unsubscribe(SubscriberPage page, IPageVisibilitySubscriber subscriber) {
        if (page == null || page.getPageName() == null) {
            return;
        }
        List<IPageVisibilitySubscriber> pageList = pageSubscribers.get(page.getPageName());
        if (pageList != null) {
            // Only the first equal entry is removed, and an emptied list stays in the map.
            pageList.remove(subscriber);
        }
    }
}
