package com.bririlin.qc.net.task.session.model

import kotlinx.serialization.Serializable

/**
 * The body of a session update request: the session it updates and the update, of the type the caller
 * serializes (toJson takes that type's serializer).
 */
@Serializable
data class UpdateSessionRequestBody<T>(val sessionId: String, val data: T)
