/*
 * Declares a class with no fields or methods of its own.
 */
package com.bririlin.qieditor.cache;

public class ImageProxy {
}
