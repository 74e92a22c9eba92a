/*
 * Reacts to the cloud drive home page becoming visible by possibly requesting a promote for that
 * page. The dismiss cooldown is checked on the calling thread, and only once it has passed is the
 * rest posted through ThreadManager. There, first showings, foreground switches and a disabled
 * cloud feature are filtered out before PromoteActivityDepartment.requestPromote runs.
 */
package com.alrivik.feature.lowactivity;

import com.alrivik.base.homepagevisibility.IPageVisibilitySubscriber;
import com.alrivik.base.homepagevisibility.SubscriberPage;
import com.alrivik.feature.lowactivity.cms.PromoteActivityCmsModel;
import com.alrivik.feature.lowactivity.performer.PromoteActivityDepartment;
import com.ucweb.common.util.thread.ThreadManager;

/**
 * 网盘中心显示订阅者
 */
public class CloudDriveHomeSubscriber implements IPageVisibilitySubscriber {

    @Override
    public void onPageVisibility(boolean isFirstVisibility, boolean isForegroundChange) {
        if (!PromoteActivityCmsModel.getInstance().isDismissCooldownPassed()) {
            return;
        }
        // Posted rather than run inline, so the log and the request happen after this callback
        // returns.
        ThreadManager.post(() -> execute(isFirstVisibility, isForegroundChange));
    }

    private static void execute(boolean isFirstVisibility, boolean isForegroundChange) {
        LowActivityLogUtil.logInfo("CloudDriveHomeSubscriber，execute，isFirstVisibility："
                + isFirstVisibility + "|isForegroundChange：" + isForegroundChange);
        // Unlike the homepage subscriber, a disabled feature here returns without setting any
        // pending flag.
        if (isFirstVisibility || isForegroundChange || !PromoteActivityCmsModel.getInstance().isCloudFunctionEnabled()) {
            // 第一次显示 或者 切换前后台, 不处理!
            return;
        }
        PromoteActivityDepartment.getInstance().requestPromote(
                SubscriberPage.CLOUD_DRIVE_HOMEPAGE,
                false,
                (currentFirstVisibility, currentForegroundChange) -> onPromoteDone(currentFirstVisibility, currentForegroundChange)
        );
    }

    private static void onPromoteDone(boolean currentFirstVisibility, boolean currentForegroundChange) {
    }
}
