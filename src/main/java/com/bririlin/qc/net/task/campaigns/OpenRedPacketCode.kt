package com.bririlin.qc.net.task.campaigns

/**
 * The answer codes of the red packet campaign's open and receive requests: SUCCESS drew the
 * packet; DRAWED_MODIFY_STATE and DRAW_REPEAT say it was drawn before (the card moves to received);
 * FAILED is a refusal whose message is shown; any other code is UNKNOWN.
 */
enum class OpenRedPacketCode(val code: String) {
    SUCCESS("SUCCESS"),
    DRAWED_MODIFY_STATE("DRAWED_MODIFY_STATE"),
    DRAW_REPEAT("DRAW_REPEAT"),
    FAILED("FAILED"),
    UNKNOWN("UNKNOWN");

    companion object {
        @JvmStatic
        fun of(code: String?): OpenRedPacketCode = entries.firstOrNull { it.code == code } ?: UNKNOWN
    }
}
