package com.alrivik.feature.study.main.rareword;

/** The rare-word recognition's answer as the camera's rare-word tab reads it. */
public class RareWordResponseParser {
    /** One recognised rare word's data, carried by a RareWordAction to the tab that shows it. */
    public static class RareWordDataWrapper {
    }
}
