package com.bririlin.kmp.kmp_clouddrive.video.redux

import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState

/** The store of the cloud player page: the play lists, tabs and the page's settings. */
class CloudPlayerPageStore(initState: CloudPlayerPageState = CloudPlayerPageState()) : Store<CloudPlayerPageState>(initState)

/** The store of one video of the page: its play data, quality, subtitles and audio. */
class CloudPlayerItemStore(initState: CloudPlayerItemState) : Store<CloudPlayerItemState>(initState)
