/*
 * Holds one toolbar Lottie operation entry that fastjson fills from CMS JSON, with each @JSONField
 * mapping a config key onto a public field, nearly all kept as strings.
 * HomeToolBarOperationCMSModel takes the first such entry and overwrites startTime, endTime,
 * priority and the dialog icon paths from the surrounding config. It also sets lottieDestPath once
 * the Lottie zip is unpacked on disk. equals and hashCode look at only a subset of the fields, so
 * two entries that differ only in deeplink, business, dialog data, useMiaoZhenStat or
 * lottieDestPath count as equal.
 */
package com.alrivik.feature.webwindow.toolbar.lottie;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class HomeToolBarOperationCMSData extends BaseCMSBizData {

    /**
     * When InstrumentAPI.support accepts this flag for a slot, equals and hashCode return what
     * surgeon$dispatch gives for that slot instead of running their own bodies.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1500064911);
    }

    // 是否启用
    @JSONField(name = "enable")
    public String enable;

    // lottie url
    @JSONField(name = "lottie_url")
    public String lottieUrl;

    /**
     * Although it is mapped from the config, the model replaces it with the local unzip folder for
     * lottieUrl, either from the cache record or after a fresh download.
     */
    @JSONField(name = "lottie_dest_path")
    public String lottieDestPath;

    // lottie执行动作
    @JSONField(name = "lottie_action")
    public String lottieAction;

    // lottie 文案信息
    @JSONField(name = "lottie_speaker")
    public String lottieSpeaker;

    // 每天显示次数限制
    @JSONField(name = "show_times_limit_day")
    public String showTimesLimitDay;

    // 每天点击次数限制
    @JSONField(name = "click_times_limit_day")
    public String clickTimesLimitDay;

    // 显示次数限制
    @JSONField(name = "show_times_limit")
    public String showTimesLimit;

    // 点击次数限制
    @JSONField(name = "click_times_limit")
    public String clickTimesLimit;

    // lottie 跳转
    @JSONField(name = "deeplink")
    public String deeplink;

    @JSONField(name = "task_id")
    public String taskId;

    // 是否使用东风上报
    @JSONField(name = "use_dongfeng_stat")
    public String useDongFStat;

    // 是否使用秒针上报
    @JSONField(name = "use_miaozhen_stat")
    public String useMiaoZhenStat;

    @JSONField(name = "lottie_repeat_time")
    public String lottieRepeatTime;

    // 播放完毕状态
    @JSONField(name = "lottie_end_status")
    public String lottieEndStatus;


    /**
     * The model copies this from the CMS multi-data wrapper rather than from the entry's own JSON,
     * and the same goes for endTime. Both are compared in equals but left out of hashCode.
     */
    @JSONField(name = "start_time")
    public long startTime;

    @JSONField(name = "end_time")
    public long endTime;

    @JSONField(name = "business")
    public String business;

    /**
     * The model overwrites this with the top-level "priority" key of the whole config JSON when
     * that JSON parses, and a missing key sets it to null.
     */
    @JSONField(name = "priority")
    public String priority;

    @JSONField(name = "dialog_icon_white")
    public String dialogIcon;

    @JSONField(name = "dialog_icon_dark")
    public String dialogIconDark;

    @JSONField(name = "dialog_deeplink")
    public String dialogDeeplink;

    public String dialogIconPath;
    public String dialogIconDarkPath;


    @Override
    public boolean equals(Object o) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, o})).booleanValue();
        }
        if (this == o) {
            return true;
        }
        // instanceof also rejects null and accepts subclasses.
        if (!(o instanceof HomeToolBarOperationCMSData)) {
            return false;
        }
        HomeToolBarOperationCMSData that = (HomeToolBarOperationCMSData) o;
        // TextUtils.equals treats two nulls as equal, so a key missing on both sides still
        // matches.
        return TextUtils.equals(enable,that.enable)
                && TextUtils.equals(useDongFStat,that.useDongFStat)
                && TextUtils.equals(lottieUrl,that.lottieUrl)
                && TextUtils.equals(lottieAction,that.lottieAction)
                && TextUtils.equals(lottieSpeaker,that.lottieSpeaker)
                && TextUtils.equals(showTimesLimit,that.showTimesLimit)
                && TextUtils.equals(clickTimesLimit,that.clickTimesLimit)
                && TextUtils.equals(showTimesLimitDay,that.showTimesLimitDay)
                && TextUtils.equals(clickTimesLimitDay,that.clickTimesLimitDay)
                && TextUtils.equals(lottieRepeatTime,that.lottieRepeatTime)
                && TextUtils.equals(lottieEndStatus, that.lottieEndStatus)
                && startTime == that.startTime
                && endTime == that.endTime
                && TextUtils.equals(priority, that.priority)
                && TextUtils.equals(taskId, that.taskId)
                ;
    }

    @Override
    public int hashCode() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        // Adds the null-safe hashes, so field order does not change the result. Every field used
        // here is also checked by equals, which keeps equal objects hashing equal even though
        // startTime and endTime are left out.
        int result = enable == null ? 0 : enable.hashCode();
        result += useDongFStat == null ? 0 : useDongFStat.hashCode();
        result += taskId == null ? 0 : taskId.hashCode();
        result += lottieSpeaker == null ? 0 : lottieSpeaker.hashCode();
        result += lottieUrl == null ? 0 : lottieUrl.hashCode();
        result += showTimesLimit == null ? 0 : showTimesLimit.hashCode();
        result += clickTimesLimit == null ? 0 : clickTimesLimit.hashCode();
        result += showTimesLimitDay == null ? 0 : showTimesLimitDay.hashCode();
        result += clickTimesLimitDay == null ? 0 : clickTimesLimitDay.hashCode();
        result += lottieRepeatTime == null ? 0 : lottieRepeatTime.hashCode();
        result += lottieAction == null ? 0 : lottieAction.hashCode();
        result += priority == null ? 0 : priority.hashCode();
        result += lottieEndStatus == null ? 0 : lottieEndStatus.hashCode();
        return result;
    }
}
