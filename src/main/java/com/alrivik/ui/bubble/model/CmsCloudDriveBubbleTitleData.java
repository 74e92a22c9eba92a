/*
 * Holds one CMS entry pairing a task type with its bubble title, read from task_type and
 * task_title.
 */
package com.alrivik.ui.bubble.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

/**
 * 解析 云盘气泡任务的标题
 */
public class CmsCloudDriveBubbleTitleData extends BaseCMSBizData {

    @JSONField(name = "task_title")
    public String taskTitle;

    @JSONField(name = "task_type")
    public String taskType;

}
