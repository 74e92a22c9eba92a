/*
 * Base for the promotion steps, which are linked through next into a chain; each step either
 * forwards to next or ends the run by reporting through IPerformerCallback.
 */
package com.alrivik.feature.lowactivity.performer;

import com.alrivik.base.homepagevisibility.SubscriberPage;

import java.util.Map;

public abstract class AbsPerformer {
    // Next performer in the chain
    AbsPerformer next;

    AbsPerformer() {
    }

    void setNext(AbsPerformer next) {
        this.next = next;
    }

    abstract void perform(Map<String, Object> data, SubscriberPage page, boolean isPreRun, String record
            , String airship, IPerformerCallback callback);

    public interface IPerformerCallback {

        void callback(boolean isPreRun, boolean hasRecommendation);

    }
}
