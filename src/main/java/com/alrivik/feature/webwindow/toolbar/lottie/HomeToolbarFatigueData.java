/*
 * Holds one task's show and click counters, both in total and per day, with the day string each
 * daily count belongs to; fastjson maps each field to its snake_case key.
 */
package com.alrivik.feature.webwindow.toolbar.lottie;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class HomeToolbarFatigueData {
    @JSONField(name = "task_id")
    public String taskId;
    @JSONField(name = "show_times")
    public int showTimes;
    @JSONField(name = "show_times_day")
    public int showTimesDay;
    @JSONField(name = "show_day")
    public String showDay;
    @JSONField(name = "click_times")
    public int clickTimes;
    @JSONField(name = "click_times_day")
    public int clickTimesDay;
    @JSONField(name = "click_day")
    public String clickDay;
}
