/*
 * Declares an image source type with no fields or methods yet.
 */
package com.bririlin.qieditor.source.image;

public class BitmapSource {
}
