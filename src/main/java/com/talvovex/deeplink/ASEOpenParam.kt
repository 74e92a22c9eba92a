package com.talvovex.deeplink

/** What the image editor is opened with: the picked file, where the opening came from and its extra parameters. */
class ASEOpenParam<T>(
    val fileItem: T,
    val editFrom: String? = null,
    val extra: String? = null
)
