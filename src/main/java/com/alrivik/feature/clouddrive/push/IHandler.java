/*
 * Contract for handlers of cloud-drive push messages, each receiving one CloudDriveRMBMessageData.
 */
package com.alrivik.feature.clouddrive.push;

public interface IHandler {

    void handle(CloudDriveRMBMessageData data);
}
