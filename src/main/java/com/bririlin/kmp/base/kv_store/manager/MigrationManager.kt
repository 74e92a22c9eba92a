/*
 * Implements the migration manager contract with start, timed start and cancel operations, and
 * publishes the key under which migration status is named.
 */
package com.bririlin.kmp.base.kv_store.manager

class MigrationManager : IMigrationManager {

    companion object {
        const val MIGRATION_KEY: String = "migration_status"
        private const val TAG = "MigrationManager"
        private const val TIMEOUT_MS = 30000L
    }

    override fun startMigration() {

    }

    override fun startMigrationWithTimeOut() {
    }

    override fun cancelMigration() {
    }
}
