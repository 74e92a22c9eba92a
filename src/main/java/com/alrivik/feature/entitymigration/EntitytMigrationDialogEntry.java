package com.alrivik.feature.entitymigration;

/** Where the migration dialog was opened from (its stats' "entry"). */
public enum EntitytMigrationDialogEntry {
    /** The state kept from an earlier answer asks for it. */
    local,
    /** The server's answer asks for it. */
    request,
    /** Back from an agreement's page. */
    webDialog,
    /** Back from the disagree dialog's keyword. */
    subDialog
}
