package com.bririlin.kmp_ai_studio.http.data;

import java.util.List;

/** A page of the space list. */
public class SpaceListData {
    private List<SpaceItem> list;

    public List<SpaceItem> getSpaceItems() {
        return list;
    }
}
