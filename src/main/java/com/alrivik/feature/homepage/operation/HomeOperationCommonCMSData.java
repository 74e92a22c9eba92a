/*
 * Describes one home-page operation entry delivered by CMS: a task id, a validity window, a Lottie
 * animation source with its playback settings, show and click caps, and an AI tool key. fastjson
 * maps each field from the JSON name in its annotation. Most numeric settings are held as strings.
 * equals and hashCode cover only part of the fields.
 */
package com.alrivik.feature.homepage.operation;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class HomeOperationCommonCMSData extends BaseCMSBizData {


    /**
     * Not part of equals or hashCode, so two entries that differ only in key compare equal.
     */
    @JSONField(name = "key")
    public String key;


    /**
     * Compared as text in equals, so "01" and "1" count as different priorities.
     */
    @JSONField(name = "priority")
    public String priority;

    @JSONField(name = "enable")
    public String enable;

    /**
     * 任务id
     */
    @JSONField(name = "task_id")
    public String taskId;

    /**
     * 生效开始时间
     */
    @JSONField(name = "start_time")
    public long startTime;

    /**
     * 生效结束时间
     */
    @JSONField(name = "end_time")
    public long endTime;

    @JSONField(name = "lottie_url")
    public String lottieUrl;

    /**
     * Left out of equals and hashCode, like key and aiToolKey.
     */
    @JSONField(name = "lottie_dest_path")
    public String lottieDestPath;

    /**
     * 运营入口播放展示次数
     */
    @JSONField(name = "show_times_limit")
    public String showTimesLimit;

    /**
     * 运营入口点击次数
     */
    @JSONField(name = "click_times_limit")
    public String clickTimesLimit;

    /**
     * 运营入口每天播放展示次数
     */
    @JSONField(name = "show_times_limit_day")
    public String showTimesLimitDay;

    /**
     * 运营入口每天点击次数
     */
    @JSONField(name = "click_times_limit_day")
    public String clickTimesLimitDay;

    /**
     * lottie动画播放次数
     */
    @JSONField(name = "lottie_repeat_time")
    public String lottieRepeatTime;

    /**
     * lottie动画结束状态
     */
    @JSONField(name = "lottie_end_status")
    public String lottieEndStatus;
    /**
     * 动效大小
     */
    @JSONField(name = "lottie_size")
    public String lottieSize;

    /** 按钮触发使用AI工具的key值  */
    @JSONField(name = "ai_tool_key")
    public String aiToolKey;

    /**
     * Two entries are equal when enable, lottieUrl, all four show and click caps,
     * lottieRepeatTime, lottieEndStatus, startTime, endTime, priority, lottieSize and taskId all
     * match. TextUtils.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof HomeOperationCommonCMSData) {
            HomeOperationCommonCMSData otherData = (HomeOperationCommonCMSData) other;
            // Written as the negation of an "any field differs" test, so it returns true only when
            // every listed field matches.
            return !(!TextUtils.equals(enable, otherData.enable)
                    || !TextUtils.equals(lottieUrl, otherData.lottieUrl)
                    || !TextUtils.equals(showTimesLimit, otherData.showTimesLimit)
                    || !TextUtils.equals(clickTimesLimit, otherData.clickTimesLimit)
                    || !TextUtils.equals(showTimesLimitDay, otherData.showTimesLimitDay)
                    || !TextUtils.equals(clickTimesLimitDay, otherData.clickTimesLimitDay)
                    || !TextUtils.equals(lottieRepeatTime, otherData.lottieRepeatTime)
                    || !TextUtils.equals(lottieEndStatus, otherData.lottieEndStatus)
                    || startTime != otherData.startTime
                    || endTime != otherData.endTime
                    || !TextUtils.equals(priority, otherData.priority)
                    || !TextUtils.equals(lottieSize, otherData.lottieSize)
                    || !TextUtils.equals(taskId, otherData.taskId));
        }
        return false;
    }

    /**
     * Sums the hashes of the compared string fields, counting null as 0. startTime and endTime are
     * left out, but equal objects still get equal hashes because equals checks every field used
     * here.
     */
    @Override
    public int hashCode() {
        int result = (enable == null) ? 0 : enable.hashCode();
        result += (taskId == null) ? 0 : taskId.hashCode();
        result += (lottieUrl == null) ? 0 : lottieUrl.hashCode();
        result += (showTimesLimit == null) ? 0 : showTimesLimit.hashCode();
        result += (clickTimesLimit == null) ? 0 : clickTimesLimit.hashCode();
        result += (showTimesLimitDay == null) ? 0 : showTimesLimitDay.hashCode();
        result += (clickTimesLimitDay == null) ? 0 : clickTimesLimitDay.hashCode();
        result += (lottieRepeatTime == null) ? 0 : lottieRepeatTime.hashCode();
        result += (priority == null) ? 0 : priority.hashCode();
        result += (lottieSize == null) ? 0 : lottieSize.hashCode();
        // Because addition ignores order, swapping values between fields gives the same hash. For
        // example, enable "1" with priority "2" hashes the same as enable "2" with priority "1".
        result += (lottieEndStatus == null) ? 0 : lottieEndStatus.hashCode();
        return result;
    }
}
