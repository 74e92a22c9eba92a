/*
 * Single shared holder of the signed-in user's profile and login token; each field is a mutable
 * string that starts empty.
 */
package com.aliyun.tongyi.login

class LoginUser private constructor() {
    var displayNick: String = ""

    var email: String = ""

    var nick: String = ""

    var userName: String = ""

    var userId: String = ""

    var loginToken: String = ""

    var loginPhone: String = ""

    var headLink: String = ""

    companion object {
        val instance: LoginUser = LoginUser()
    }
}
