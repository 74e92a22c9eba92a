/*
 * Image reference with an optional url and an optional hardcodeKey, each null unless given.
 */
package com.talvovex.cms

data class ImageRes(
    val url: String? = null,
    val hardcodeKey: String? = null,
)
