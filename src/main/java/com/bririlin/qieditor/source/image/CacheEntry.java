/*
 * Root cache entry type; it holds no state of its own.
 */
package com.bririlin.qieditor.source.image;

public class CacheEntry {
}
