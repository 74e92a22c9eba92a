package com.alrivik.feature.compress.external;

/**
 * Where an archive is extracted (DecompressParameters.buildOutputPath): a temporary folder for a
 * preview, the archive's own folder, or a folder beside it. Its ordinal is what the history and
 * the Flutter page keep (0, 1, 2).
 */
public enum DirType {
    Temp,
    Formal,
    Informal
}
