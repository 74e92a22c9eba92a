/*
 * Sends keep-alive requests to one fixed FaaS URL, with fixed headers, depending on a mode string
 * read lazily from CMS with "0" as the default. preloadOnStart sends an untriggered request only
 * in mode "2", while preloadOnResume sends a triggered request in any mode except "0". Each
 * response's performance stats go to FaaSStatHelper. One shared instance holds the cached mode, so
 * the first getFaaSType call fixes the mode for all later callers.
 */
package com.alrivik.feature.faas;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.application.plworker.faas.FaaSRequest;
import com.uc.application.plworker.faas.FaaSResponse;
import com.uc.application.plworker.faas.IFaaSCallback;
import com.uc.sdk.cms.CMSService;
import com.alrivik.base.appworker.FaaSRunTimerWrapper;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class StudyFaaSHelper {
    /**
     * Every method below first asks InstrumentAPI whether its key is supported for this flag; if
     * so, it hands its arguments to surgeon$dispatch and returns that result instead of running
     * its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Mode values compared with the CMS setting. Any other string acts like "1": no request on
     * start, a triggered request on resume.
     */
    private static final String TYPE_DISABLED = "0";//禁用
    private static final String TYPE_ENABLED = "1";//启用
    private static final String TYPE_PRELOAD = "2";//预请求

    private static final String FAAS_URL = "faas://quarkfaas/learning";
    /**
     * Cached mode, null until getFaaSType first runs; an empty value from CMS is looked up again
     * on the next call.
     */
    private String faasType;

    static {
        ReportUtil.addClassCallTime(820171629);
    }

    private StudyFaaSHelper() {}

    public static StudyFaaSHelper getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (StudyFaaSHelper) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // SingletonHolder is initialized on first use here, and JVM class initialization creates
        // INSTANCE exactly once even under concurrent first calls.
        return SingletonHolder.INSTANCE;
    }

    static class SingletonHolder {
        static StudyFaaSHelper INSTANCE;

        static {
            ReportUtil.addClassCallTime(1926295724);
            INSTANCE = new StudyFaaSHelper();
        }
    }

    @NotNull
    private HashMap<String, Object> buildHeaders() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (HashMap) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        JSONObject appState = new JSONObject();
        appState.put("user_info", true);
        appState.put("uc_params", "velo");
        ArrayList<String> cdInfo = new ArrayList<>();
        cdInfo.add("learning_home_newui");
        appState.put("cd_info", cdInfo);
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Refresh-Cache", true);
        headers.put("App-State", appState);
        return headers;
    }

    /**
     * Both callers reach this method; they differ only in the trigger flag, which is passed
     * unchanged to the request builder.
     */
    private void requestPreload(boolean trigger) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, trigger});
            return;
        }
        HashMap<String, Object> headers = buildHeaders();

        FaaSRequest request = new FaaSRequest.Builder()
                .setUrl(FAAS_URL)
                .setKeepAlive(true)
                .setTrigger(trigger)
                .setHeaders(headers)
                .build();

        FaaSRunTimerWrapper.sendRequest(request, null, null, new IFaaSCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onResult(FaaSResponse response) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, response});
                    return;
                }
                // A null response records nothing; otherwise only the performance stat is used,
                // and the response body is ignored.
                if (response != null) {
                    FaaSStatHelper.statPerformance(response.getFaaSPfStat());
                }
            }
        }, "study_preload");
    }

    public String getFaaSType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // TextUtils.isEmpty treats both null and "" as unset, so CMS is asked again until it
        // returns a non-empty value.
        if(TextUtils.isEmpty(faasType)){
            faasType = CMSService.getInstance().getParamConfig("cms_study_faas_type", TYPE_DISABLED);
        }
        return faasType;
    }

    /**
     * Never queries CMS, so this returns null if getFaaSType has not run yet.
     */
    public String getCachedFaaSType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return faasType;
    }

    public void preloadOnStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (TYPE_PRELOAD.equals(getFaaSType())) {
            requestPreload(false);
        }
    }

    public void preloadOnResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        if (!TYPE_DISABLED.equals(getFaaSType())) {
            requestPreload(true);
        }
    }
}
