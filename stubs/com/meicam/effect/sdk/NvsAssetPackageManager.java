package com.meicam.effect.sdk;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the effect SDK's asset package manager (effect and caption style packages): a
 * package is known by its id, the file name without its extension; installing records it (the
 * SDK's renderer, which would read it, draws nothing here).
 */
public class NvsAssetPackageManager {
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR = 0;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NAME = 1;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED = 2;

    private final Set<String> installed = new HashSet<>();

    /**
     * Installs the package at the path (a file or an "assets:/" path) and writes its id into
     * packageId; an empty path is refused, a package already installed is reported so.
     */
    public synchronized int installAssetPackage(String packagePath, String licensePath, int type, boolean synchronous, StringBuilder packageId) {
        if (packagePath == null || packagePath.isEmpty()) {
            return ASSET_PACKAGE_MANAGER_ERROR_NAME;
        }
        String name = new File(packagePath).getName();
        int dot = name.indexOf('.');
        String id = dot > 0 ? name.substring(0, dot) : name;
        if (packageId != null) {
            packageId.setLength(0);
            packageId.append(id);
        }
        return installed.add(type + "/" + id) ? ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR : ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED;
    }
}
