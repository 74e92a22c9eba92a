/*
 * Wraps a single string value, empty by default, as a Serializable object.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class CreateCommentBean : Serializable {
    var value = ""
}
