/*
 * Defines the closed set of events reported while an insert runs its request tasks: task start and
 * finish, partial and complete responses, errors, retries and a save marker.
 */
package com.bririlin.qc.service.insert

import com.bririlin.qc.net.ChatResponse
import com.bririlin.qc.net.ErrorType
import com.bririlin.qc.net.QcRequestErrorInner
import com.bririlin.qc.net.QcSseRequestTask

/**
 * Being sealed, a when expression over these events must cover every subclass, so adding one
 * forces each such when to change.
 */
sealed class InsertEvent {
    object SaveLast : InsertEvent()
    data class Complete(
        val info: InsertEventInfo,
        val response: ChatResponse,
    ) : InsertEvent()

    data class Error(
        val info: InsertEventInfo,
        val error: QcRequestErrorInner
    ) : InsertEvent()

    data class Retry(
        val info: InsertEventInfo,
        val count: Int,
        val lastError: QcRequestErrorInner
    ) : InsertEvent()

    /**
     * Both flags are independent, so one event may carry both as true.
     */
    data class Partial(
        val info: InsertEventInfo,
        val firstPackage: Boolean,
        val firstRenderPackage: Boolean,
        val response: ChatResponse,
    ) : InsertEvent()

    data class SingleRequestStart(val info: InsertEventInfo, val task: QcSseRequestTask) :
        InsertEvent()

    /**
     * Both response and error are nullable, and the type does not require either to be set.
     */
    data class SingleRequestFinish(
        val info: InsertEventInfo,
        val task: QcSseRequestTask,
        val response: ChatResponse?,
        val error: QcRequestErrorInner?
    ) : InsertEvent()

    /**
     * Along with SaveLast, this event carries no InsertEventInfo.
     */
    data class ErrorHandlerCompat(
        val error: ErrorType,
        val sseError: QcRequestErrorInner
    ) : InsertEvent()
}
