/*
 * Handles a finished load-more of external subtitles for an item. When append is true and the new
 * list is non-empty, each entry gets extra info from the external service by file name, and the
 * entries go after the current list in a new subtitle state. Otherwise nothing is dispatched.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.SubtitleExternalService
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo

/**
 * 加载更多结果之后通知中间件进行处理
 * @param parentFid fileId对应的文件夹的fid
 * @param append true表示是追加还是,是false 表示不是了
 * @param subtitleInfos 新加载的数据
 */
internal class ExternalSubtitleLoadMoreFinish(val append:Boolean,val parentFid:String,val subtitleInfos:List<SubtitleInfo>?):CallableMiddlewareAction<CloudPlayerItemState> {
    override suspend fun call(store: Store<CloudPlayerItemState>) {
        val subtitleService=SubtitleExternalService
        if(append){
            if(subtitleInfos!=null&&subtitleInfos.isNotEmpty()){
                subtitleInfos.forEach {
                    it.externalExtraInfo=subtitleService.getExternalSubtitleExtraInfo(it.fileName)
                }
                // State is read after the service lookups, so the list being appended to is the
                // latest one.
                val state=store.state.value
                val currentList= arrayListOf<SubtitleInfo>()
                currentList.addAll(state.subtitleState.subtitleInfoList)
                currentList.addAll(subtitleInfos)
                // loadMoreSubtitleEnabled takes the value of append, which is always true on this
                // path.
                val newSubtitleState=state.subtitleState.copy(subtitleInfoList = currentList,loadMoreSubtitleEnabled = append)
                store.dispatch(UpdateSubtitleReducerAction(subtitleState = newSubtitleState))
            }
        }
    }
}
