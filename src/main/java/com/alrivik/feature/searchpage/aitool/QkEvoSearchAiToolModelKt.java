/*
 * Holds only one private constant string naming a model, nothing else.
 */
package com.alrivik.feature.searchpage.aitool;

import org.jetbrains.annotations.NotNull;

public final class QkEvoSearchAiToolModelKt {
    @NotNull
    private static final String modelName = "QkEvoSearchAiToolModel";

}
