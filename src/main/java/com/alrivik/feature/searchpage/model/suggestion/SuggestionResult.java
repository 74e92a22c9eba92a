package com.alrivik.feature.searchpage.model.suggestion;

import java.util.ArrayList;

/** The items that a suggestion source gave for one keyword. */
public class SuggestionResult<T> {
    public String keyword;
    public ArrayList<T> items;
}
