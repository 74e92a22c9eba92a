/*
 * Holds two string keys: one for an action and one for that action's input text.
 */
package com.aliyun.midware.constants

object RouteConst {
    val PARAM_ACTION_INPUT_TEXT: String = "actionInputText"
    val PARAM_ACTION: String = "action"
}
