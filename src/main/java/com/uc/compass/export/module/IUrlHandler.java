package com.uc.compass.export.module;

/** The host's rewriting of a page url before the SDK matches it (a module service the host may register). */
public interface IUrlHandler {
    String translateUrl(String url);
}
