/*
 * Serializable base giving every reference type an optional title and url.
 */
package com.aliyun.tongyi.hybridfeed.reference.bean

import java.io.Serializable

abstract class TyReferenceBase(
    open val title: String? = null,
    open val url: String? = null,
) : Serializable
