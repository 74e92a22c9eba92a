/*
 * Holds the search references of a deep-research card and maps link tags to them.
 * updateReferenceList rebuilds the stored list from a CardBodyData's current step, using the
 * companion extension that reads the plugin result array. getTyReferenceTag and getTyReference
 * then convert between a 1-based destination and a tag carrying the 0-based list position. Lookups
 * read only the list stored by the last update, so updateReferenceList must run before tags are
 * resolved.
 */
package com.aliyun.tongyi.hybridfeed.widget.deepresearch

import com.aliyun.midware.mainchat.deepresearch.CardBodyData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import java.io.Serializable

class TyReferenceContainer {

    companion object {

        const val TY_REFERENCE_TAG = "ty-reference"

        const val TY_REFERENCE_TAG_URL_PREFIX = "ty-reference:"

        /**
         * Returns an empty list when the step reference is missing, when the step is not a plugin
         * step with code "search_report", or when it has no pluginResult entries.
         */
        fun CardBodyData.getTyReferenceList(): List<TyReference>? {
            val tyReferenceList = mutableListOf<TyReference>()
            val currentStepReference = this.currentStepReference ?: return tyReferenceList
            if (currentStepReference.getString("contentType") == ContentType.PLUGIN.type
                && currentStepReference.getString("pluginCode") == "search_report"
            ) {
                val showContent = currentStepReference.getJSONObject("content")
                val referenceList =
                    if (showContent == null || showContent.isEmpty()) null else showContent.getJSONArray(
                        "pluginResult"
                    )
                if (referenceList == null || referenceList.isEmpty()) {
                    return tyReferenceList
                }
                // Each array entry becomes one TyReference in array order, so a reference's list
                // position is the number its tag carries.
                for (index in 0 until referenceList.size) {
                    val reference = referenceList.getJSONObject(index)
                    tyReferenceList.add(
                        TyReference(
                            reference.getString("title"),
                            reference.getString("url"),
                            reference.getString("index"),
                            reference.getString("body"),
                            reference.getString("host_logo"),
                            reference.getString("host_name"),
                            reference.getString("publish_time"),
                        )
                    )
                }
            }
            return tyReferenceList
        }

        /**
         * Returned for a well-formed tag whose position is out of range, so callers can tell a tag
         * without data (isValid is false) from a non-tag (null).
         */
        val EMPTY_TY_REFERENCE = TyReference()
    }

    private val tyReferences = mutableListOf<TyReference>()

    val tyReferenceList: List<TyReference>
        get() = tyReferences

    fun getTyReference(tag: String): TyReference? {
        if (isTyReferenceTag(tag)) {
            // The part after the prefix is the position in the reference list
            val index = tag.substringAfter(TY_REFERENCE_TAG_URL_PREFIX).toInt()
            return tyReferences.getOrNull(index) ?: EMPTY_TY_REFERENCE
        }
        return null
    }

    // destination is 1-based, the tag holds the 0-based list position
    fun getTyReferenceTag(destination: Int): String {
        // For example, destination 3 yields "ty-reference:2".
        return "$TY_REFERENCE_TAG_URL_PREFIX${destination - 1}"
    }

    fun isTyReferenceTag(tag: String): Boolean {
        return tag.startsWith(TY_REFERENCE_TAG_URL_PREFIX)
    }

    fun updateReferenceList(cardBodyData: CardBodyData?) {
        // Clearing first means a null or empty card leaves the container empty instead of keeping
        // the previous references.
        tyReferences.clear()
        val referenceList = cardBodyData?.getTyReferenceList()
        if (referenceList.isNullOrEmpty()) {
            return
        }
        tyReferences += referenceList
    }

    data class TyReference(
        val title: String? = null,
        val url: String? = null,
        val index: String? = null,
        val body: String? = null,
        val hostLogo: String? = null,
        val hostName: String? = null,
        val publishTime: String? = null,
    ) : Serializable {
        /**
         * Both title and url must be non-empty, so EMPTY_TY_REFERENCE is never valid.
         */
        fun isValid(): Boolean {
            return !title.isNullOrEmpty() && !url.isNullOrEmpty()
        }
    }

}
