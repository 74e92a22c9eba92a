/*
 * Reports UT click, exposure and custom events and derives SPM codes. Click overloads work out a
 * page, a control name and an spm value, from an @SPM annotation on the activity or fragment
 * class, from explicit arguments, or from a fixed page. They then merge the caller's arguments
 * over that value and record the event with TrackUtils.count. Exposure calls go straight to the UT
 * default tracker, either by tagging a view or by sending a custom hit. Small helpers split dotted
 * SPM strings, map the environment index to pre or online, and join the tracker's global
 * properties into one string.
 */
package com.aliyun.tongyi.ut;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.aliyun.tongyi.kit.utils.EnvModeEnum;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.utils.AppEnvModeUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class UTTrackerHelper {
    private static final String TAG = "UTTrackerHelper";

    /**
     * utcontroller 点击埋点
     *
     * @param fragment
     * @param view
     * @param argMap
     */
    public static void viewClickReporter(Fragment fragment, View view, Map<String, String> argMap) {
        // The view needs an id defined in resources, because its entry name becomes the control
        // name; for example, R.id.send_btn gives send_btn.
        String argName = fragment.getResources().getResourceEntryName(view.getId());
        viewClickReporter(fragment, argName, argMap);
    }

    public static void viewClickReporter(Fragment fragment, String argName, Map<String, String> argMap) {
        // Nothing is reported, and nothing is logged, when the fragment class carries no @SPM
        // annotation.
        SPM spm = fragment.getClass().getAnnotation(SPM.class);
        if (spm != null) {
            viewClickReporter(argName, argMap, spm);
        }
    }

    /**
     * utcontroller 点击埋点
     *
     * @param context
     * @param view
     * @param argMap
     */
    public static void viewClickReporter(Context context, View view, Map<String, String> argMap) {
        String argName = context.getResources().getResourceEntryName(view.getId());
        viewClickReporter(context, argName, argMap);
    }

    public static void viewClickReporter(Context context, String argName, Map<String, String> argMap) {
        // The same rule as the fragment form applies: a context class without @SPM is skipped
        // silently.
        SPM spm = context.getClass().getAnnotation(SPM.class);
        if (spm != null) {
            viewClickReporter(argName, argMap, spm);
        }
    }

    /**
     * @param page      页面
     * @param control   组件名称
     * @param argMap    参数
     */
    public static void viewClickReporter(String page, String control, Map<String, String> argMap) {
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page, control);
        Map<String, String> map = new HashMap<>();
        // The spm value is built from the arguments, so page home and control send give
        // 5176.home.send; argMap is merged afterwards, so an spm key in argMap replaces it.
        map.put("spm", String.format("5176.%s.%s", page, control));
        if (argMap != null) {
            map.putAll(argMap);
        }
        TrackUtils.count(page, control, map);
        builder.setProperties(map);
    }

    /**
     * utcontroller 点击埋点
     */
    public static void viewClickReporter(Context context, String page, String control, Map<String, String> argMap) {
        // A null context reports nothing; otherwise the page argument is ignored and replaced by
        // the annotation's page, so only control and argMap come from the caller.
        if (null != context) {
            SPM spm = context.getClass().getAnnotation(SPM.class);
            if (spm == null) {
                TLogger.error(TAG,"This Activity No SPM Annotation");
                return;
            }
            page = spm.page();
            UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page,control);
            Map<String, String> map = new HashMap<>();
            // Only the first two dotted segments of the annotation value are kept, so a.b.c.d
            // becomes a.b.
            map.put("spm", getABFromSPM(spm.value()));
            if (argMap != null) {
                map.putAll(argMap);
            }
            TrackUtils.count(page, control, map);
            builder.setProperties(map);
        }
    }

    /**
     * The caller's spmCode is used unchanged, though an spm key in argMap still overrides it.
     */
    public static void viewClickReporter(String spmCode, String page, String control, Map<String, String> argMap) {
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page, control);
        Map<String, String> map = new HashMap<>();
        map.put("spm", spmCode);
        if (argMap != null) {
            map.putAll(argMap);
        }
        TrackUtils.count(page, control, map);
        builder.setProperties(map);
    }

    /**
     * Shared end point of the annotation-based overloads: the page comes from spm.page() and the
     * spm value from the first two segments of spm.value().
     */
    private static void viewClickReporter(String control, Map<String, String> argMap, SPM spm) {
        if (spm == null) {
            TLogger.error(TAG,"This Activity or Fragment No SPM Annotation");
            return;
        }
        String page = spm.page();
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page, control);
        Map<String, String> map = new HashMap<>();
        map.put("spm", String.format("%s", getABFromSPM(spm.value())));
        if (argMap != null) {
            map.putAll(argMap);
        }
        TrackUtils.count(page, control, map);
        builder.setProperties(map);
    }


    /**
     * utcontroller 点击埋点
     *
     * @param argName
     * @param argMap
     */
    public static void viewClickReporter(String argName, Map<String, String> argMap) {
        // Uses the fixed page TYPHAActivity and adds no spm key, so the map holds only the
        // caller's arguments, or nothing when argMap is null.
        String page = "TYPHAActivity";
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page, argName);
        Map<String, String> map = new HashMap<>();
        if (argMap != null) {
            map.putAll(argMap);
        }
        TrackUtils.count(page, argName, map);
        builder.setProperties(map);
    }

    /**
     * utexposure 曝光埋点
     *
     * @param view
     * @param page
     * @param module
     * @param moudleItemIndex
     * @param argMap
     */
    public static void viewExposureReporter(View view, String page, String module, String moudleItemIndex, Map<String, String> argMap) {
        Map<String, String> map = new HashMap<>();
        // Builds a four-part code, so page home, module list and index 3 give 5176.home.list.3,
        // before argMap entries are merged over it.
        map.put("spm", String.format("5176.%s.%s.%s", page, module, moudleItemIndex));
        if (argMap != null) {
            map.putAll(argMap);
        }
        // The tag is attached to the view itself together with the module and item index; no hit
        // is sent in this method.
        UTAnalytics.getInstance()
                .getDefaultTracker()
                .setExposureTag(view, module, moudleItemIndex, map);
    }

    /**
     * utexposure 曝光埋点
     *
     * @param page
     * @param control
     * @param argMap
     */
    public static void viewExposureManualReporter(String page, String control, Map<String, String> argMap) {
        Map<String, String> map = new HashMap<>();
        map.put("spm", String.format("5176.%s.%s", page, control));
        if (argMap != null) {
            map.putAll(argMap);
        }
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(
                page, //PageName
                2201, //PageId
                control, //ControlName
                "", //Arg1
                "", //Arg2
                map);

        // Unlike the click overloads, which pass their map to TrackUtils.count, this sends the
        // built custom hit at once through the UT default tracker.
        UTAnalytics.getInstance()
                .getDefaultTracker()
                .send(builder.build());
    }

    public static void eventReporter(String page, String event, Map<String, String> argMap) {
        // argMap is passed through as given, with no spm key added and no null check.
        TrackUtils.count(page, event, argMap);
    }

    /**
     * Keeps the first two dotted segments, so a.b.c.d gives a.b; null, a single segment such as a,
     * or a. (split drops the trailing empty piece) all give an empty string.
     */
    private static String getABFromSPM(String spm) {
        if (null == spm) {
            return "";
        }
        String[] fields = spm.split("\\.");
        if (fields.length >= 2) {
            return String.format("%s.%s", fields[0], fields[1]);
        }
        return "";
    }

    /**
     * Returns only the second segment, so a.b.c gives b, with the same empty-string fallbacks as
     * getABFromSPM.
     */
    private static String getBFromSPM(String spm) {
        if (null == spm) {
            return "";
        }
        String[] fields = spm.split("\\.");
        if (fields.length >= 2) {
            return fields[1];
        }
        return "";
    }

    public static String getEnv() {
        int mode = AppEnvModeUtils.getEnvIndex();
        // Any index other than PREPARE or ONLINE also falls back to pre.
        if (mode == EnvModeEnum.PREPARE.getEnvMode()) {
            return "pre";
        } else if (mode == EnvModeEnum.ONLINE.getEnvMode()) {
            return "online";
        }
        return "pre";
    }

    public static String getSpm(Context activity) {
        SPM spm = activity.getClass().getAnnotation(SPM.class);
        if (spm == null) {
            return null;
        }
        return spm.value();
    }

    public static String getSpmForFragment(Fragment fragment) {
        SPM spm = fragment.getClass().getAnnotation(SPM.class);
        if (spm == null) {
            return null;
        }
        return spm.value();
    }

    /**
     * Values are joined as key=value pairs separated by & with no URL encoding, and a null
     * property appears as the text null.
     */
    public static String getAllGlobalParamsString() {
        String aoid = UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty("tyoaid");
        String tyParam1 = UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty("typarm1");
        String tyParam2 = UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty("typarm2");
        String tyParam3 = UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty("typarm3");

        return "tyoaid=" + aoid + "&"
                + "typarm1=" + tyParam1 + "&"
                + "typarm2=" + tyParam2 + "&"
                + "typarm3=" + tyParam3;
    }
}
