/*
 * Carries a nullable list of image suggestion strings as a result value.
 */
package com.bririlin.kmp.kmp_clouddrive.upload.sug

data class ImgSugResult(val sugs: List<String>?)
