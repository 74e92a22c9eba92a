package com.alrivik.services.tips;

/** The ids of the entries' "new" marks that TipsManager keeps. */
public final class TipsFlagDef {
    /** The settings entry of the main menu (and of the user centre that opens the settings). */
    public static final String TIPS_FLAG_MAIN_MENU_SETTING = "main_menu_setting";

    private TipsFlagDef() {
    }
}
