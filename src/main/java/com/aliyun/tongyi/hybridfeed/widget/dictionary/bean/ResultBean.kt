/*
 * Serializable wrapper whose payload carries a dictionary response's business data.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class ResultBean : Serializable {
    /**
     * 业务数据
     */
    var payload: WrapData? = null
}
