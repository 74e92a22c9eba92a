package com.alrivik.base.presenter;

/** Has a window life that listeners can follow. */
public interface IPelteZaOwner {
    void registerPelteZaListener(IPelteZaListener listener);

    void unregisterPelteZaListener(IPelteZaListener listener);
}
