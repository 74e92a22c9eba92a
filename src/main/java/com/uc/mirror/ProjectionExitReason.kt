/*
 * Reasons passed to onProjectionExit, covering user requests, player events, network and device
 * loss, and failures.
 */
package com.uc.mirror

enum class ProjectionExitReason {
    COMPLETE,
    NEW_REQ,
    DETACH_REQ,
    STOP_REQ,
    PLAYER_TERMINATE,
    PLAYER_COMPLETE,
    PLAYER_KICKOUT,
    NO_WIFI,
    USER_HARASS_REJECT,
    USER_HARASS_NO_RESPONSE,
    USER_HARASS_BLACKLIST,
    DEVICE_OFFLINE,
    CONNECT_FAILED,
    OTHER,
    ERROR,
    PREPARE_FAILED
}
