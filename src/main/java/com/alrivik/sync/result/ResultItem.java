/*
 * Adapts a SyncItem received from the cloud to IResultItem, turning its raw content into a typed
 * AbsSyncItem through the handler that owns that item type.
 */
package com.alrivik.sync.result;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uc.base.sync.SyncItem;
import com.alrivik.sync.handler.ISyncHandler;
import com.alrivik.sync.model.AbsSyncItem;

public class ResultItem implements IResultItem {

    private SyncItem syncItem;
    private ISyncHandler syncHandler;

    private AbsSyncItem cachedData;

    public ResultItem(ISyncHandler handler, SyncItem mRetItem) {
        this.syncHandler = handler;
        this.syncItem = mRetItem;
    }

    @Override
    @NonNull
    public int getSyncType() {
        // syncItem is dereferenced without a check here, unlike in getData, so it must be
        // non-null.
        return syncItem.getType();
    }

    @Override
    public boolean fromCloud() {
        return true;
    }

    @Override
    public int getStatus() {
        return syncItem.getStatus();
    }

    @Nullable
    @Override
    public AbsSyncItem getData() {
        // Parsed once and cached; if the item, its data or its content is missing, null is
        // returned and parsing is tried again on the next call.
        if (cachedData == null) {
            if (syncItem != null && syncItem.getData() != null && syncItem.getData().getContent() != null) {
                // The handler supplies an empty item of the right subclass; the content bytes are
                // parsed into it and the cloud id is copied over.
                cachedData = syncHandler.createItem();
                cachedData.parseFrom(syncItem.getData().getContent());
                cachedData.setSyncId(syncItem.getData().getId());
            }
        }
        return cachedData;
    }

    @Override
    public String toString() {
        // Calls getData, so printing the item can trigger the parse.
        return "ResultItem{" +
                ", mRetItem=" + getData() +
                '}';
    }
}
