/*
 * Declares an empty final class with no fields or methods.
 */
package com.alrivik.feature.searchpage.aistudio.view.videonew;

public final class AiPlayfulVideoContainer {
}
