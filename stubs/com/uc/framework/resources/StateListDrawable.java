package com.uc.framework.resources;

/** Stand-in for the UC theme framework's state list drawable: Android's own. */
public class StateListDrawable extends android.graphics.drawable.StateListDrawable {
}
