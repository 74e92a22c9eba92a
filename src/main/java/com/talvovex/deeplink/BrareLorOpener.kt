package com.talvovex.deeplink

/** Opens the image editor on a picked file of type T. */
interface BrareLorOpener<T> {
    fun open(param: ASEOpenParam<T>)
}
