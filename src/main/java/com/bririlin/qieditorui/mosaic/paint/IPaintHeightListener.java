/*
 * Declares four float getters for the view and center width and height.
 */
package com.bririlin.qieditorui.mosaic.paint;

public interface IPaintHeightListener {
	float getViewWidth();
	float getViewHeight();
	float getCenterWidth();
	float getCenterHeight();
}
