/*
 * String keys for extension parameters; each constant's type is the key text, for example
 * "pluginCode" for PLUGIN_CODE.
 */
package com.aliyun.tongyi.hybridfeed.bean.enums

enum class ExtParamType(val type: String) {
    PLUGIN_CODE("pluginCode"),
    CARD_CODE("cardCode"),
    IMAGE_SOURCE("imageSource"),
    BIZ_SCENE_INFO("bizSceneInfo"),
    BIZ_EXT_INFO("bizExtInfo"),
    BIZ_SCENE("bizScene"),
    CAN_FEEDBACK("canFeedback"),
    CREATE_TIME("createTime"),
    CAN_SHOW("canShow"),
    IS_HISTORY_MSG("isHistoryMsg"),

    ID("id"),
    MESSAGE_TYPE("messageType"),
    ERROR_CODE("errorCode"),
    ERROR_MSG("errorMsg"),
    /**
     * BIZ_PARAMS maps to the key "params", not "bizParams", so the constant name does not predict
     * its key.
     */
    BIZ_PARAMS("params"),
    IS_STATIC("isStatic"),
    INCREMENTAL("incremental"),

    MSG_ID("msgId"),

    //Agent
    AGENT_ID("agentId"),
    //在选择模式下隐藏
    DISMISS_WHEN_IN_SELECT_MODE("dismissWhenInSelectMode"),
    CHANNEL("channel")
}
