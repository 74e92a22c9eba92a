/*
 * Turns a cloud-drive HTTP response into an OfflinePredictResult and routes it to one of two
 * abstract hooks that subclasses implement. The transport's onError goes straight to
 * handleFailure. onResponse parses the JSON: a code of 0 builds a result from the "data" object
 * and calls handleSuccess, while any other code or a parse error calls handleFailure. An empty
 * response calls neither hook.
 */
package com.alrivik.feature.downloadpage.clouddrive;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.assistant.ExceptionHandler;
import com.uc.util.base.string.StringUtils;
import com.alrivik.feature.clouddrive.CloudDriveHttpEventListener;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OfflinePredictRequestListener extends CloudDriveHttpEventListener {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1188719208);
    }

    abstract protected void handleSuccess(OfflinePredictResult ret);
        abstract protected void handleFailure(int code, String msg);

        @Override
        public void onError(int code, String msg) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(code), msg});
                return;
            }

            handleFailure(code, msg);
        }

        @Override
        protected void onResponse(String response) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, response});
                return;
            }

            String json = response;
            // An empty body returns without calling either hook, so a caller hears nothing from
            // this listener.
            if (StringUtils.isEmpty(json)) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(json);
                // optInt yields 0 when "code" is absent, so a body with no code field counts as
                // success.
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("message");

                if (code == 0) {
                    OfflinePredictResult ret = new OfflinePredictResult();
                    JSONObject ja = jsonObject.optJSONObject("data");
                    if (ja != null) {
                        ret.driveType = ja.optString("drive_type");
                        ret.instantCloudSave = ja.optBoolean("instant_cloud_save");
                        JSONObject quota = ja.optJSONObject("quota");
                        if (quota != null) {
                            // Inside a present quota object, a missing "available" becomes -1; an
                            // absent quota object leaves ret.quota untouched.
                            ret.quota.available = quota.optInt("available", -1);
                        }

                        // 条件1：存在空间，含 video 和 normal 限制
                        JSONObject ja2 = ja.optJSONObject("member_info");
                        if (ja2 != null) {
                            ret.memberInfo.videoSaveToRemains = ja2.optInt("video_save_to_remains");
                            ret.memberInfo.fileSaveToRemains = ja2.optInt("file_save_to_remains");
                            ret.memberInfo.offlineDownloadRemains = ja2.optInt("offline_download_remains");
                        }

                        // 条件2：可播放 play_info，如果有播放信息，且可播放则 ok
                        ja2 = ja.optJSONObject("play_info");
                        if (ja2 != null) {
                            // canPlay is OR-ed across both checks. For example, playable 0 with
                            // download_task_finish 1 still gives true.
                            ret.canPlay |= (ja2.optInt("playable") == 1);
                        }

                        // 条件3：转存完成 resource_info，如果转存已完成，则 ok
                        ja2 = ja.optJSONObject("resource_info");
                        if (ja2 != null) {
                            ret.canPlay |= (ja2.optInt("download_task_finish") == 1);
                        }
                    }

                    handleSuccess(ret);
                }
                else {
                    // For example, code 1001 with message "busy" arrives as "errcode=1001,
                    // msg=busy".
                    handleFailure(code, "errcode=" + code + ", msg=" + msg);
                }
            } catch (JSONException e) {
                ExceptionHandler.processSilentException(e);
                // Malformed JSON is reported with code -1 and a fixed message, regardless of the
                // response content.
                handleFailure(-1, "parse exception");
            }
        }
    }
