package com.aliyun.tongyi.ut

/** The tracking page name and spm of an activity. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class PageTrack(val page: String = "", val value: String = "")
