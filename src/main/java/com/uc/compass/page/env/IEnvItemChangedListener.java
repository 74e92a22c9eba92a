package com.uc.compass.page.env;

/** Told when an item of the pages' environment (network type, online ...) changes. */
public interface IEnvItemChangedListener {
    void onChanged(String itemName, Object itemValue);
}
