package com.alrivik.cms;

/**
 * The browser's remote configuration keys. The keys of each feature stand in its own subclass
 * (SKCmsConstDef ...), so that one name reaches them all.
 */
public class CmsConstDef {
}
