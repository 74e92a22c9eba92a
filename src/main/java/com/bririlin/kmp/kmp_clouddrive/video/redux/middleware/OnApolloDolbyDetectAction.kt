/*
 * Adds or updates a Dolby Vision entry in the item's video list when a local copy is playable and
 * Dolby Vision is enabled, then dispatches the new play info. The action first picks a local
 * resolution, falling back from the current one, and stops if none exists. It then writes
 * visionType into the list's first Dolby entry, or builds one from currentResolution and puts it
 * at the head of the list. Finally it tags the chosen local resolution with the same visionType
 * before UpdatePlayerItemStateReducerAction stores the result.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.middleware

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.DolbyVision
import com.bririlin.kmp.kmp_clouddrive.video.model.Resolution
import com.bririlin.kmp.kmp_clouddrive.video.model.VideoInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.convertDolbyVisionIfNeed
import com.bririlin.kmp.kmp_clouddrive.video.redux.reducer.UpdatePlayerItemStateReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.util.ResolutionConst
import com.bririlin.kmp.kmp_clouddrive.video.util.ResolutionUtil

/**
 * 主要作用是用于增加一个杜比分辨率
 */
class OnApolloDolbyDetectAction(val currentResolution: Resolution, val visionType: Int) : CallableMiddlewareAction<CloudPlayerItemState> {

    override suspend fun call(store: Store<CloudPlayerItemState>) {
        // Gate: with Dolby Vision disabled the state is left untouched.
        if(!ResolutionUtil.isDolbyVisionEnabled()) {
            return
        }
        var resolution: Resolution = currentResolution
        // A non-local current resolution falls back to the local entry ranked first by
        // priorityNames; names missing from that list rank last.
        if(!resolution.isLocalVideo){
            //找到一个已下载的分辨率
            val localPlayInfo = store.state.value.playInfo?.videoList?.filter { it.isLocalVideo }
                ?.minByOrNull { ResolutionConst.priorityNames().indexOf(it.name).let { i -> if (i < 0) Int.MAX_VALUE else i } }
            if(localPlayInfo != null){
                resolution = localPlayInfo
            }
        }
        // No local resolution was found, so nothing is added or dispatched.
        if(!resolution.isLocalVideo){
            return
        }
        val playInfo = store.state.value.playInfo
        // Only the list is copied; its Resolution objects are the ones held by the current state,
        // so the videoInfo assignments below change them in place.
        val videoList = playInfo?.videoList?.toMutableList()
        //更新已有的杜比分辨率
        val dolby = videoList?.firstOrNull { it.isDolbyVision }?.let { dolbyResolution ->
            val videoInfo = dolbyResolution.videoInfo?.copy(
                url = this.currentResolution.videoInfo?.url,
                dolbyVision = dolbyResolution.videoInfo?.dolbyVision?.copy(visionType = visionType)
                    ?: DolbyVision(visionType = visionType)
            ) ?: VideoInfo(dolbyVision = DolbyVision(visionType=visionType))

            dolbyResolution.videoInfo = videoInfo
            convertDolbyVisionIfNeed(dolbyResolution)
        }
        if(dolby == null){
            //没有杜比分辨率时新增一个
            val dolbyResolution = convertDolbyVisionIfNeed(this.currentResolution.copy(
                name = "dolby_vision",
                videoInfo = VideoInfo(dolbyVision =DolbyVision(visionType=visionType)),
                vipType = "svip"
            ))
            // A null videoList skips the insert; otherwise the new entry leads the list at index
            // 0.
            videoList?.add(0, dolbyResolution)
        }
        if(!resolution.isLocalDolbyVideo){
            val videoInfo = resolution.videoInfo?.copy(
                dolbyVision = this.currentResolution.videoInfo?.dolbyVision?.copy(visionType = visionType)
                    ?: DolbyVision(visionType = visionType)
            ) ?: VideoInfo(dolbyVision = DolbyVision(visionType=visionType))
            resolution.videoInfo = videoInfo
        }
        store.dispatch(UpdatePlayerItemStateReducerAction(playInfo = if (videoList != null) {
            store.state.value.playInfo?.copy(videoList = videoList) ?: store.state.value.playInfo
        }else{
            store.state.value.playInfo
        }))
    }

}
