package com.alrivik.feature.webwindow.nezha.service.quickappblock;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick app block list (the JSON of the file its CMS config names): the root domains whose
 * requests are sent elsewhere, the device brands and address keywords that let them through, and
 * the address they are sent to.
 */
public class QuickAppBlockData {
    public List<String> quickAppUrlBlacklist = new ArrayList<>();
    public List<String> quickAppBrandWhitelist = new ArrayList<>();
    public List<String> quickAppUrlKeyWordWhitelist = new ArrayList<>();
    public String wrongUrl;
}
