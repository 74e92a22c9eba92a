/*
 * Callbacks a projection service raises over a session: request start and result, success, player
 * state and position changes, and exit with a reason and an extra code.
 */
package com.uc.mirror

interface ProjectionServiceEventListener {
    fun onProjectionRequestStart(service: AbstractProjectionService)

    fun onProjectionSuccess(service: AbstractProjectionService)

    fun onProjectionPlayerStateChanged(service: AbstractProjectionService, state: ProjectionPlayerState)

    fun onProjectionPlayerPositionChanged(service: AbstractProjectionService, position: Int, duration: Int)

    fun onProjectionRequestResult(service: AbstractProjectionService, result: ProjectionResult)

    fun onProjectionExit(service: AbstractProjectionService, reason: ProjectionExitReason, what: Int)
}
