/*
 * A single draw(Canvas) hook, which View's own draw method satisfies.
 */
package com.bririlin.qieditorui.mosaic.paint;

import android.graphics.Canvas;

public interface IViewDrawListener {
	void draw(Canvas canvas);
}
