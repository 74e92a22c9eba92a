/*
 * Serializable scene pair attached to an entry tile; both fields default to empty.
 */
package com.aliyun.tongyi.mine.bean.negativepage

import java.io.Serializable

class EntryItemParam : Serializable{
    var bizScene: String = ""
    var subBizScene: String = ""
}
