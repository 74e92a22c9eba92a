/*
 * Declares an empty class alongside the text-to-image adapter package.
 */
package com.aliyun.tongyi.hybridfeed.vh.text2image

class NativeText2ImageAdapterKt
