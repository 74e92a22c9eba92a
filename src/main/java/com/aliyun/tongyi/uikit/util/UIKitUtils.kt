package com.aliyun.tongyi.uikit.util

/** The UI kit's size and dialog helpers under the name the uikit's callers use: kit.utils.UiKitUtils. */
typealias UIKitUtils = com.aliyun.tongyi.kit.utils.UiKitUtils
