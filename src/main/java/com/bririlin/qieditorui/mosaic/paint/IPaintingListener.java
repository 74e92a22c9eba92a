/*
 * Callbacks for the undo, redo and clear painting actions.
 */
package com.bririlin.qieditorui.mosaic.paint;

public interface IPaintingListener {
	void undo();
	void redo();
	void clear();
}
