/*
 * Turns DinamicX color token names into hex color strings. A name is looked up first in the
 * theme-dependent table, then in the fixed table. Any value not starting with "#" is treated as
 * another token name and resolved again with the same mode, so an alias chain can cross between
 * the two tables. A name that resolves to nothing yields null internally, which queryColorString
 * replaces with a fixed fallback color.
 */
package com.aliyun.tongyi.dinamicx.register

import com.aliyun.tongyi.uikit.dark.DarkThemeManager

object TYDinamicXColor {
    /**
     * These values do not depend on the theme. They are either hex strings or token names. An
     * alias here can still vary with the theme when its target lives in darkModeColors. For
     * example, "ty_TextPrimary" goes to "ty_DP100", which gives "#111133" in light mode and
     * "#FFFFFF" in dark mode.
     */
    private val staticColors = mapOf(
        "ty_pureWhite" to "#FFFFFFFF",
        "ty_pureWhite90" to "#E6FFFFFF",
        "ty_pureWhite80" to "#CCFFFFFF",
        "ty_pureWhite70" to "#B3FFFFFF",
        "ty_pureWhite60" to "#99FFFFFF",
        "ty_pureWhite50" to "#80FFFFFF",
        "ty_pureWhite40" to "#66FFFFFF",
        "ty_pureWhite30" to "#4DFFFFFF",
        "ty_pureWhite20" to "#33FFFFFF",
        "ty_pureWhite10" to "#1AFFFFFF",

        "ty_pureDP" to "#FF111133",
        "ty_pureDP90" to "#E6111133",
        "ty_pureDP80" to "#CC111133",
        "ty_pureDP70" to "#B3111133",
        "ty_pureDP60" to "#99111133",
        "ty_pureDP50" to "#80111133",
        "ty_pureDP40" to "#66111133",
        "ty_pureDP30" to "#4D111133",
        "ty_pureDP20" to "#33111133",
        "ty_pureDP10" to "#1A111133",

        "ty_deepPurple" to "#FF222266",
        "ty_cyan" to "#FF33CCFF",
        "ty_lightPurple" to "#FF8899FF",
        "ty_pink" to "#FFE46F8A",
        "ty_green" to "#FF66FFAA",
        "ty_yellow" to "#FFFDDF66",
        "ty_red" to "#FFFF5544",

        "ty_B100" to "#FF000000",
        "ty_B80" to "#CC000000",
        "ty_B60" to "#99000000",
        "ty_B50" to "#80000000",
        "ty_B30" to "#4D000000",
        "ty_B20" to "#33000000",
        "ty_B10" to "#1A000000",

        "ty_G100" to "#FF1C1E29",
        "ty_G80" to "#CC1C1E29",
        "ty_G60" to "#991C1E29",
        "ty_G50" to "#801C1E29",
        "ty_G30" to "#4D1C1E29",
        "ty_G20" to "#331C1E29",
        "ty_G10" to "#1A1C1E29",

        // TY ALIAS
        "ty_TextPrimary" to "ty_DP100",
        "ty_TextSecondary" to "ty_DP70",
        "ty_TextCaption" to "ty_DP50",
        "ty_TextDisabled" to "ty_DP30",
        "ty_TextTheme" to "ty_Theme100",
        "ty_TextTheme50" to "ty_Theme50",
        "ty_TextTheme70" to "ty_Theme70",

        "ty_LineBorder" to "ty_DP10",
        "ty_LineParting" to "ty_DP5",
        "ty_LineTheme" to "ty_Theme100",
        "ty_LineTheme50" to "ty_Theme50",
        "ty_LineTheme20" to "ty_Theme20",
        "ty_LineCapsule" to "ty_Theme10",

        "ty_BackgroundPrimary" to "ty_W100",
    "ty_BackgroundButton" to "ty_Theme100",
    )

    /**
     * Each value is a Pair of light first and dark second. Hex strings appear in both 6-digit and
     * 8-digit alpha-first form and are returned exactly as written. Aliases may point at either
     * table. For example, "ty_LineCircle" gives "ty_W100" in light mode, which resolves to
     * "#FFFFFF", and "ty_G100" in dark mode, which resolves through staticColors to "#FF1C1E29".
     */
    private val darkModeColors = mapOf(
        "ty_Theme100" to ("#4433FF" to "#6F6FFF"),
        "ty_Theme70" to ("#B34433FF" to "#B36F6FFF"),
        "ty_Theme50" to ("#804433FF" to "#806F6FFF"),
        "ty_Theme30" to ("#4D4433FF" to "#4D6F6FFF"),
        "ty_Theme20" to ("#334433FF" to "#336F6FFF"),
        "ty_Theme10" to ("#1A4433FF" to "#1A6F6FFF"),
        "ty_Theme5" to ("#0D4433FF" to "#0D6F6FFF"),
        "ty_DP100" to ("#111133" to "#FFFFFF"),
        "ty_DP70" to ("#B3111133" to "#B3FFFFFF"),
        "ty_DP60" to ("#99111133" to "#99FFFFFF"),
        "ty_DP50" to ("#80111133" to "#80FFFFFF"),
        "ty_DP30" to ("#4D111133" to "#4DFFFFFF"),
        "ty_DP20" to ("#33111133" to "#33FFFFFF"),
        "ty_DP10" to ("#1A111133" to "#1AFFFFFF"),
        "ty_DP5" to ("#0D111133" to "#0DFFFFFF"),
        "ty_DP2" to ("#05111133" to "#05FFFFFF"),
        "ty_W100" to ("#FFFFFF" to "#000000"),
        "ty_W90" to ("#E6FFFFFF" to "#E6000000"),
        "ty_W80" to ("#CCFFFFFF" to "#CC000000"),
        "ty_W70" to ("#B3FFFFFF" to "#B3000000"),
        "ty_W60" to ("#99FFFFFF" to "#99000000"),
        "ty_W50" to ("#80FFFFFF" to "#80000000"),
        "ty_W40" to ("#66FFFFFF" to "#66000000"),
        "ty_W30" to ("#4DFFFFFF" to "#4D000000"),
        "ty_W20" to ("#33FFFFFF" to "#33000000"),
        "ty_W10" to ("#1AFFFFFF" to "#1A000000"),

        // TY ALIAS
        "ty_TextWhite" to ("ty_W100" to "ty_DP100"),
        "ty_TextWhite60" to ("ty_W60" to "ty_DP60"),
        "ty_TextWhite50" to ("ty_W50" to "ty_DP50"),

        "ty_LineTag" to ("ty_Theme5" to "ty_DP10"),
        "ty_LineCircle" to ("ty_W100" to "ty_G100"),
        "ty_BackgroundPop" to ("ty_W100" to "#101017"),
        "ty_BackgroundCapsule" to ("ty_W100" to "ty_G100"),
        "ty_BackgroundInput" to ("ty_W80" to "ty_G80"),
        "ty_BackgroundAnswerCard" to ("ty_W60" to "ty_G60"),
        "ty_BackgroundWhite50" to ("ty_W50" to "ty_G50"),
        "ty_BackgroundWhite30" to ("ty_W30" to "ty_G30"),
        "ty_BackgroundWhite20" to ("ty_W20" to "ty_G20"),
        "ty_BackgroundWhite10" to ("ty_W10" to "ty_G10"),
        "ty_BackgroundImmerse" to ("ty_B100" to "ty_W100"),
        "ty_BackgroundToast" to ("ty_B80" to "ty_G80"),
        "ty_BackgroundMasking" to ("ty_B50" to "ty_W50"),
        "ty_BackgroundFloating" to ("ty_B30" to "ty_W30"),
        "ty_BackgroundOverlay" to ("ty_B20" to "ty_W20"),
        "ty_BackgroundTag" to ("ty_DP5" to "ty_DP10"),
        "ty_BackgroundOption" to ("ty_DP2" to "ty_DP10"),
        "ty_BackgroundCard" to ("#DAD6FF" to "#292946"),
        "ty_BackgroundOptionOn" to ("#ECEAFF" to "#212130"),
        "ty_BackgroundArea" to ("ty_Theme10" to "ty_Theme20"),
        "ty_BackgroundWeaken" to ("ty_Theme5" to "ty_Theme20"),
    )

    // Follows aliases until a "#" color; mode "dark"/"light" overrides the system theme
    private fun resolveColor(name: String, mode: String?): String? {

        // This table is checked first, so a name present in both maps would always take its themed
        // value.
        val darkModeColor = darkModeColors[name]

        if (darkModeColor != null) {
            val (light, dark) = darkModeColor
            // An explicit "dark" or "light" mode wins. Null or any other mode string falls back to
            // the system theme reported by DarkThemeManager.
            val finalColorString = when {
                mode == "dark" -> dark
                mode == "light" -> light
                DarkThemeManager.isDarkMode() -> dark
                else -> light
            }

            // The same mode is passed down the chain, so every hop picks the same side of each
            // pair. For example, "ty_BackgroundArea" with mode "dark" gives "ty_Theme20", which
            // then resolves to "#336F6FFF".
            return if (finalColorString.startsWith("#")) {
                finalColorString 
            } else {
                resolveColor(finalColorString, mode)
            }
        }

        // This lookup is reached only when the name is absent from darkModeColors.
        val staticColorString = staticColors[name]

        if (staticColorString != null) {
            // For example, "ty_LineBorder" gives "ty_DP10", which resolves to "#1A111133" in light
            // mode or "#1AFFFFFF" in dark mode.
            return if (staticColorString.startsWith("#")) {
                staticColorString
            } else {
                resolveColor(staticColorString, mode)
            }
        }

        // Null means the name is in neither map. Null from a deeper hop, where an alias target is
        // missing, is returned unchanged through the recursion.
        return null
    }

    fun queryColorString(name: String, mode: String?): String {
        // The result is never null. An unknown name or a broken alias chain gives "#111133", which
        // matches the light value of "ty_DP100".
        return resolveColor(name, mode) ?: "#111133"
    }
}
