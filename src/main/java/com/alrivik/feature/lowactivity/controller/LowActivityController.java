/*
 * Connects app notifications and lifecycle events to the low-activity promotion flow. On creation
 * it registers a homepage subscriber and a cloud-drive subscriber with PageVisibilityPublisher,
 * and it unregisters them on destroy. onNotification decides when the homepage has come into view,
 * publishes that with first-boost and back-from-background flags, and keeps
 * PromoteActivityDepartment's visibility flag in step; it also schedules delayed pre-run promotion
 * retries. onStop and onResume record leave and return statistics, and the homepage check in
 * onStop sets the back-from-background flag used on the next homepage display.
 */
package com.alrivik.feature.lowactivity.controller;

import android.os.Message;

import com.alrivik.base.homepagevisibility.PageVisibilityPublisher;
import com.alrivik.base.homepagevisibility.SubscriberPage;
import com.alrivik.feature.clouddrive.upload.CloudDriveUploadHelper;
import com.alrivik.feature.lowactivity.CloudDriveHomeSubscriber;
import com.alrivik.feature.lowactivity.HomepageSubscriber;
import com.alrivik.feature.lowactivity.LowActivityStatHelper;
import com.alrivik.feature.lowactivity.cms.PromoteActivityCmsModel;
import com.alrivik.feature.lowactivity.performer.PromoteActivityDepartment;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.thread.ThreadManager;

public class LowActivityController extends AbstractController {
    private HomepageSubscriber mHomePageSubscriber;
    private CloudDriveHomeSubscriber mCloudDriveHomePageSubscriber;
    /**
     * True until the first homepage display is handled; that first pass publishes as a first
     * boost, records the app start time and skips enablePreRun.
     */
    private boolean isFirstBoost = true;
    /**
     * Cleared by onStop while the homepage is on top, so the next homepage display publishes with
     * its back-from-background argument true.
     */
    private boolean isForegroundOnHomepage = true;

    @Override
    protected void onCreate(Environment environment) {
        super.onCreate(environment);
        mHomePageSubscriber = new HomepageSubscriber();
        mCloudDriveHomePageSubscriber = new CloudDriveHomeSubscriber();
        PageVisibilityPublisher.getInstance().subscribe(SubscriberPage.HOMEPAGE, mHomePageSubscriber);
        PageVisibilityPublisher.getInstance().subscribe(SubscriberPage.CLOUD_DRIVE_HOMEPAGE, mCloudDriveHomePageSubscriber);
        // Runs the leave-app statistic with false on a background thread, so creation does not
        // wait for it.
        ThreadManager.execute(() -> LowActivityStatHelper.statLeaveApp(false));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks keep onDestroy from failing if the subscribers were never set; nulling
        // them afterwards makes a second destroy a no-op.
        if (mHomePageSubscriber != null) {
            PageVisibilityPublisher.getInstance().unsubscribe(SubscriberPage.HOMEPAGE, mHomePageSubscriber);
        }
        if (mCloudDriveHomePageSubscriber != null) {
            PageVisibilityPublisher.getInstance().unsubscribe(SubscriberPage.CLOUD_DRIVE_HOMEPAGE, mCloudDriveHomePageSubscriber);
        }
        mHomePageSubscriber = null;
        mCloudDriveHomePageSubscriber = null;
    }

    @Override
    public void onMessage(int msgId, Message msg) {

    }

    @Override
    public void onNotification(final int nId, Message msg) {
        AbsWindow topWindow = getWindowManager().getCurrentWindow();
        // Homepage means the top window is a WebWindow showing its home page; any other window
        // type counts as not on the homepage.
        boolean isCurrentHomepage = (topWindow instanceof WebWindow) && ((WebWindow) topWindow).isInHomePage();
        // Because && binds tighter than ||, this matches a homepage display while on the homepage,
        // any go-to-home, or a visibility change with arg1 0 while on the homepage; a visibility
        // change with any other arg1 is treated as hidden below.
        if ((NotificationDef.N_ON_HOMEPAGE_DISPLAY == nId && isCurrentHomepage)
                || NotificationDef.N_PAGE_GO_TO_HOME == nId
                || NotificationDef.N_ON_HOMEPAGE_VISIBILITY_CHANGED == nId && isCurrentHomepage && msg.arg1 == 0) {
            if (!isFirstBoost) {
                PromoteActivityCmsModel.enablePreRun();
            }
            // Publishes before isFirstBoost is cleared, so subscribers see true only on the first
            // pass; the last argument is true only after onStop found the homepage on top.
            PageVisibilityPublisher.getInstance().publish(SubscriberPage.HOMEPAGE, isFirstBoost, !isForegroundOnHomepage);
            if (isFirstBoost) {
                isFirstBoost = false;
                PromoteActivityCmsModel.recordAppStartTime();
            }
            isForegroundOnHomepage = true;
            PromoteActivityDepartment.getInstance().setHomepageVisible(true);
        } else if (NotificationDef.N_ON_HOMEPAGE_VISIBILITY_CHANGED == nId && msg.arg1 != 0) {
            // On hide, marks the homepage invisible, drops the pending first run and loads the CMS
            // config on a background thread.
            PromoteActivityDepartment.getInstance().setHomepageVisible(false);
            PromoteActivityCmsModel.getInstance().setPendingFirstRun(false);
            ThreadManager.execute(() -> PromoteActivityCmsModel.getInstance().ensureConfigLoaded());
        } else if (NotificationDef.N_ON_AIRSHIP_CLOSE_BEFORE == nId) {
            Object obj = msg.obj;
            // A non-String payload, including null, is recorded as an empty string.
            PromoteActivityCmsModel.getInstance().recordDismissTime(obj instanceof String ? (String) obj : "");
        } else if (NotificationDef.N_ON_LOW_ACTIVITY_PRE_RUN_NO_REC == nId) {
            // Retry of a homepage pre-run that found no recommendation, allowed only while the
            // feature and pre-run are enabled and the show count is below getRecPreTime; each
            // accepted pre-run raises that count, so with getRecPreTime 3 the retries stop once
            // three pre-runs have counted. The callback re-sends this same notification, which
            // forms the loop.
            if (PromoteActivityCmsModel.getInstance().isFunctionEnabled()
                    && PromoteActivityCmsModel.getInstance().isRecPreEnabled()
                    && PromoteActivityDepartment.getInstance().getHomepageShowCount() < PromoteActivityCmsModel.getInstance().getRecPreTime()) {
                // Waits getBootToRecPreSpace before asking again, which spaces the retries.
                ThreadManager.executeDelayed(() -> {
                    PromoteActivityDepartment.getInstance().
                            requestPromote(SubscriberPage.HOMEPAGE, true, (preRun, hasRec) -> {
                                if (preRun && !hasRec) {
                                    NotificationCenter.getInstance().sendNotification(NotificationDef.N_ON_LOW_ACTIVITY_PRE_RUN_NO_REC);
                                }
                            });
                }, PromoteActivityCmsModel.getInstance().getBootToRecPreSpace());
            }
        } else if (NotificationDef.N_ON_LOW_ACTIVITY_CLOUD_PRE_RUN_NO_REC == nId) {
            // Same retry loop for the cloud-drive homepage, gated by the cloud feature switch and
            // the cloud-drive show count.
            if (PromoteActivityCmsModel.getInstance().isCloudFunctionEnabled()
                    && PromoteActivityCmsModel.getInstance().isRecPreEnabled()
                    && PromoteActivityDepartment.getInstance().getCloudDriveShowCount()
                    < PromoteActivityCmsModel.getInstance().getRecPreTime()) {
                ThreadManager.executeDelayed(() -> PromoteActivityDepartment.getInstance()
                        .requestPromote(SubscriberPage.CLOUD_DRIVE_HOMEPAGE, true, (preRun, hasRec) -> {
                            if (preRun && !hasRec) {
                                NotificationCenter.getInstance().sendNotification(NotificationDef.N_ON_LOW_ACTIVITY_CLOUD_PRE_RUN_NO_REC);
                            }
                        }), PromoteActivityCmsModel.getInstance().getBootToRecPreSpace());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, marks the cloud home start again if the cloud-drive homepage had appeared.
        if (CloudDriveUploadHelper.sIsHomePageAppear) {
            LowActivityStatHelper.markCloudHomeStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AbsWindow topWindow = getWindowManager().getCurrentWindow();
        // Only a stop while the homepage is on top clears isForegroundOnHomepage and saves the
        // stop time.
        if ((topWindow instanceof WebWindow) && ((WebWindow) topWindow).isInHomePage()) {
            isForegroundOnHomepage = false;
            LowActivityStatHelper.saveStopTime();
        }
        if (CloudDriveUploadHelper.sIsHomePageAppear) {
            LowActivityStatHelper.statCloudDriveLeave(true);
            // Records that the app went to the background while the cloud-drive homepage was
            // showing.
            CloudDriveUploadHelper.sChangeToBackgroundWhenHomePageAppear = true;
        }
        // Runs on every stop, whatever window is on top.
        LowActivityStatHelper.statCloudDriveShowToLeave();
    }

}
