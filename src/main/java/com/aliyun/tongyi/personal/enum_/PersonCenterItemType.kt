/*
 * Integer view-type codes 1000–1003 for person-center list rows: normal item, two footer kinds and
 * an empty panel.
 */
package com.aliyun.tongyi.personal.enum_

enum class PersonCenterItemType(val code: Int) {
    /**
     * 正常类型
     */
    TYPE_NORMAL_ITEM(1000),

    /**
     * 暂无更多内容的footer
     */
    TYPE_NO_MORE_FOOTER(1001),

    /**
     * 加载中的Footer
     */
    TYPE_LOADING_FOOTER(1002),

    /**
     * 空面板
     */
    TYPE_EMPTY_ITEM(1003)
}
