/*
 * Answers the configuration callbacks of the ut.mini analytics library: the channel comes from
 * SoftInfo, a request authenticator is built with a fixed key, a fixed version string is reported,
 * crash handling is disabled and logging is turned off. The only computed answer is the YunOS
 * check. It reads system properties by reflection once and caches the outcome in two static
 * fields, which isAliyunOsSystem then returns on every later call.
 */
package com.aliyun.biz.anti.cheat.util;

import com.aliyun.biz.anti.cheat.drc.SoftInfo;
import com.ut.mini.IUTApplication;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecurityThridRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

@SuppressWarnings("all")
public class UtApplicationImpl implements IUTApplication {

    @Override
    public String getUTChannel() {
        return SoftInfo.getUTChannelInfo();
    }

    @Override
    public IUTRequestAuthentication getUTRequestAuthInstance() {
        return new UTSecurityThridRequestAuthentication("YOUR_APP_KEY", "");
    }

    @Override
    public boolean isAliyunOsSystem() {
        return isYunOS();
    }

    /**
     * Set before probing, so a failed probe is never retried and leaves sIsYunos false.
     */
    private static boolean sIsYunosChcked;
    private static boolean sIsYunos;

    private static boolean isYunOS() {
        if (!sIsYunosChcked) {
            sIsYunosChcked = true;
            String yunos_version_key = "ro.yunos.version";
            String vmname = null;
            String yunos_version = null;
            try {
                // SystemProperties is not public API, so it is reached by reflection. Any lookup
                // failure leaves both strings null.
                Class<?> spClz = Class.forName("android.os.SystemProperties");
                Method spGet = spClz.getMethod("get", String.class);
                yunos_version = (String)spGet.invoke(null, yunos_version_key);
                vmname = (String)spGet.invoke(null, "java.vm.name");
            }catch(NoSuchMethodException e){
            }catch(ClassNotFoundException e){
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }

            // Because && binds tighter than ||, the result is true when the VM name contains
            // "lemur" in any case, or when the version property is non-blank.
            if (vmname != null && vmname.toLowerCase().contains("lemur")
                    || yunos_version != null && yunos_version.trim().length() > 0) {
                sIsYunos = true;
            } else {
                sIsYunos = false;
            }
        }

        return sIsYunos;
    }

    @Override
    public IUTCrashCaughtListner getUTCrashCraughtListener() {
        return new com.ut.mini.crashhandler.IUTCrashCaughtListner() {

            /**
             * Crash回调,第一个参数为崩溃线程,第二个为捕获的异常
             */
            @Override
            public Map<String, String> onCrashCaught(Thread thread, Throwable exception) {
                // Returning null adds no extra fields to a crash report.
                return null;
            }
        };
    }

    @Override
    public String getUTAppVersion() {
        return "0.0.1^beta^20230801";
    }

    @Override
    public boolean isUTCrashHandlerDisable() {
        // Returning true disables the library's crash handler.
        return true;
    }

    @Override
    public boolean isUTLogEnable() {
        return false;
    }

}
