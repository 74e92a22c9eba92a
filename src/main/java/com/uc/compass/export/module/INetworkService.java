package com.uc.compass.export.module;

/** The host's network for compass pages (connections opened ahead of a page's requests). */
public interface INetworkService {
    void addPreconnection(String url);
}
