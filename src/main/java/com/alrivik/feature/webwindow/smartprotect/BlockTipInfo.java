package com.alrivik.feature.webwindow.smartprotect;

import java.util.List;

/** The smart-block records kept in the settings (as JSON): each page address blocked, and when. */
public class BlockTipInfo {
    public List<BlockTipItem> itemList;

    public static class BlockTipItem {
        public String url;
        /** When the page was blocked, in wall-clock milliseconds. */
        public long recordTime;
    }
}
