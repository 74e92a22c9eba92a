/*
 * Tells every registered AssetObserver that an asset changed, holding the observer list's lock for
 * the whole walk.
 */
package com.veltatix.editor.common.asset.observer;

import android.database.Observable;

import com.veltatix.editor.common.asset.bean.AssetInfo;

/** The observers of the editor's materials. */
public class AssetObservable extends Observable<AssetObserver> {

    public void notifyAssetChanged(AssetInfo assetInfo) {
        synchronized (mObservers) {
            // Walks from the last registered observer back to the first.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onAssetChanged(assetInfo);
            }
        }
    }
}
