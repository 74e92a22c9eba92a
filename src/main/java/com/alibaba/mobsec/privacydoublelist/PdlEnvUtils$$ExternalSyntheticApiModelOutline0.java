/*
 * Declares an empty final class with no members and all warnings suppressed.
 */
package com.alibaba.mobsec.privacydoublelist;

@SuppressWarnings("all")
public final class PdlEnvUtils$$ExternalSyntheticApiModelOutline0 {
}
