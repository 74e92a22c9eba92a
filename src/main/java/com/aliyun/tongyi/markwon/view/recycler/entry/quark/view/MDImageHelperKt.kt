/*
 * Gives an image model's web link: origin_url when non-empty, else source when it starts with
 * http, else null.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark.view

import com.aliyun.tongyi.markwon.quark.block.QuarkWaterfallBlock

val QuarkWaterfallBlock.MDImageModel.originWebUrl : String?
    get() {
        if (!origin_url.isNullOrEmpty()) {
            return origin_url
        } else {
            // The prefix check also accepts https links.
            if (!source.isNullOrEmpty() && source.startsWith("http")) {
                return source
            }
        }
        return null
    }
