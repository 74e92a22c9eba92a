/*
 * Wraps a Glide URL with request headers, and makes equality and hashing depend only on fid, so
 * instances that differ in url or headers still compare equal.
 */
package com.talvovex.home

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers

class CloudDriveGlideUrl(
    val url: String,
    headers: Headers,
    val fid: String
) : GlideUrl(url, headers) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CloudDriveGlideUrl)
            return false

        return fid == other.fid
    }

    override fun hashCode(): Int {
        return fid.hashCode()
    }
}
