/*
 * Handles homepage visibility by recording timing stats and then, if the dismiss cooldown has
 * passed, posting a check that may request a promote for the homepage. The stats run on every
 * call, before the cooldown check, so timing is kept even when no promote can follow. In the
 * posted step, a plain revisit while the feature is disabled sets the pending-first-run flag in
 * PromoteActivityCmsModel instead of requesting.
 */
package com.alrivik.feature.lowactivity;

import com.alrivik.base.homepagevisibility.IPageVisibilitySubscriber;
import com.alrivik.base.homepagevisibility.SubscriberPage;
import com.alrivik.feature.lowactivity.cms.PromoteActivityCmsModel;
import com.alrivik.feature.lowactivity.performer.PromoteActivityDepartment;
import com.ucweb.common.util.thread.ThreadManager;

/**
 * 首页显示订阅者
 */
public class HomepageSubscriber implements IPageVisibilitySubscriber {

    @Override
    public void onPageVisibility(boolean isFirstVisibility, boolean isForegroundChange) {
        // 切换前后台
        if(isForegroundChange ){
            // Must run before markHomepageStart, since it reports the saved stop time minus the
            // homepage start still held from the previous showing.
            LowActivityStatHelper.statLeaveApp(true);
        }

        // Restarts the homepage timer on every showing, first ones and foreground returns
        // included.
        LowActivityStatHelper.markHomepageStart();

        if (!PromoteActivityCmsModel.getInstance().isDismissCooldownPassed()) {
            return;
        }
        // Runs execute after this callback returns; the flags are captured as passed.
        ThreadManager.post(() -> execute(isFirstVisibility, isForegroundChange));
    }

    private static void execute(boolean isFirstVisibility, boolean isForegroundChange) {
        LowActivityLogUtil.logInfo("HomepageSubscriber，execute，isFirstVisibility："
                + isFirstVisibility + "|isForegroundChange：" + isForegroundChange);
        if (isFirstVisibility || isForegroundChange || !PromoteActivityCmsModel.getInstance().isFunctionEnabled()) {
            // 第一次显示 或者 切换前后台, 不请求; 仅功能关闭时标记待执行
            if (!isFirstVisibility && !isForegroundChange) {
                PromoteActivityCmsModel.getInstance().setPendingFirstRun(true);
            }
            return;
        }
        // Reached only for a revisit that is neither a first showing nor a foreground switch, with
        // the feature enabled.
        PromoteActivityDepartment.getInstance().requestPromote(
                SubscriberPage.HOMEPAGE,
                false,
                (currentFirstVisibility, currentForegroundChange) -> onPromoteDone(currentFirstVisibility, currentForegroundChange)
        );
    }

    private static void onPromoteDone(boolean isPromote, boolean result) {
    }
}
