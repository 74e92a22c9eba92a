// Stand-in for the gallery-request member isHeic of the picture selector build this app was made
// with (a fork of PictureSelector), which the served PictureSelector v3.11.1 lacks. It works
// through the served query filter: HEIC images are left out of the album unless isHeic(true), and
// any filter the request already has keeps deciding for the other media.
@file:JvmName("PictureSelectionModelFork")

package com.luck.picture.lib.basic

import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.interfaces.OnQueryFilterListener

fun PictureSelectionModel.isHeic(isHeic: Boolean): PictureSelectionModel {
    // The request's config is the newest one the selector queued for this model.
    val earlier: OnQueryFilterListener? = SelectorProviders.getInstance().selectorConfig.onQueryFilterListener
    return setQueryFilterListener { media ->
        if (media.mimeType?.contains("heic", true) == true) !isHeic else earlier?.onFilter(media) == true
    }
}
