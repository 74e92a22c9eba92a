package com.aliyun.tongyi.widget.dialog

import android.content.Context

/** The app's general dialog under the name the scan pages use for it. */
open class CommonDialog(ct: Context, config: DialogBuildConfig) : TYGeneralCommonDialog(ct, config)
