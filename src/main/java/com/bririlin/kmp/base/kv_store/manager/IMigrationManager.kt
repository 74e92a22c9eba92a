package com.bririlin.kmp.base.kv_store.manager

/** Moves the key-value stores' data from an older store into the current one. */
interface IMigrationManager {
    fun startMigration()

    fun startMigrationWithTimeOut()

    fun cancelMigration()
}
