/*
 * Receives page-load start and finish notices and integer progress updates.
 */
package com.uc.minigame.game.webview;

public interface WebCallback {
	void onPageStart();
	void onPageFinished();
	void onProgressChanged(int progress);
}
