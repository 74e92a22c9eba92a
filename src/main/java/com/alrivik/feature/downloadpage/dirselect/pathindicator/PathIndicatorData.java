package com.alrivik.feature.downloadpage.dirselect.pathindicator;

/** One part of the directory picker's breadcrumb (DirPageContract.View.updateAddressData): its shown name and the directory it stands for. */
public class PathIndicatorData {
    public final String name;
    public final String path;

    public PathIndicatorData(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
