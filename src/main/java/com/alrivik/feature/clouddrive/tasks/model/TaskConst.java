/*
 * Holds the error code -1, which StateSyncTask reports when the server returns a fail status.
 */
package com.alrivik.feature.clouddrive.tasks.model;

public class TaskConst {

    public static final int CODE_UNKNOWN_FAIL = -1;

}
