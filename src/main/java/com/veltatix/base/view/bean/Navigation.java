package com.veltatix.base.view.bean;

import com.veltatix.base.third.adpater.BaseMultiItemQuickAdapter;

import java.util.List;

/**
 * One level of the editor's bottom menu: its title, subtitle, tab mode and its items (an icon,
 * a title and a content text each, from the menu's resource arrays).
 */
public class Navigation {
    private int titleId;
    private int subtitleId;
    private int tabMode;
    private List<Item> items;

    public int getTitleId() {
        return titleId;
    }

    public Navigation setTitleId(int titleId) {
        this.titleId = titleId;
        return this;
    }

    public Navigation setSubtitleId(int subtitleId) {
        this.subtitleId = subtitleId;
        return this;
    }

    public Navigation setTabMode(int tabMode) {
        this.tabMode = tabMode;
        return this;
    }

    public List<Item> getItems() {
        return items;
    }

    public Navigation setItems(List<Item> items) {
        this.items = items;
        return this;
    }

    /** A menu entry; type 0 is an icon with its title, type 1 a sized text (a ratio). */
    public static class Item implements BaseMultiItemQuickAdapter.MultiItemEntity {
        private int iconId;
        private int titleId;
        private int contentId;
        private String title;
        private boolean enabled = true;
        private int itemType;
        private int width;
        private int height;

        public int getIconId() {
            return iconId;
        }

        public Item setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public int getTitleId() {
            return titleId;
        }

        public Item setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Item setContentId(int contentId) {
            this.contentId = contentId;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
