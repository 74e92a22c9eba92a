/*
 * Fetches install attribution parameters from the Umeng link SDK until one attempt succeeds on
 * this installation. getUMLink runs for a launch intent and updates account info from the intent's
 * data. Unless the ty_install_params preference is already true, it posts handleULinkParams to the
 * main looper after two seconds. That method asks MobclickLink for install parameters. An
 * onInstall callback with a Uri reports a firstStartup event to UT tracking and to the one-log
 * API, then sets the preference so later launches skip the request.
 */
package com.aliyun.tongyi.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.kit.utils.MainLooper;
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.login.LoginManager;
import com.aliyun.tongyi.network.ApiCaller;
import com.aliyun.tongyi.network.ApiUTReportCallback;
import com.aliyun.tongyi.network.URLConst;
import com.aliyun.ut.tracker.UTTrackerHelper;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import java.util.HashMap;

public class ULinkUtils {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Lazily created single instance returned by getInstance.
     */
    static ULinkUtils sULinkUtils;
    volatile boolean isFinish = false;

    public static ULinkUtils getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "262332752")) {
            return (ULinkUtils) $surgeonFlag.surgeon$dispatch("262332752", new Object[0]);
        }
        if (sULinkUtils == null) {
            sULinkUtils = new ULinkUtils();
        }
        return sULinkUtils;
    }

    private ULinkUtils() {
    }

    public void getUMLink(@NonNull final Context context, @NonNull final Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "-1273472117")) {
            $surgeonFlag.surgeon$dispatch("-1273472117", new Object[]{this, context, intent});
            return;
        }
        // The flag stays false until onInstall has received a Uri, so each launch before that
        // repeats the request.
        boolean hasGetInstallParams = SharedPreferencesUtils.getBoolean("ty_install_params", false);
        TLogger.debug("ULink", "um-link-hasGetInstallParams：" + hasGetInstallParams);
        if (intent.getData() != null) {
            // Account info is updated from the intent data on every call, whether or not install
            // parameters are still pending.
            LoginManager.INSTANCE.updateAccountExtInfo(intent.getData());
        }
        if (!hasGetInstallParams) {
            // After 2000 ms, handleULinkParams runs on the main looper with the same context and
            // intent.
            MainLooper.getInstance().postDelayed(() -> {
                handleULinkParams(context, intent);
            }, 2000);
        }
    }

    private void handleULinkParams(@NonNull final Context context, @NonNull Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "-1620052048")) {
            $surgeonFlag.surgeon$dispatch("-1620052048", new Object[]{this, context, intent});
            return;
        }
        // The intent data is passed as a string; String.valueOf turns a missing Uri into the text
        // "null" instead of throwing.
        MobclickLink.getInstallParams(context, String.valueOf(intent.getData()), new UMLinkListener() {
            private static transient ISurgeon $surgeonFlag;

            // onLink and onError only log and never set the preference, so a failed attempt is
            // repeated on a later launch.
            public void onLink(String s, HashMap<String, String> hashMap) {
                if (InstrumentAPI.support($surgeonFlag, "-633183897")) {
                    $surgeonFlag.surgeon$dispatch("-633183897", new Object[]{this, s, hashMap});
                    return;
                }
                TLogger.debug("ULink", "um-link-onLink: " + s);
            }

            public void onInstall(HashMap<String, String> hashMap, final Uri uri) {
                if (InstrumentAPI.support($surgeonFlag, "241491655")) {
                    $surgeonFlag.surgeon$dispatch("241491655", new Object[]{this, hashMap, uri});
                    return;
                }
                // A null Uri leaves the preference unset, so the next getUMLink call asks again.
                if (uri != null) {
                    TLogger.debug("ULink", "um-link-onInstall: " + uri.toString());
                    HashMap<String, String> args = new HashMap<>();
                    // The Uri is percent-encoded with Uri.encode and sent both as UT argument c1
                    // and as args.url in the POST body.
                    args.put("c1", Uri.encode(uri.toString()));
                    UTTrackerHelper.viewClickReporter("Global-Events", "firstStartup", args);
                    JSONObject postData = new JSONObject();
                    JSONObject extParams = new JSONObject();
                    extParams.put("url", Uri.encode(uri.toString()));
                    postData.put("eventId", "firstStartup");
                    postData.put("args", extParams);
                    ApiCaller.getInstance().callApiAsync(URLConst.API_EVENT_ONELOG, "POST", postData.toJSONString(), new ApiUTReportCallback());
                    // Set after both reports are issued, which marks install parameters as handled
                    // for later launches.
                    SharedPreferencesUtils.setBoolean("ty_install_params", true);
                }
            }

            public void onError(String s) {
                if (InstrumentAPI.support($surgeonFlag, "2138465104")) {
                    $surgeonFlag.surgeon$dispatch("2138465104", new Object[]{this, s});
                    return;
                }
                TLogger.error("ULink", "um-link-onError: " + s);
            }
        });
    }
}
