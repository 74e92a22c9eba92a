/*
 * Holds one nullable question info that starts null and that only this class can reassign.
 */
package com.aliyun.tongyi.hybridfeed.bean.event

import com.luck.picture.lib.obj.OtherQuestionInfo

class NativeRouteQuestionEdit {
    var otherQuestionInfo: OtherQuestionInfo? = null
        private set
}
