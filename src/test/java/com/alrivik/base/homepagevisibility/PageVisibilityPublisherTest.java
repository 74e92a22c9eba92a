package com.alrivik.base.homepagevisibility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A page's visibility reaches its own subscribers, once for publishes closer than 300 ms. */
@RunWith(RobolectricTestRunner.class)
public class PageVisibilityPublisherTest {

    @Test
    public void publishReachesThePagesSubscribersOncePerInterval() throws InterruptedException {
        // the publisher is one for the process: an earlier test's home page publish must be over 300 ms old
        Thread.sleep(310);
        List<String> home = new ArrayList<>();
        List<String> cloud = new ArrayList<>();
        PageVisibilityPublisher publisher = PageVisibilityPublisher.getInstance();
        publisher.subscribe(SubscriberPage.HOMEPAGE, (isFirst, isVisible) -> home.add(isFirst + "/" + isVisible));
        publisher.subscribe(SubscriberPage.CLOUD_DRIVE_HOMEPAGE, (isFirst, isVisible) -> cloud.add(isFirst + "/" + isVisible));

        publisher.publish(SubscriberPage.HOMEPAGE, true, true);
        publisher.publish(SubscriberPage.HOMEPAGE, false, false);

        assertEquals(List.of("true/true"), home);
        assertEquals(List.of(), cloud);
    }
}
