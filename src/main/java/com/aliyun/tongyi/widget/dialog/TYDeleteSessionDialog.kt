package com.aliyun.tongyi.widget.dialog

import android.content.Context

/**
 * The confirm dialog of deleting sessions from the history list: the general dialog (title, text,
 * cancel and delete buttons) built from the caller's config.
 */
class TYDeleteSessionDialog(ct: Context, config: DialogBuildConfig) : TYGeneralCommonDialog(ct, config)
