/*
 * Models a JSON request payload: top-level event fields plus four nested groups for device,
 * package, SDK and referrer data. Every field's JSON key comes from its @JsonName annotation, and
 * those keys match the field names except for extra. The nested classes are static, so each group
 * can be built on its own and attached to the outer object. There are no methods; all fields are
 * public and filled in elsewhere.
 */
package com.uc.channelsdk.activation.trace;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.channelsdk.base.util.json.JsonName;

import java.util.Map;

public class BwReqInfo {
    @JsonName("fromType")
    public String fromType;
    @JsonName("eventType")
    public String eventType;
    @JsonName("ucid")
    public String ucid;
    @JsonName("utSessionId")
    public String utSessionId;
    @JsonName("deviceInfo")
    public DeviceInfo deviceInfo;
    @JsonName("packageInfo")
    public PackageInfo packageInfo;
    @JsonName("sdkInfo")
    public SdkInfo sdkInfo;
    @JsonName("referrerInfo")
    public ReferrerInfo referrerInfo;
    /**
     * The annotation gives the key "extraInfo", not the field name "extra", so renaming the field
     * does not change the JSON key.
     */
    @JsonName("extraInfo")
    public Map<String, String> extra;
    /**
     * tmReq and tmRev are strings, so any time values they hold must be formatted as text before
     * they are assigned.
     */
    @JsonName("tmReq")
    public String tmReq;
    @JsonName("tmRev")
    public String tmRev;

    static
    {
        ReportUtil.addClassCallTime(1512447581);
    }

    /**
     * Device identity and environment fields. Every field is a String, including values that look
     * numeric such as activeTime and screenSize, so each must be converted to text before it is
     * assigned.
     */
    public static class DeviceInfo
    {
        @JsonName("utdid")
        public String utdid;
        @JsonName("utUtdid")
        public String utUtdid;
        @JsonName("ua")
        public String ua;
        @JsonName("brand")
        public String brand;
        @JsonName("model")
        public String model;
        @JsonName("release")
        public String release;
        @JsonName("fp")
        public String fp;
        @JsonName("buildId")
        public String buildId;
        @JsonName("imei")
        public String imei;
        @JsonName("imsi")
        public String imsi;
        @JsonName("mcc")
        public String mcc;
        @JsonName("mnc")
        public String mnc;
        @JsonName("hardwareId")
        public String hardwareId;
        @JsonName("androidId")
        public String androidId;
        @JsonName("oaid")
        public String oaid;
        /**
         * oaid and oaidLatest are separate keys, so two different OAID values can be sent at once.
         */
        @JsonName("oaidLatest")
        public String oaidLatest;
        @JsonName("cp")
        public String cp;
        @JsonName("ip")
        public String ip;
        @JsonName("ipV6")
        public String ipV6;
        @JsonName("anonymousUuid")
        public String anonymousUuid;
        @JsonName("networkType")
        public String networkType;
        @JsonName("screenSize")
        public String screenSize;
        @JsonName("mac")
        public String mac;
        @JsonName("activeTime")
        public String activeTime;
        @JsonName("location")
        public String location;
        @JsonName("province")
        public String province;
        @JsonName("umidToken")
        public String umidToken;

        @JsonName("fr")
        public String fr;

        static
        {
            ReportUtil.addClassCallTime(1949355191);
        }

    }
    /**
     * Package and build fields of the reporting app. These are separate from DeviceInfo, so
     * package values never land under device keys.
     */
    public static class PackageInfo
    {
        @JsonName("pkg")
        public String pkg;
        @JsonName("ver")
        public String ver;
        @JsonName("bid")
        public String bid;
        @JsonName("btype")
        public String btype;
        @JsonName("bmode")
        public String bmode;
        @JsonName("bseq")
        public String bseq;
        @JsonName("ch")
        public String ch;
        @JsonName("aid")
        public String aid;
        @JsonName("pver")
        public String pver;
        @JsonName("appKey")
        public String appKey;
        @JsonName("sn")
        public String sn;
        @JsonName("sver")
        public String sver;
        @JsonName("cid")
        public String cid;
        @JsonName("chBwxz")
        public String chBwxz;//缩量关联渠道号
        @JsonName("lang")
        public String lang;

        static
        {
            ReportUtil.addClassCallTime(356979607);
        }
    }
    /**
     * SDK version and type. The "ver" key also appears in PackageInfo, but each sits in its own
     * nested object, so the two do not collide.
     */
    public static class SdkInfo
    {
        @JsonName("ver")
        public String ver;
        @JsonName("type")
        public String type;

        static
        {
            ReportUtil.addClassCallTime(1190938852);
        }
    }
    /**
     * Referrer details: the caller's package, URL and source channel, plus install, update,
     * download and enter times. Each time is held as a string.
     */
    public static class ReferrerInfo
    {
        @JsonName("type")
        public String type;
        @JsonName("callerSrcCh")
        public String callerSrcCh;
        @JsonName("installPackage")
        public String installPackage;
        @JsonName("lastUpdateTime")
        public String lastUpdateTime;
        @JsonName("firstInstallTime")
        public String firstInstallTime;
        @JsonName("installTime")
        public String installTime;
        @JsonName("downloadTime")
        public String downloadTime;
        @JsonName("enterTime")
        public String enterTime;
        @JsonName("callerPackage")
        public String callerPackage;
        @JsonName("callerUrl")
        public String callerUrl;

        static
        {
            ReportUtil.addClassCallTime(1158189681);
        }
    }
}
