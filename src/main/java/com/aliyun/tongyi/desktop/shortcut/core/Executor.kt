package com.aliyun.tongyi.desktop.shortcut.core

/**
 * What a shortcut action runs when the launcher refuses its shortcut: the step that leads the user
 * to the settings where shortcuts are allowed.
 */
interface Executor {
    fun executeSetting()
}
