/*
 * Serializable base holding the optional title and URL that reference items share.
 */
package com.aliyun.tongyi.hybridfeed.widget.reference.bean

import java.io.Serializable

abstract class TyBaseReference(
    open val title: String? = null,
    open val url: String? = null,
) : Serializable
