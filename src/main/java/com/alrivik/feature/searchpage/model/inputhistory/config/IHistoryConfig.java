package com.alrivik.feature.searchpage.model.inputhistory.config;

/** How much input history is kept. */
public interface IHistoryConfig {

    /** The most words stored; older ones go at the next clean-up. */
    int maxSaveCount();
}
