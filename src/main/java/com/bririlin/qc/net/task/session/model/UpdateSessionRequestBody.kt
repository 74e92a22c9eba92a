package com.bririlin.qc.net.task.session.model

import kotlinx.serialization.Serializable

/**
 * The body of a session update request, of the update's type T (toJson takes T's serializer). No
 * caller builds one or names its fields, so it holds none.
 */
@Serializable
class UpdateSessionRequestBody<T>
