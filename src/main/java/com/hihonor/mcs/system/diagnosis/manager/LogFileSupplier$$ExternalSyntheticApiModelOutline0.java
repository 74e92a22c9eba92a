/*
 * Declares an empty public final class whose body holds no members.
 */
package com.hihonor.mcs.system.diagnosis.manager;

public final class LogFileSupplier$$ExternalSyntheticApiModelOutline0 {
}
