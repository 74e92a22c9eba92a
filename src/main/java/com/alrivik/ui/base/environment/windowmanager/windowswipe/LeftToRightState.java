package com.alrivik.ui.base.environment.windowmanager.windowswipe;

/** A window swiped from left to right, as going back. */
public class LeftToRightState extends SwipeState {
}
