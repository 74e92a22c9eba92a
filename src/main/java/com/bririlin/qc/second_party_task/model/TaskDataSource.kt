package com.bririlin.qc.second_party_task.model

/** Where the task shown came from: the server's answer, or the copy kept on disk. */
enum class TaskDataSource {
    SERVER,
    LOCAL_CACHE,
}
