package com.aliyun.tongyi.oralpractice

class IdleSecondsTask(
    private val seconds: Int,
    private val activity: OralPracticeActivity
) {

    /**
     * Zero also matches, as do 8 and 16; 7 and 9 do not.
     */
    fun execute() {
        // Ask for spoken suggestions on every 8th idle second
        if (seconds % 8 == 0) {
            activity.reqSpokenAssociate()
        }
    }
}
