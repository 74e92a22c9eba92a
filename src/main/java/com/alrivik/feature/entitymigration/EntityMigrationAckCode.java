/*
 * Holds the response code the controller treats as a successful migration acknowledgement.
 */
package com.alrivik.feature.entitymigration;

public class EntityMigrationAckCode {
    public static final int SUCCESS = 2000000;
}
