/*
 * First step of the promotion chain. When a record is already stored for the page, a normal run
 * skips the frequency check and goes straight to next, while a pre-run ends at once and reports a
 * recommendation. Otherwise the CMS frequency check decides: on pass it saves the check time and
 * forwards, and on fail it stops. Whenever the chain stops here it clears the page's requesting
 * flag before calling back, so the next request is not refused as already running.
 */
package com.alrivik.feature.lowactivity.performer;

import android.text.TextUtils;

import com.alrivik.base.homepagevisibility.SubscriberPage;
import com.alrivik.feature.lowactivity.LowActivityLogUtil;
import com.alrivik.feature.lowactivity.LowActivityStatHelper;
import com.alrivik.feature.lowactivity.cms.PromoteActivityCmsModel;
import com.alrivik.feature.lowactivity.trace.LowActivityTraceHelper;

import java.util.HashMap;
import java.util.Map;

public class FrequencyPerformer extends AbsPerformer {

    @Override
    void perform(Map<String, Object> data, SubscriberPage page, boolean isPreRun, String record, String airship,
                 IPerformerCallback callback) {
        LowActivityLogUtil.logInfo("FrequencyPerformer，execute，checkTimeSpace：" + PromoteActivityCmsModel.getInstance().shouldShowDialog());
        LowActivityStatHelper.markPromoteStart();
        LowActivityStatHelper.markPromoteStepStart();
        if (!TextUtils.isEmpty(record)) {
            if (!isPreRun && next != null) {
                next.perform(new HashMap<>(), page, false, record, airship, callback);
                return;
            }
            // Reached for a pre-run, or when no next step exists; reports hasRecommendation true
            // because a record is present.
            PromoteActivityDepartment.getInstance().clearRequesting(page);
            if (callback != null) {
                callback.callback(isPreRun, true);
            }
            return;
        }
        boolean enable = PromoteActivityCmsModel.getInstance().shouldShowDialog();
        if (enable) {
            LowActivityTraceHelper.finishSpanAndStartNext("promote_frequency", "promote_computer", new HashMap<>(), true);
            LowActivityLogUtil.logInfo("FrequencyPerformer，enable");
            // The check time is saved only when the check passes.
            PromoteActivityCmsModel.getInstance().saveCheckTime();
            LowActivityStatHelper.statPromoteStep(LowActivityStatHelper.LowActivityPromoteResult.FREQUENCY, "1");
            if (next != null) {
                next.perform(new HashMap<>(), page, isPreRun, record, airship, callback);
                return;
            }
        } else {
            LowActivityTraceHelper.finishSpanAndStartNext("promote_frequency", "", new HashMap<>(), false);
            LowActivityStatHelper.statPromoteStep(LowActivityStatHelper.LowActivityPromoteResult.FREQUENCY, "0");
        }
        // Reached when the check failed or no next step exists; reports no recommendation.
        PromoteActivityDepartment.getInstance().clearRequesting(page);
        if (callback != null) {
            callback.callback(isPreRun, false);
        }
    }
}
