/*
 * Holds dialog titles from CMS config, bound by fastjson from the keys normal, svip, svip_plus and
 * svip_plus_guide. Each key maps to a TitleContent pair: one title for when a video was found and
 * one for when none was. The static factories supply built-in default pairs. svip_plus_enable is a
 * string flag that isSVipPlusEnable reads.
 */
package com.alrivik.feature.clouddrive.sniffer;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class SniffDialogTitleCmsData extends BaseCMSBizData {
    private static transient ISurgeon $surgeonFlag;

    @Keep
    public static class TitleContent {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Title shown when the page has a video; nonVideoTitle is for the opposite case.
         */
        @JSONField(name = "has_video_title")
        public String hasVideoTitle;
        @JSONField(name = "non_video_title")
        public String nonVideoTitle;

        static {
            ReportUtil.addClassCallTime(1613211220);
        }

        public TitleContent() {
        }

        /**
         * The four factories each return a new object, so callers may modify the result without
         * affecting later calls.
         */
        public static TitleContent createDefaultSVipTitle() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (TitleContent) surgeon.surgeon$dispatch("1", new Object[0]);
            }
            return new TitleContent("尊贵的SVIP会员，您可畅享流畅播特权", "尊贵的SVIP会员，您可畅享存网盘特权");
        }

        public static TitleContent createDefaultSVipPlusTitle() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (TitleContent) surgeon.surgeon$dispatch("3", new Object[0]);
            }
            return new TitleContent("尊贵的SVIP+会员，您可畅享极速专线播特权", "尊贵的SVIP+会员，您可畅享存网盘特权");
        }

        public static TitleContent createDefaultSVipPlusGuideTitle() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (TitleContent) surgeon.surgeon$dispatch("4", new Object[0]);
            }
            return new TitleContent("开通SVIP+会员畅享极速专线播特权", "开通会SVIP+会员畅享存网盘特权");
        }

        public static TitleContent createDefaultNormalTitle() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (TitleContent) surgeon.surgeon$dispatch("2", new Object[0]);
            }
            return new TitleContent("开通会员畅享流畅播特权", "开通会员畅享存网盘特权");
        }

        public TitleContent(String hasVideoTitle, String nonVideoTitle) {
            this.hasVideoTitle = hasVideoTitle;
            this.nonVideoTitle = nonVideoTitle;
        }

        @NonNull
        @Override
        public String toString() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return "TitleContent{" +
                    "hasVideoTitle='" + hasVideoTitle + '\'' +
                    ", nonVideoTitle='" + nonVideoTitle + '\'' +
                    '}';
        }
    }

    @JSONField(name = "normal")
    public TitleContent normalContent;
    @JSONField(name = "svip")
    public TitleContent sVipContent;
    @JSONField(name = "svip_plus")
    public TitleContent svipPlusContent;

    @JSONField(name = "svip_plus_guide")
    public TitleContent svipPlusGuideContent;

    /**
     * Kept as text; only the exact value "1" enables the SVIP+ titles.
     */
    @JSONField(name = "svip_plus_enable")
    public String svipPlusEnable;

    static {
        ReportUtil.addClassCallTime(167744581);
    }

    public boolean isSVipPlusEnable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        // TextUtils.equals tolerates null, so a missing flag or values like "true" yield false.
        return TextUtils.equals(this.svipPlusEnable, "1");
    }

    @NonNull
    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Only the svip and normal pairs are printed; the SVIP+ entries and the flag are left out.
        return "SniffDialogTitleCmsData{" +
                "sVipContent=" + sVipContent +
                ", normalContent=" + normalContent +
                '}';
    }
}
