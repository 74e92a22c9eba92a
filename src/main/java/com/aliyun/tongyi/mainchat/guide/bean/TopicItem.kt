/*
 * Groups one topic's TextInfo with its QueryItem list, plus a recoid, guide image and removed
 * flag.
 */
package com.aliyun.tongyi.mainchat.guide.bean

class TopicItem {

    @JvmField var text_info: TextInfo? = null

    /**
     * May be null as well as empty. The setter stores the given list reference as is.
     */
    @JvmField var query_list: List<QueryItem>? = null

    @JvmField var recoid: String? = null

    /**
     * Has no getter or setter, unlike the other fields.
     */
    @JvmField var guide_image: String? = null

    /**
     * Starts false and, unlike the other fields, can never be null.
     */
    @JvmField var removed: Boolean = false

    fun getText_info(): TextInfo? {
        return text_info
    }

    fun setText_info(text_info: TextInfo?) {
        this.text_info = text_info
    }

    fun getQuery_list(): List<QueryItem>? {
        return query_list
    }

    fun setQuery_list(query_list: List<QueryItem>?) {
        this.query_list = query_list
    }

    fun getRecoid(): String? {
        return recoid
    }

    fun setRecoid(recoid: String?) {
        this.recoid = recoid
    }

    fun getRemoved(): Boolean {
        return removed
    }

    fun setRemoved(removed: Boolean) {
        this.removed = removed
    }



}
