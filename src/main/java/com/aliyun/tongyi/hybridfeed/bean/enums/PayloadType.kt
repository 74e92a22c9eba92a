/*
 * Lists update payload kinds, each carrying a string type that names its refresh scope.
 */
package com.aliyun.tongyi.hybridfeed.bean.enums

enum class PayloadType(val type: String) {
    CONTENT_NEED_UPDATE("content_need_update"), // 全量刷新
    PARAMS_NEED_UPDATE("params_need_update"), // 部分刷新
    NO_NEED_UPDATE("no_need_update"), // 不刷新

    /**
     * Narrower refreshes: selection status or visibility only.
     */
    ITEM_NEED_CHANGE_SELECT_STATUS("item_need_change_select_status"), // 样式，选择类型刷新
    CONTENT_NEED_CHANGE_VISIBILITY("content_need_change_visibility"), // 内容显隐刷新
}
