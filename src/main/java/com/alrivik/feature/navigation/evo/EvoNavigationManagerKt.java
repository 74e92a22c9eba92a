/*
 * Holds shared string constants: a storage file name and three keys that separate operation adds,
 * operation deletes and user deletes.
 */
package com.alrivik.feature.navigation.evo;

import org.jetbrains.annotations.NotNull;

public final class EvoNavigationManagerKt {

    @NotNull
    public final static String FILE_NAME_EVO_NAVIGATION_BEHAVIOR = "9FE910A5EE51943A";

    @NotNull
    public final static String KEY_OPERATION_ADD = "operation_add";

    @NotNull
    public final static String KEY_OPERATION_DELETE = "operation_delete";

    @NotNull
    public final static String KEY_USER_DELETE = "user_delete";

}
