package com.aliyun.tongyi.network.beans

/**
 * Host names of the app's servers (no scheme). NetworkConst builds its base URLs from them; the
 * defaults are the online hosts, a cached domain config may replace them.
 */
class UrlDomain {
    var domainH5: String = "m.app.example"
    var domainMobile: String = "mobile.app.example"
    var domainCoreBiz: String = "mobile-v2.app.example"
    var domainPc: String = "pc.app.example"
    var domainPcV2: String = "pc-v2.app.example"
    var domainWanx: String = "image.app.example"
    var domainZwBook: String = "book.app.example"
    var domainQianXSpeech: String = "audio.app.example"
    var domainTranslateWs: String = "translate.app.example"
    var domainTwEfficiency: String = "efficiency.app.example"
    var domainQianWenWs: String = "im.app.example"
    var domainPcV2Direct: String = "pc-v2-direct.app.example"
    var domainCoreBizDirect: String = "mobile-v2-direct.app.example"
    var domainTongyiDOC: String = "doc.app.example"
    var domainAiNote: String = "note.app.example"
}
