package com.alrivik.feature.aivideo

/** What the AI video preview's view model gives its parts (the BGM model, the publish flow). */
interface IAiVideoPreviewViewModel {
    /** The statistics parameters shared by the preview's events (a fresh map each call). */
    fun getCommonStatMap(): HashMap<String, String>
}
