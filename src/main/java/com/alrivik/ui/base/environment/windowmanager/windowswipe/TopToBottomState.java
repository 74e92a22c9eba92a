package com.alrivik.ui.base.environment.windowmanager.windowswipe;

/** A window pulled down from the top to close it. */
public class TopToBottomState extends SwipeState {
}
