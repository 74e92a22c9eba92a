package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/** A category of the drawing panel's prompt words: its title and words. */
@Keep
public class MellaZoPromptData {

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "data_list")
    public List<String> dataList;
}
