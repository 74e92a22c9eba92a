/*
 * Callback telling the listener that a new mosaic path has begun.
 */
package com.bririlin.qieditorui.mosaic;

public interface IMosaicEditListener {

    void onStartNewPath();

}
