/*
 * Runs a compute task named in CMS config through WalleImplMgr and passes its output map on as the
 * next performer's serverData. A cached local airship skips computing, with the same forwarding
 * rule as RequestRecPerformer. A missing module name is not an error: an empty map is forwarded so
 * the next step runs without a score. Compute errors, a synchronous exception from runCompute or a
 * missing next performer end the flow by clearing the page's requesting flag and calling back with
 * false.
 */
package com.alrivik.feature.lowactivity.performer;

import android.text.TextUtils;

import com.alrivik.base.homepagevisibility.SubscriberPage;
import com.alrivik.feature.lowactivity.LowActivityLogUtil;
import com.alrivik.feature.lowactivity.LowActivityStatHelper;
import com.alrivik.feature.lowactivity.cms.PromoteActivityCmsModel;
import com.alrivik.feature.lowactivity.trace.LowActivityTraceHelper;
import com.alrivik.feature.wama.WalleImplMgr;
import com.alrivik.feature.wama.callback.QuarkDAICallback;
import com.alrivik.feature.wama.callback.QuarkDAIError;

import java.util.HashMap;
import java.util.Map;

public class RunComputerPerformer extends AbsPerformer {
    @Override
    void perform(Map<String, Object> serverData, SubscriberPage uiModelId,
                        boolean ignoreDialogTime, String localAirship, String localShowIndies, IPerformerCallback callback) {
        LowActivityStatHelper.markPromoteStepStart();
        if (!TextUtils.isEmpty(localAirship)) {
            if (!ignoreDialogTime && next != null) {
                next.perform(new HashMap<>(), uiModelId, ignoreDialogTime, localAirship, localShowIndies, callback);
            } else {
                PromoteActivityDepartment.getInstance().clearRequesting(uiModelId);
                if (callback != null) {
                    callback.callback(ignoreDialogTime, true);
                }
            }
        } else if (TextUtils.isEmpty(PromoteActivityCmsModel.getInstance().getModuleName())) {
            LowActivityLogUtil.logInfo("RunComputerPerformer，execute no module");
            Map<String, Object> trackParams = new HashMap<>();
            trackParams.put("dim_0", "0");
            trackParams.put("dim_1", "1");
            LowActivityTraceHelper.finishSpanAndStartNext("promote_computer","promote_request", trackParams, true);
            LowActivityStatHelper.statPromoteStep(LowActivityStatHelper.LowActivityPromoteResult.RUN_COMPUTE, "1");

            if (next != null) {
                next.perform(new HashMap<>(), uiModelId, ignoreDialogTime, localAirship, localShowIndies, callback);
            } else {
                PromoteActivityDepartment.getInstance().clearRequesting(uiModelId);
                if (callback != null) {
                    callback.callback(ignoreDialogTime, false);
                }
            }
        } else {
            LowActivityLogUtil.logInfo("RunComputerPerformer，execute module name:"+PromoteActivityCmsModel.getInstance().getModuleName());
            try {
                // The input map is empty. The result arrives through the callback, so perform can
                // return before either method runs.
                WalleImplMgr.getInstance().runCompute(PromoteActivityCmsModel.getInstance().getModuleName(), new HashMap<>(), new QuarkDAICallback() {
                    @Override
                    public void onSuccess(Map<String, Object> localData) {
                        LowActivityLogUtil.logInfo("RunComputerPerformer，runCompute success");
                        if (next != null) {
                            next.perform(localData, uiModelId, ignoreDialogTime, localAirship, localShowIndies, callback);
                        } else {
                            PromoteActivityDepartment.getInstance().clearRequesting(uiModelId);
                            if (callback != null) {
                                callback.callback(ignoreDialogTime, false);
                            }
                        }
                    }

                    @Override
                    public void onError(QuarkDAIError quarkDAIError) {
                        LowActivityLogUtil.logInfo("RunComputerPerformer，runCompute error:"+quarkDAIError.toString());
                        Map<String, Object> trackParams = new HashMap<>();
                        trackParams.put("dim_0", "1");
                        trackParams.put("dim_1", "0");
                        LowActivityTraceHelper.finishSpanAndStartNext("promote_computer","", trackParams, false);
                        LowActivityStatHelper.statPromoteStep(LowActivityStatHelper.LowActivityPromoteResult.RUN_COMPUTE, "0");
                        PromoteActivityDepartment.getInstance().clearRequesting(uiModelId);
                        if (callback != null) {
                            callback.callback(ignoreDialogTime, false);
                        }
                    }
                });
            }catch (Exception e) {
                // This covers exceptions thrown while starting runCompute. It records RUN_COMPUTE
                // "2" and ends the flow with false.
                LowActivityStatHelper.statPromoteStep(LowActivityStatHelper.LowActivityPromoteResult.RUN_COMPUTE, "2");
                PromoteActivityDepartment.getInstance().clearRequesting(uiModelId);
                if (callback != null) {
                    callback.callback(ignoreDialogTime, false);
                }
            }
        }
    }
}
