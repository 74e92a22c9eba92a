package com.bririlin.kmp.kmp_clouddrive.di

/** The super member privilege panel's model; checkInit sets it up once. Registered with KtServices. */
interface IVideoSVipPrivilege {
    fun checkInit()
}
