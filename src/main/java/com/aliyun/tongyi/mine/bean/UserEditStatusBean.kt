/*
 * Tells whether user profile editing is open, defaulting to true.
 */
package com.aliyun.tongyi.mine.bean

import java.io.Serializable

class UserEditStatusBean : Serializable {
    var userUpdateOpen: Boolean = true
}
