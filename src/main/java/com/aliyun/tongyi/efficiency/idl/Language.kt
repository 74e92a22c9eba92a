package com.aliyun.tongyi.efficiency.idl

/**
 * 展示语言枚举
 *
 * @param id 语言标识
 * @param shortName 简称
 */
enum class Language(val id: String, val shortName: String) {
    NONE("off", ""),
    CN("cn", "中"),
    EN("en", "英"),
    YUE("yue", "粤"),
    FSPK("fspk", "自动"),
    JA("ja", "日");

    companion object {
        /**
         * 根据id获取枚举（忽略大小写）
         *
         * @param value 输入的id
         * @return 对应的Language枚举，如果未找到则返回null
         */
        fun fromString(value: String): Language? {
            // Matching ignores case, so "EN" returns EN, and an unknown id returns null.
            return Language.entries.firstOrNull { it.id.equals(value, true) }
        }

        /**
         * 根据ordinal获取枚举
         *
         * @param value 输入的ordinal
         * @return 对应的Language枚举，如果未找到则返回null
         */
        fun fromInt(value: Int): Language? {
            // Relies on declaration order, so reordering entries remaps stored ints. For example,
            // 2 gives EN.
            return Language.entries.firstOrNull { it.ordinal == value }
        }
    }
}
