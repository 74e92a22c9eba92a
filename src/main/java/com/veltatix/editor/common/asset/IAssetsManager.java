package com.veltatix.editor.common.asset;

/**
 * A keeper of the editor's materials. The asset manager is one; another may be set as its
 * delegate (AssetsManager.setDelegate).
 */
public abstract class IAssetsManager {
}
