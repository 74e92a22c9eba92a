/*
 * Plain fastjson-mapped drawing parameters for a manual doodle, found under ManualDoodleData's
 * data_info key; the getters and setters only read and write the fields.
 */
package com.alrivik.business.promotion.doodle.model.manual;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * <pre>
 *     Desc: 数据内部托管字段
 * </pre>
 */
public class DataInfo {
    /**
     * Each annotation fixes the JSON key, so a key spelled like triggr_type must be kept exactly
     * as the payload sends it.
     */
    @JSONField(name = "in_density")
    public int in_density;

    @JSONField(name = "size_width")
    public int size_width;//绘制的宽度

    @JSONField(name = "size_height")
    public int size_height;//绘制的高度

    @JSONField(name = "inset_bottom")
    public int inset_bottom;//绘制距离底部的位置

    @JSONField(name = "play_times")
    public int play_times;//播放次数

    /**
     * Absent keys leave ints at 0, fill_width false and series null, so readers must treat 0 as
     * "not set".
     */
    @JSONField(name = "loop_times")
    public int loop_times;

    /**
     * Kept as spelled because the JSON key uses this spelling; renaming the field also renames the
     * key unless the annotation is kept.
     */
    @JSONField(name = "triggr_type")
    public int triggr_type;//触发类型

    @JSONField(name = "fill_width")
    public boolean fill_width;//true代表按屏幕宽度填充

    @JSONField(name = "series")
    public String series;//系列风格

    public int getIn_density() {
        return in_density;
    }

    public void setIn_density(int in_density) {
        this.in_density = in_density;
    }

    public int getSize_width() {
        return size_width;
    }

    public void setSize_width(int size_width) {
        this.size_width = size_width;
    }

    public int getSize_height() {
        return size_height;
    }

    public void setSize_height(int size_height) {
        this.size_height = size_height;
    }

    public int getInset_bottom() {
        return inset_bottom;
    }

    public void setInset_bottom(int inset_bottom) {
        this.inset_bottom = inset_bottom;
    }

    public int getPlay_times() {
        return play_times;
    }

    public void setPlay_times(int play_times) {
        this.play_times = play_times;
    }

    public int getLoop_times() {
        return loop_times;
    }

    public void setLoop_times(int loop_times) {
        this.loop_times = loop_times;
    }

    public int getTriggr_type() {
        return triggr_type;
    }

    public void setTriggr_type(int triggr_type) {
        this.triggr_type = triggr_type;
    }

    public boolean isFill_width() {
        return fill_width;
    }

    public void setFill_width(boolean fill_width) {
        this.fill_width = fill_width;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }
}
