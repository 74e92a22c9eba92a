package com.alrivik.feature.navigation.model;

/**
 * The navigation's recycle bin, made anew each time the navigation's data is loaded. Nothing in
 * this version puts a deleted widget in it or reads it back.
 */
public class TrashDataSource {
}
