/*
 * Process-wide holder of promotion state and the entry point that runs the promotion chain. For
 * each page (homepage and cloud drive) it keeps the stored record and airship strings, a
 * requesting flag, a request generation and a pre-run show count, plus one recommendation string
 * served to web pages. requestPromote filters out duplicate or spent requests, marks the page as
 * requesting and arms a 5-second timeout. It then builds a fresh FrequencyPerformer,
 * RunComputerPerformer, RequestRecPerformer, RecAirshipPerformer chain and starts it with the
 * page's record and airship. The flag is cleared by the chain, by the timeout, or on an exception.
 */
package com.alrivik.feature.lowactivity.performer;

import android.text.TextUtils;

import com.alrivik.base.homepagevisibility.SubscriberPage;
import com.alrivik.feature.lowactivity.cms.PromoteActivityCmsModel;
import com.alrivik.feature.lowactivity.trace.LowActivityTraceHelper;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.Map;

public class PromoteActivityDepartment {
    private String recommendation = "";
    private String homepageAirship = "";
    private String homepageRecord = "";
    private String cloudDriveAirship = "";
    private String cloudDriveRecord = "";
    private volatile boolean cloudDriveRequesting = false;
    private volatile boolean homepageRequesting = false;
    private volatile boolean homepageVisible = false;
    /**
     * Incremented on every accepted request; a timeout acts only if no newer request has been
     * accepted since it was armed.
     */
    private volatile int homepageRequestGeneration = 0;
    private volatile int cloudDriveRequestGeneration = 0;
    /**
     * Counts accepted pre-run requests and is compared against getRecPreTime; nothing in this
     * class resets it.
     */
    private int homepageShowCount = 0;
    private int cloudDriveShowCount = 0;

    /**
     * Created through the holder class, whose static initializer runs on first use.
     */
    public static PromoteActivityDepartment getInstance() {
        return InstanceHolder.instance;
    }

    private void onHomepageTimeout(SubscriberPage page) {
        clearRequesting(page);
    }

    private void onCloudDriveTimeout(SubscriberPage page) {
        clearRequesting(page);
    }

    public String getCloudDriveAirship() {
        return cloudDriveAirship;
    }

    public String getCloudDriveRecord() {
        return cloudDriveRecord;
    }

    public String getHomepageAirship() {
        return homepageAirship;
    }

    public String getHomepageRecord() {
        return homepageRecord;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public int getCloudDriveShowCount() {
        return cloudDriveShowCount;
    }

    public int getHomepageShowCount() {
        return homepageShowCount;
    }

    public boolean isHomepageVisible() {
        return homepageVisible;
    }

    public void requestPromote(SubscriberPage page, boolean isPreRun, AbsPerformer.IPerformerCallback callback) {
        try {
            // A pre-run for a page that already has a record answers (true, true) at once, without
            // touching the requesting flag or the show count.
            if (isPreRun && (page == SubscriberPage.HOMEPAGE && !TextUtils.isEmpty(getHomepageRecord()) ||
                    page == SubscriberPage.CLOUD_DRIVE_HOMEPAGE && !TextUtils.isEmpty(getCloudDriveRecord()))) {
                if (callback != null) {
                    callback.callback(true, true);
                }
                return;
            }
            if (page == SubscriberPage.HOMEPAGE) {
                // A request made while one is in flight for the same page is refused with
                // hasRecommendation false.
                if (homepageRequesting) {
                    if (callback != null) {
                        callback.callback(isPreRun, false);
                    }
                    return;
                }
                if (isPreRun) {
                    // Pre-runs past the limit return without calling back; with getRecPreTime 2,
                    // the first two pre-runs raise the count to 1 and then 2, and the third
                    // returns here.
                    if (homepageShowCount >= PromoteActivityCmsModel.getInstance().getRecPreTime()) {
                        return;
                    }
                    if (!TextUtils.isEmpty(getHomepageRecord())) {
                        return;
                    }
                    homepageShowCount++;
                }
                homepageRequesting = true;
                // Example: request A gets generation 1 and finishes; request B starts within 5 s
                // and gets 2. A's timeout then sees 1 != 2 and leaves B's flag alone, while B's
                // own timeout still clears it.
                final int generation = ++homepageRequestGeneration;
                // Reset the requesting flag after 5 seconds, unless a newer request has started
                ThreadManager.postDelayed(() -> {
                    if (generation == homepageRequestGeneration) {
                        PromoteActivityDepartment.this.onHomepageTimeout(page);
                    }
                }, 5000L);
            }
            // Mirrors the homepage branch using the cloud-drive fields.
            if (page == SubscriberPage.CLOUD_DRIVE_HOMEPAGE) {
                if (cloudDriveRequesting) {
                    if (callback != null) {
                        callback.callback(isPreRun, false);
                    }
                    return;
                }
                if (isPreRun) {
                    if (cloudDriveShowCount >= PromoteActivityCmsModel.getInstance().getRecPreTime()) {
                        return;
                    }
                    if (!TextUtils.isEmpty(getCloudDriveRecord())) {
                        return;
                    }
                    cloudDriveShowCount++;
                }
                cloudDriveRequesting = true;
                final int generation = ++cloudDriveRequestGeneration;
                // Reset the requesting flag after 5 seconds, unless a newer request has started
                ThreadManager.postDelayed(() -> {
                    if (generation == cloudDriveRequestGeneration) {
                        PromoteActivityDepartment.this.onCloudDriveTimeout(page);
                    }
                }, 5000L);
            }
            LowActivityTraceHelper.startRootSpan("promote_subscriber");
            Map<String, Object> traceData = new HashMap<>();
            // dim_0 is 0 for the homepage and 1 for any other page.
            traceData.put("dim_0", page == SubscriberPage.HOMEPAGE ? "0" : "1");

            // The trace names the airship step when a record is stored and the frequency step
            // otherwise.
            if (page == SubscriberPage.HOMEPAGE && !TextUtils.isEmpty(getHomepageRecord()) ||
                    page == SubscriberPage.CLOUD_DRIVE_HOMEPAGE && !TextUtils.isEmpty(getCloudDriveRecord())) {
                LowActivityTraceHelper.finishSpanAndStartNext("promote_subscriber", "promote_show_airship", traceData, true);
            } else {
                LowActivityTraceHelper.finishSpanAndStartNext("promote_subscriber", "promote_frequency", traceData, true);
            }
            // A new chain is built for each request, so performers carry no state between runs.
            AbsPerformer frequencyPerformer = new FrequencyPerformer();
            AbsPerformer runComputerPerformer = new RunComputerPerformer();
            AbsPerformer requestRecPerformer = new RequestRecPerformer();
            AbsPerformer recAirshipPerformer = new RecAirshipPerformer();
            frequencyPerformer.setNext(runComputerPerformer);
            runComputerPerformer.setNext(requestRecPerformer);
            requestRecPerformer.setNext(recAirshipPerformer);
            frequencyPerformer.perform(new HashMap<>(), page, isPreRun, page == SubscriberPage.HOMEPAGE ?
                    getHomepageRecord() : getCloudDriveRecord(), page == SubscriberPage.HOMEPAGE ?
                    getHomepageAirship() : getCloudDriveAirship(), callback);
        } catch (Exception e) {
            "PromoteActivityDepartment:".concat(String.valueOf(e));
            // Clearing the flag on any exception keeps the page from staying blocked until the
            // timeout.
            clearRequesting(page);
        }
    }

    /**
     * Any page other than HOMEPAGE clears the cloud-drive flag.
     */
    public void clearRequesting(SubscriberPage page) {
        if (page == SubscriberPage.HOMEPAGE) {
            homepageRequesting = false;
        } else {
            cloudDriveRequesting = false;
        }
    }

    public void setCloudDriveAirship(String cloudDriveAirship) {
        this.cloudDriveAirship = cloudDriveAirship;
    }

    public void setCloudDriveRecord(String cloudDriveRecord) {
        this.cloudDriveRecord = cloudDriveRecord;
    }

    public void setHomepageAirship(String homepageAirship) {
        this.homepageAirship = homepageAirship;
    }

    public void setHomepageRecord(String homepageRecord) {
        this.homepageRecord = homepageRecord;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    public void setHomepageVisible(boolean homepageVisible) {
        this.homepageVisible = homepageVisible;
    }

    private PromoteActivityDepartment() {
    }

    private static class InstanceHolder {
        static PromoteActivityDepartment instance;

        static {
            InstanceHolder.instance = new PromoteActivityDepartment();
        }

    }
}
