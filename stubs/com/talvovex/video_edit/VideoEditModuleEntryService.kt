// Stand-in for the video editing module's entry (a plug-in with the native editing engine, not in
// this build): its init answers as on a device where the module is built in and needs no download;
// no native editor runs behind it.
package com.talvovex.video_edit

class VideoEditModuleEntryService private constructor() {
    /** Readies the module; forceDownload asks for a fresh copy, which a built-in module never needs. */
    fun initModule(forceDownload: Boolean): Result<Unit> = Result.success(Unit)

    companion object {
        private val instance = VideoEditModuleEntryService()

        @JvmStatic
        fun getInstance(): VideoEditModuleEntryService = instance
    }
}
