/*
 * Per-task counters of total and same-day shows and clicks, plus day strings for clicks and shows,
 * mapped to JSON names by fastjson.
 */
package com.alrivik.feature.homepage.operation;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Kept from shrinking because fastjson fills these public fields by reflection.
 */
@Keep
public class HomeOperationCommonFatigueData {

    /**
     * 任务id
     */
    @JSONField(name = "task_id")
    public String taskId;

    /**
     * 总展示次数
     */
    @JSONField(name = "show_times")
    public int showTimes;

    /**
     * 总点击次数
     */
    @JSONField(name = "click_times")
    public int clickTimes;


    /**
     * 当天展示次数
     */
    @JSONField(name = "show_times_day")
    public int showTimesDay;

    /**
     * 当天点击次数
     */
    @JSONField(name = "click_times_day")
    public int clickTimesDay;

    /**
     * 点击时间
     */
    @JSONField(name = "click_day")
    public String clickDay;

    /**
     * 展示时间
     */
    @JSONField(name = "show_day")
    public String showDay;
}
