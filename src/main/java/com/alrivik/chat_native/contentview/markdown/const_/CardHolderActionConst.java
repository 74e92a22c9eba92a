/*
 * Holds one shared action string constant; the private constructor leaves INSTANCE as the only
 * instance created here.
 */
package com.alrivik.chat_native.contentview.markdown.const_;

import org.jetbrains.annotations.NotNull;

public final class CardHolderActionConst {
    @NotNull
    public static final CardHolderActionConst INSTANCE = new CardHolderActionConst();

    private CardHolderActionConst(){}

    @NotNull
    public static final String ACTION_RMB_ZOO = "rmb_zoo";
}
