package com.bririlin.kmp.kmp_clouddrive.di

/** The player's audio effects; checkInit sets them up once before they are applied. Registered with KtServices. */
interface IVideoAudioEffect {
    fun checkInit()
}
