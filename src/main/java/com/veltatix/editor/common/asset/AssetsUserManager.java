package com.veltatix.editor.common.asset;

/**
 * The materials of the signed-in user, the asset manager's delegate until another is set.
 */
public class AssetsUserManager extends IAssetsManager {
}
