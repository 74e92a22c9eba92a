package com.alrivik.feature.compress.rar;

/**
 * Picks the entries that RarArchive.extractFiltered extracts; the others are skipped.
 */
public interface ExtractFilter {
    boolean accept(RarArchiveFile file);
}
