package com.alrivik.feature.navigationbar;

/** The colour of the navigation bar's buttons: dark buttons over a light bar, or light ones over a dark bar. */
public enum NaviBarIconMode {
    DARK, LIGHT
}
