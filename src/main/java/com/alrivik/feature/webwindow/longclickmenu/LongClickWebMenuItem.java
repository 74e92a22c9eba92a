package com.alrivik.feature.webwindow.longclickmenu;

/** An item of a page's long press menu: its title, its id, whether it may be chosen, and its automation tag. */
public class LongClickWebMenuItem {
    public final String title;
    public final int id;
    public final boolean enabled;
    public final String tag;

    public LongClickWebMenuItem(String title, int id) {
        this(title, id, true);
    }

    public LongClickWebMenuItem(String title, int id, boolean enabled) {
        this(title, id, enabled, null);
    }

    public LongClickWebMenuItem(String title, int id, String tag) {
        this(title, id, true, tag);
    }

    private LongClickWebMenuItem(String title, int id, boolean enabled, String tag) {
        this.title = title;
        this.id = id;
        this.enabled = enabled;
        this.tag = tag;
    }
}
