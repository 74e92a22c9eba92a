/*
 * Card content data that compares its contents with another and returns a copy.
 */
package com.aliyun.tongyi.hybridfeed.bean.card;

import org.jetbrains.annotations.NotNull;

public interface IContentData extends DynamicCardDataCallback {
   boolean areContentsTheSame(@NotNull IContentData other);

   @NotNull
   IContentData copy();
}
