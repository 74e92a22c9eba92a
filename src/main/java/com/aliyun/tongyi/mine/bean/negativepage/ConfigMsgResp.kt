/*
 * Serializable payload of the side-screen config response. It carries a name, an optional
 * character config and an optional banner list.
 */
package com.aliyun.tongyi.mine.bean.negativepage

import java.io.Serializable

class ConfigMsgResp : Serializable{
    var name: String = ""
    var characterConfig: CharacterConfigBean? = null
    var bannerList: ArrayList<EntryItemBean>? = null
}
