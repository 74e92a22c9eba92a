package com.bririlin.kmp.kmp_clouddrive.di

/** The device's power state, as the platform registers it with KtServices for the cloud video player. */
interface IPowerService {
    fun getPowerInfo(): IPowerInfo?
}

/** A reading of the device's power state. */
interface IPowerInfo
