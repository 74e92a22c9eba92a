/*
 * Contract for reading the current battery snapshot.
 */
package com.alrivik.feature.clouddrive.backup.service.power;

public interface IPowerService {
    PowerInfo getPowerInfo();
}
