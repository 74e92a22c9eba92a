/*
 * Maps a short string key to a value string produced by one of several info or probe classes, and
 * returns DEFAULT_VALUE for a null or unrecognised key. Most keys call a static getter directly.
 * "abh" builds a new AbhProbe on every call, while "ubl" goes through getInstance, which caches
 * one UblInfo in a shared static field. Both of those read AcsGlobals.appContext, so that context
 * has to be set before either key is resolved.
 */
package cn.cytetor.acs;

import cn.cytetor.acs.info.basic.EahInfo;
import cn.cytetor.acs.info.basic.MiscInfo;
import cn.cytetor.acs.info.basic.UblInfo;
import cn.cytetor.acs.info.basic.UboInfo;
import cn.cytetor.acs.info.basic.UvoInfo;
import cn.cytetor.acs.info.extra.IpInfo;
import cn.cytetor.acs.info.extra.UahInfo;
import cn.cytetor.acs.probe.basic.AbhProbe;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ACSInfoHelper {
    public final static String DEFAULT_VALUE = "A24E5AA6";
    /**
     * Created lazily by getInstance and reused by later "ubl" lookups; it is public and static, so
     * it is shared by all callers.
     */
    public static UblInfo instance;

    static {
        ReportUtil.addClassCallTime(929478847);
    }

    public static String resolveValue(String key){
        if (key == null){
            return DEFAULT_VALUE;
        }
        switch (key) {
            case "ipl":
                return IpInfo.getIpl();
            case "ips":
                return IpInfo.getIps();
            case "ubl":
                return getInstance();
            case "ulk":
                return MiscInfo.getUlk();
            case "abh":
                return new AbhProbe(AcsGlobals.appContext).getValue();
            case "eah":
                return EahInfo.getValue();
            case "uah":
                return UahInfo.getValue();
            case "ubr":
                return MiscInfo.getUbr();
            case "uor":
                return MiscInfo.getUor();
            case "ubo":
                return UboInfo.getValue();
            case "uvo":
                return UvoInfo.getValue();
            default:
                return DEFAULT_VALUE;
        }
    }

    /**
     * Returns the value string of the cached UblInfo, not the instance itself, and builds that
     * instance on the first call only.
     */
    public static String getInstance(){
        if (instance == null){
            instance = new UblInfo(AcsGlobals.appContext);
        }
        return instance.getValue();
    }
}
