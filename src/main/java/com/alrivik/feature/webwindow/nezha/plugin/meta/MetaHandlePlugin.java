package com.alrivik.feature.webwindow.nezha.plugin.meta;

import com.uc.nezha.plugin.AbstractWebPlugin;

/**
 * The page's meta tags that ask the browser for something (its viewport, its colours, no video
 * cache): the system web view reads the viewport itself; the tags that features act on have their
 * handlers here (getHandler), told of the page's tag by its name.
 */
public class MetaHandlePlugin extends AbstractWebPlugin {
    private final ForbidVideoCacheMetaHandler mForbidVideoCacheHandler = new ForbidVideoCacheMetaHandler();

    /** The handler of the kind given, null when no tag of it is handled. */
    @SuppressWarnings("unchecked")
    public <T> T getHandler(Class<T> type) {
        return type == ForbidVideoCacheMetaHandler.class ? (T) mForbidVideoCacheHandler : null;
    }

    /** The page's tag (its name and content) reaches its handler. */
    public void onMeta(String name, String content) {
        if (ForbidVideoCacheMetaHandler.META_NAME.equalsIgnoreCase(name)) {
            mForbidVideoCacheHandler.onMeta(content);
        }
    }

    @Override
    protected String[] getObserveKeys() {
        return new String[0];
    }

    @Override
    protected void onLoad() {
    }

    @Override
    protected void onUnload() {
    }

    @Override
    public void onSettingChanged(String key) {
    }
}
