/*
 * In-memory cache entry subtype that adds no members to CacheEntry.
 */
package com.bririlin.qieditor.source.image;

public class MemoryEntry extends CacheEntry {
}
