package com.uc.mirror

/**
 * What a cast request carries from the page or the player: the video's addresses, its place and
 * length, the chosen screen's id, the stats that go with it and the enhance info.
 */
class VideoCastInfo {
    var url: String = ""
    var urlForApollo: String = ""
    var pageUrl: String = ""
    var title: String = ""
    var format: String = ""
    var fid: String = ""
    var duration: Int = 0
    var position: Int = 0
    var deviceId: String = ""
    var fromFlutterBiz: String = ""
    var isLocalVideo: Boolean = false
    var isCloudVideo: Boolean = false
    var stat: MutableMap<String, String> = HashMap()
    var videoParams: MutableMap<String, String> = HashMap()
    var enhanceInfo: VideoCastEnhanceInfo? = null
}
