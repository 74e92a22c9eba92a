/*
 * Holds an optional file name and optional raw bytes together as one value.
 */
package com.bririlin.kmp.base.net

data class MultipartBody(val fileName: String?, val bytes: ByteArray?)
