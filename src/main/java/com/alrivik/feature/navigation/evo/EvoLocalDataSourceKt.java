/*
 * Holds shared constants: two numeric limits, two tags that mark whether an entry was added by
 * "operation" or by "user", a storage file name and a storage key.
 */
package com.alrivik.feature.navigation.evo;

import org.jetbrains.annotations.NotNull;

public final class EvoLocalDataSourceKt {

    public final static int MAX_COUNT = 9;

    public final static int MAX_SIZE = 20;

    @NotNull
    public final static String ADD_BY_OPERATION = "operation";

    @NotNull
    public final static String ADD_BY_USER = "user";

    @NotNull
    public final static String FILE_NAME_ALREADY_ADD_NAVIGATION_BIZ_ID = "navigation_already_biz_id";

    @NotNull
    public final static String KEY_LOADED_HARD_CODE = "hardcode";

}
