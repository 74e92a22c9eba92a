/*
 * Cache entry subtype of CacheEntry that adds no members of its own.
 */
package com.bririlin.qieditor.source.image;

public class DishEntry extends CacheEntry {
}
