// Stand-in for the mtop gateway SDK's MtopSetting (mtopsdk.mtop.intf): the settings kept per
// instance id before the instance is made. No gateway is reachable here; the settings are only kept.
package mtopsdk.mtop.intf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MtopSetting {
    static final Map<String, int[]> APP_KEY_INDEX = new ConcurrentHashMap<>();
    static final Map<String, String> APP_VERSION = new ConcurrentHashMap<>();

    /** The security guard's app key slots: onlineIndex for online, dailyIndex for test. */
    public static void setAppKeyIndex(String instanceId, int onlineIndex, int dailyIndex) {
        APP_KEY_INDEX.put(instanceId, new int[]{onlineIndex, dailyIndex});
    }

    public static void setAppVersion(String instanceId, String appVersion) {
        if (appVersion != null) {
            APP_VERSION.put(instanceId, appVersion);
        }
    }
}
