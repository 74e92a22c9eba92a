package com.alrivik.feature.webwindow.data;

import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem;
import com.bririlin.skbase.aioss.AIOssCallbackResponse;

import java.util.Map;

/**
 * The materials a search's upload stored: each upload service answer with the search bar's file
 * it stored.
 */
public class AIOSSInfo {
    private Map<AIOssCallbackResponse, SearchFileItem> uploadResultMap;

    public Map<AIOssCallbackResponse, SearchFileItem> getUploadResultMap() {
        return uploadResultMap;
    }

    public void setUploadResultMap(Map<AIOssCallbackResponse, SearchFileItem> uploadResultMap) {
        this.uploadResultMap = uploadResultMap;
    }
}
