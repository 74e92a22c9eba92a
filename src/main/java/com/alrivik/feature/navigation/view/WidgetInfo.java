package com.alrivik.feature.navigation.view;

/**
 * A widget of the home page's navigation (its data and state); the home search bar's left-button
 * model keeps a list of them.
 */
public class WidgetInfo {
}
