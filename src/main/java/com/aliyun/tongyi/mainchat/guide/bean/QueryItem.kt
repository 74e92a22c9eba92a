/*
 * Holds one query entry as a mutable set of nullable fields: text, ids, display style, optional
 * image resources, interaction type, material and validity window strings. Every field is public
 * through @JvmField, and all but style and resources also have hand-written get/set pairs, so Java
 * callers can use either form. Only interactTypeJump derives a value; everything else stores and
 * returns what it was given, with no validation.
 */
package com.aliyun.tongyi.mainchat.guide.bean

class QueryItem {

    /**
     * Leaves every field null, so an instance can be created empty and filled in afterwards
     * through fields or setters.
     */
    constructor()

    /**
     * Sets only query, id, style and resources, and the rest stay null. With the defaults,
     * QueryItem("hi") yields query "hi" with id, style and resources all null.
     */
    constructor(query: String?, id: String? = null, style: String? = null, resources: ResourcesBean? = null) {
        this.query = query
        this.id = id
        this.style = style
        this.resources = resources
    }

    /**
     * Has no getter or setter pair, unlike most fields here, so it is read and written through the
     * field directly.
     */
    @JvmField var style: String? = null

    /**
     * May be null even when style is set, because nothing in this class ties the two together.
     */
    @JvmField var resources: ResourcesBean? = null

    /** The pictures of an image-style query. */
    class ResourcesBean(@JvmField var large: String? = null, @JvmField var small: String? = null)

    @JvmField var id: String? = null

    @JvmField var button_title: String? = null

    @JvmField var query: String? = null

    @JvmField var schema: String? = null

    @JvmField var interact_type: String? = null

    @JvmField var material_id: String? = null

    @JvmField var material_type: String? = null

    @JvmField var icon: String? = null

    @JvmField var status: String? = null

    @JvmField var item_id: String? = null

    @JvmField var type: String? = null

    /**
     * Validity bounds are kept as raw strings, split into date and time. Nothing in this class
     * parses, combines or compares them, so their format is up to whoever reads them.
     */
    @JvmField var end_valid_date: String? = null


    @JvmField var end_valid_time: String? = null


    @JvmField var start_valid_date: String? = null


    @JvmField var start_valid_time: String? = null

    /**
     * Nullable, so an unset value stays distinct from false.
     */
    @JvmField var exposure_dedup: Boolean? = null

    /**
     * Nullable Int, so null means unset and is distinct from 0.
     */
    @JvmField var prior: Int? = null

    @JvmField var prompt: String? = null



    fun getId(): String? {
        return id
    }

    fun setId(id: String?) {
        this.id = id
    }

    fun getQuery(): String? {
        return query
    }

    fun setQuery(query: String?) {
        this.query = query
    }

    fun getButton_title(): String? {
        return button_title
    }

    fun setButton_title(button_title: String?) {
        this.button_title = button_title
    }

    fun getIcon(): String? {
        return icon
    }

    fun setIcon(icon: String?) {
        this.icon = icon
    }

    fun getInteract_type(): String? {
        return interact_type
    }

    fun setInteract_type(interact_type: String?) {
        this.interact_type = interact_type
    }

    fun getPrompt(): String? {
        return prompt
    }

    fun setPrompt(prompt: String?) {
        this.prompt = prompt
    }

    fun getSchema(): String? {
        return schema
    }

    fun setSchema(schema: String?) {
        this.schema = schema
    }

    fun getMaterial_id(): String? {
        return material_id
    }

    fun setMaterial_id(material_id: String?) {
        this.material_id = material_id
    }

    fun getMaterial_type(): String? {
        return material_type
    }

    fun setMaterial_type(material_type: String?) {
        this.material_type = material_type
    }

    fun getStatus(): String? {
        return status
    }

    fun setStatus(status: String?) {
        this.status = status
    }

    fun getItem_id(): String? {
        return item_id
    }

    fun setItem_id(item_id: String?) {
        this.item_id = item_id
    }

    fun getType(): String? {
        return type
    }

    fun setType(type: String?) {
        this.type = type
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

    fun getExposure_dedup(): Boolean? {
        return exposure_dedup
    }

    fun setExposure_dedup(exposure_dedup: Boolean?) {
        this.exposure_dedup = exposure_dedup
    }

    fun getPrior(): Int? {
        return prior
    }

    fun setPrior(prior: Int?) {
        this.prior = prior
    }

    // True when the interact type is "input" or "do_schema"
    fun interactTypeJump():Boolean{
        // Compares exactly, so a null or differently cased interact_type gives false.
        // INTERACT_TYPE_SEND does not count: "send" returns false.
        return interact_type == INTERACT_TYPE_INPUT  || interact_type == "do_schema"
    }

    /**
     * INTERACT_TYPE_INPUT is the only constant used inside this class, while INTERACT_TYPE_SEND
     * and STYLE_IMAGE are not referenced here.
     */
    companion object{
        const val INTERACT_TYPE_INPUT = "input"
        const val INTERACT_TYPE_SEND = "send"
        const val STYLE_IMAGE = "image"
    }

}
