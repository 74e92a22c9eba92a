package com.bririlin.kmp_ai_studio.image_editor.context

import android.graphics.Bitmap
import com.bumptech.glide.request.RequestListener

/** The payload of an image update: the new picture and who is told when it is shown. */
class EditEventImageUpdateValue(
    val bitmap: Bitmap,
    val listener: RequestListener<Bitmap>? = null,
) : EditEventValue()
