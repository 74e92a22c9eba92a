/*
 * Sets up the LaunchBoost library with the application, three retries and a reporter, then
 * launches it, but only when a remote config switch is on. The reporter turns each compile-profile
 * and write-profile result into a log line. It also builds a string map that it sends to StatAgent
 * under a separate event name. The exception message is added only when it is non-empty. isEnabled
 * reads the switch on each call; any value but "1", including the default "0", keeps boost off.
 */
package com.alrivik.base.launchboost;

import android.app.Application;

import androidx.annotation.Nullable;

import com.uc.launchboost.LaunchBoost;
import com.uc.launchboost.lib.reporter.BoostReporter;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.ulog.ULog;
import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;

public class LaunchBoostWrapper {
    public static void initBoost(Application application) {
        // With the switch off, no builder or reporter is created, so neither report can be sent.
        if (!isEnabled()) {
            return;
        }
        LaunchBoost.init(new LaunchBoost.Builder(application)
                .retryCount(3)
                .reporter(new BoostReporter() {
                    @Override
                    public void onCompileProfileResult(boolean success, @Nullable String exceptionMessage, long odexLenBefore, long odexLenAfter) {
                        ULog.w("Boost.", "suc = " + success + " throw = " + exceptionMessage + "odex [" + odexLenBefore + "," + odexLenAfter + "]");
                        HashMap<String, String> data = new HashMap<>();
                        // Both reports carry the same ev_ct value; the event name passed to c0
                        // tells them apart.
                        data.put("ev_ct", "ev_ct_launch_boost");
                        data.put("compile_pro_suc", success ? "1" : "0");
                        // A null or empty message leaves the key out of the map instead of sending
                        // an empty value.
                        if (exceptionMessage != null && exceptionMessage.length() > 0) {
                            data.put("compile_pro_exp", exceptionMessage);
                        }
                        // Sizes are sent as decimal strings because the map holds only strings.
                        data.put("odex_len_bef_c", String.valueOf(odexLenBefore));
                        data.put("odex_len_aft_c", String.valueOf(odexLenAfter));
                        StatAgent.c0("launch_boost_compile", data);
                    }

                    @Override
                    public void onWriteProfileResult(int code, @Nullable String exceptionMessage, long profileLenBefore, long profileLenAfter) {
                        ULog.i("Boost.", "code = " + code + " throw = " + exceptionMessage);
                        HashMap<String, String> data = new HashMap<>();
                        data.put("ev_ct", "ev_ct_launch_boost");
                        // The code is sent as a number string and is not interpreted here.
                        data.put("write_pro_code", String.valueOf(code));
                        if (exceptionMessage != null && exceptionMessage.length() > 0) {
                            data.put("write_pro_exp", exceptionMessage);
                        }
                        data.put("prof_bef_w", String.valueOf(profileLenBefore));
                        data.put("prof_aft_w", String.valueOf(profileLenAfter));
                        StatAgent.c0("launch_boost_write", data);
                    }
                })
                .build())
                .launch();
    }

    public static boolean isEnabled() {
        // The match is exact, so a value such as "true" or " 1" leaves boost disabled.
        return CMSService.getInstance().getParamConfig("enable_launch_boost", "0").equals("1");
    }
}
