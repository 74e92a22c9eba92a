package com.aliyun.tongyi.base

/**
 * The app's base page. Its behaviour (tracking state, back page, floating player view,
 * lifecycle events) lives in TongYiBaseActivity.
 */
open class TYBaseActivity : TongYiBaseActivity()
