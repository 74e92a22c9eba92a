package com.uc.compass.page.env;

/** The environment items by name, through the provider registered for each. */
public interface IEnvItemBridge {
    /** The script that tells a page the item changed; null without a provider. */
    String envItemNotifyEventJs(String itemName, Object itemValue);

    Object getEnvItem(String itemName);

    /** The item's value as the page's compass.env holds it. */
    String getJSItemValue(String itemName, Object itemValue);
}
