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
        int result = installed.add(type + "/" + id) ? ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR : ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED;
        if (result == ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR) {
            versions.put(type + "/" + id, getAssetPackageVersionFromAssetPackageFilePath(packagePath));
            if (!synchronous) {
                notifyInstalled(id, packagePath, type, result);
            }
        }
        return result;
    }

    /** Told when an asynchronous installation or upgrade has finished. */
    public interface AssetPackageManagerCallback {
        void onFinishAssetPackageInstallation(String assetPackageId, String assetPackageFilePath, int assetPackageType, int error);

        void onFinishAssetPackageUpgrading(String assetPackageId, String assetPackageFilePath, int assetPackageType, int error);
    }

    private final java.util.Map<String, Integer> versions = new java.util.HashMap<>();
    private volatile AssetPackageManagerCallback callback;

    public void setCallbackInterface(AssetPackageManagerCallback callback) {
        this.callback = callback;
    }

    /** As the SDK does, the callback hears of an asynchronous install later, on the main thread. */
    private void notifyInstalled(final String id, final String path, final int type, final int error) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            AssetPackageManagerCallback cb = callback;
            if (cb != null) {
                cb.onFinishAssetPackageInstallation(id, path, type, error);
            }
        });
    }

    /** A package file is named "id.version.extension"; without a version it is version 1. */
    public int getAssetPackageVersionFromAssetPackageFilePath(String packagePath) {
        if (packagePath == null) {
            return 0;
        }
        String[] parts = new File(packagePath).getName().split("\\.");
        if (parts.length >= 3) {
            try {
                return Integer.parseInt(parts[1]);
            } catch (NumberFormatException ignored) {
            }
        }
        return 1;
    }

    public synchronized int getAssetPackageVersion(String packageId, int type) {
        Integer version = versions.get(type + "/" + packageId);
        return version == null ? 0 : version;
    }

    /** Replaces an installed package by the file's version; a package not installed is refused. */
    public synchronized int upgradeAssetPackage(String packagePath, String licensePath, int type, boolean synchronous, StringBuilder packageId) {
        if (packagePath == null || packagePath.isEmpty()) {
            return ASSET_PACKAGE_MANAGER_ERROR_NAME;
        }
        String name = new File(packagePath).getName();
        int dot = name.indexOf('.');
        String id = dot > 0 ? name.substring(0, dot) : name;
        if (!installed.contains(type + "/" + id)) {
            return ASSET_PACKAGE_MANAGER_ERROR_NAME;
        }
        if (packageId != null) {
            packageId.setLength(0);
            packageId.append(id);
        }
        versions.put(type + "/" + id, getAssetPackageVersionFromAssetPackageFilePath(packagePath));
        return ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
    }
}
