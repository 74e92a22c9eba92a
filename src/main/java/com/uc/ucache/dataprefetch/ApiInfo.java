package com.uc.ucache.dataprefetch;

/** One API of a data prefetch config: how its key matches a url (0: the url starts with the key). */
public class ApiInfo {
    private int urlMatchType;

    public int getUrlMatchType() {
        return urlMatchType;
    }

    public void setUrlMatchType(int urlMatchType) {
        this.urlMatchType = urlMatchType;
    }
}
