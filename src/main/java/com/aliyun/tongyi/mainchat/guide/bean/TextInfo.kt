/*
 * Holds a topic's text: tags, greeting and hello strings, a query id, a validity window, a
 * priority and a first-install flag. Every field is public via @JvmField and has a get/set pair,
 * except query_id, which is reachable only as a field. No method derives or checks anything.
 */
package com.aliyun.tongyi.mainchat.guide.bean

class TextInfo {

    @JvmField var tags: String? = null

    @JvmField var greet_text: String? = null

    @JvmField var hello_text: String? = null

    /**
     * Has no getter or setter, unlike every other field in this class.
     */
    @JvmField var query_id: String? = null

    /**
     * Each bound is split across a date string and a time string. Nothing here combines or
     * validates them, so a date without a time is stored as is.
     */
    @JvmField var start_valid_date: String? = null


    @JvmField var start_valid_time: String? = null


    @JvmField var end_valid_date: String? = null


    @JvmField var end_valid_time: String? = null

    /**
     * Nullable, so an unset priority is distinct from 0.
     */
    @JvmField var prior: Int? = null

    /**
     * Nullable Boolean, so an unset value is distinct from false.
     */
    @JvmField var show_only_first_install: Boolean? = null

    fun getTags(): String? {
        return tags
    }

    fun setTags(tags: String?) {
        this.tags = tags
    }

    fun getGreet_text(): String? {
        return greet_text
    }

    fun setGreet_text(greet_text: String?) {
        this.greet_text = greet_text
    }

    fun getHello_text(): String? {
        return hello_text
    }

    fun setHello_text(hello_text: String?) {
        this.hello_text = hello_text
    }

    fun getStart_valid_date(): String? {
        return start_valid_date
    }

    fun setStart_valid_date(start_valid_date: String?) {
        this.start_valid_date = start_valid_date
    }

    fun getStart_valid_time(): String? {
        return start_valid_time
    }

    fun setStart_valid_time(start_valid_time: String?) {
        this.start_valid_time = start_valid_time
    }

    fun getEnd_valid_date(): String? {
        return end_valid_date
    }

    fun setEnd_valid_date(end_valid_date: String?) {
        this.end_valid_date = end_valid_date
    }

    fun getEnd_valid_time(): String? {
        return end_valid_time
    }

    fun setEnd_valid_time(end_valid_time: String?) {
        this.end_valid_time = end_valid_time
    }

    fun getPrior(): Int? {
        return prior
    }

    fun setPrior(prior: Int?) {
        this.prior = prior
    }

    fun getShow_only_first_install(): Boolean? {
        return show_only_first_install
    }

    fun setShow_only_first_install(show_only_first_install: Boolean?) {
        this.show_only_first_install = show_only_first_install
    }



}
