/*
 * Maps dictionary part-of-speech abbreviations to colour palettes, with separate palettes for the
 * light and dark themes. A caller turns an abbreviation string into a constant with getPos, then
 * reads pageColorList and areaGradient from that constant. Both properties ask DarkThemeManager
 * for the current mode on every read and build a fresh IntArray by parsing hex strings, so nothing
 * is cached and a theme switch shows up on the next read. Several constants forward both
 * properties to another constant, so editing one palette also changes every constant that points
 * to it.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.dictionaryutil

import android.graphics.Color
import com.aliyun.tongyi.uikit.dark.DarkThemeManager

/**
 * shortName is the abbreviation that getPos compares against. The comparison is exact, so "n."
 * matches NOUN but "N." or "n" does not.
 */
enum class PartOfSpeechEnum private constructor(val shortName: String) {
    NOUN("n.") {
        // Light mode yields four colours and dark mode five. Array lengths differ by mode and by
        // constant, from two to five across the enum, so code that consumes these arrays must
        // handle any length rather than assume a fixed count.
        override val pageColorList: IntArray
            get() {
                if (DarkThemeManager.isLightMode()) {
                    return intArrayOf(
                        Color.parseColor("#B0D3F4"),
                        Color.parseColor("#157DDF"),
                        Color.parseColor("#89FDB4"),
                        Color.parseColor("#6FD7F9")
                    )
                }
                return intArrayOf(
                    Color.parseColor("#027886"), Color.parseColor("#017DCD"), Color.parseColor("#206AFF"),
                    Color.parseColor("#026CE1"), Color.parseColor("#008CFF")
                )
            }

        // Both modes return three colours here, but this does not hold for other constants.
        // PRONOUN's gradient, for example, has two stops in light mode and three in dark.
        override val areaGradient: IntArray
            get() {
                if (DarkThemeManager.isLightMode()) {
                    return intArrayOf(
                        Color.parseColor("#AAF6F3"),
                        Color.parseColor("#B3E6FF"),
                        Color.parseColor("#6CB7F4")
                    )
                }
                return intArrayOf(
                    Color.parseColor("#027886"), Color.parseColor("#5EAFD8"),
                    Color.parseColor("#008CFF")
                )
            }
    },
    VERB("v.") {
        override val pageColorList: IntArray
            get() {
                if (DarkThemeManager.isLightMode()) {
                    // Colour strings with eight hex digits, such as the third to fifth entries
                    // here, are read by Color.parseColor as alpha followed by red, green and blue.
                    // Those entries carry their own transparency, while six-digit entries are
                    // fully opaque.
                    return intArrayOf(
                        Color.parseColor("#FDC3B9"),
                        Color.parseColor("#FD836E"),
                        Color.parseColor("#e0EA8675"),
                        Color.parseColor("#a9F75F45"),
                        Color.parseColor("#82FDBCBF")
                    )
                } else {
                    return intArrayOf(
                        Color.parseColor("#AD224A"),
                        Color.parseColor("#670D13"),
                        Color.parseColor("#fcFF9BBA")
                    )
                }
            }

        override val areaGradient: IntArray
            get() {
                if (DarkThemeManager.isLightMode()) {
                    // The light gradient has only two stops and its second stop carries an alpha
                    // byte, so it blends toward a partly transparent end.
                    return intArrayOf(Color.parseColor("#FD836E"), Color.parseColor("#82F96267"))
                }
                return intArrayOf(Color.parseColor("#F69194"), Color.parseColor("#FD836E"))
            }
    },
    ADJECTIVE("adj.") {
        override val pageColorList: IntArray
            get() {
                if (DarkThemeManager.isLightMode()) {
                    return intArrayOf(
                        Color.parseColor("#F9FDE1"),
                        Color.parseColor("#D2F99F"),
                        Color.parseColor("#47F66A"),
                        Color.parseColor("#D9FABB")
                    )
                } else {
                    return intArrayOf(
                        Color.parseColor("#52FFB1"),
                        Color.parseColor("#007E0D"),
                        Color.parseColor("#078D34")
                    )
                }
            }

        override val areaGradient: IntArray
            get() {
                if (DarkThemeManager.isLightMode()) {
                    return intArrayOf(Color.parseColor("#C9FF82"), Color.parseColor("#4CFF8D"))
                }
                return intArrayOf(Color.parseColor("#04865D"), Color.parseColor("#52FFB1"))
            }
    },
    ADVERB("adv.") {
        // ADVERB defines no palette of its own. Both properties forward to NOUN at read time, so
        // they follow the current theme exactly as NOUN does and return the same colours in a new
        // array.
        override val pageColorList: IntArray
            get() = NOUN.pageColorList

        override val areaGradient: IntArray
            get() = NOUN.areaGradient
    },
    PRONOUN("pron.") {
        override val pageColorList: IntArray
            get() {
                if (DarkThemeManager.isLightMode()) {
                    return intArrayOf(
                        Color.parseColor("#A29EEA"),
                        Color.parseColor("#4C44D9"),
                        Color.parseColor("#C3C5F6"),
                        Color.parseColor("#9BA0FA")
                    )
                }
                return intArrayOf(
                    Color.parseColor("#A494FD"), Color.parseColor("#0906A8"), Color.parseColor("#7E84F7")
                )
            }

        override val areaGradient: IntArray
            get() {
                if (DarkThemeManager.isLightMode()) {
                    return intArrayOf(Color.parseColor("#4C44D9"), Color.parseColor("#9BA0FA"))
                }
                return intArrayOf(
                    Color.parseColor("#6A71F9"),
                    Color.parseColor("#6B69CE"),
                    Color.parseColor("#4B31DF")
                )
            }
    },
    PREPOSITION("prep.") {
        override val pageColorList: IntArray
            get() {
                if (DarkThemeManager.isLightMode()) {
                    return intArrayOf(
                        Color.parseColor("#F9F0E1"),
                        Color.parseColor("#FCE8C5"),
                        Color.parseColor("#FCF1DD"),
                        Color.parseColor("#F6E9D2"),
                        Color.parseColor("#FAF8F4")
                    )
                } else {
                    // The dark list has four colours against five in light mode. Indexes that are
                    // valid in one theme can therefore be out of range in the other.
                    return intArrayOf(
                        Color.parseColor("#DBB068"),
                        Color.parseColor("#B07917"),
                        Color.parseColor("#966000"),
                        Color.parseColor("#E5BE7C")
                    )
                }
            }

        override val areaGradient: IntArray
            get() {
                if (DarkThemeManager.isLightMode()) {
                    return intArrayOf(
                        Color.parseColor("#F6E9D2"),
                        Color.parseColor("#FFF2DC"),
                        Color.parseColor("#FBF6ED")
                    )
                }
                // Four stops in dark mode versus three in light. Any code that pairs stops with
                // fixed positions must derive the positions from the array size.
                return intArrayOf(
                    Color.parseColor("#B07917"),
                    Color.parseColor("#DBB068"),
                    Color.parseColor("#D6AC66"),
                    Color.parseColor("#785008")
                )
            }
    },
    CONJUNCTION("conj.") {
        override val pageColorList: IntArray
            get() = PRONOUN.pageColorList

        override val areaGradient: IntArray
            get() = PRONOUN.areaGradient
    },
    NUMERAL("num.") {
        override val pageColorList: IntArray
            get() = ADJECTIVE.pageColorList

        override val areaGradient: IntArray
            get() = ADJECTIVE.areaGradient
    },
    ARTICLE("art.") {
        override val pageColorList: IntArray
            get() = VERB.pageColorList

        override val areaGradient: IntArray
            get() = VERB.areaGradient
    },
    INTERJECTION("int.") {
        override val pageColorList: IntArray
            get() = PREPOSITION.pageColorList

        override val areaGradient: IntArray
            get() = PREPOSITION.areaGradient
    },
    OTHER("other") {
        override val pageColorList: IntArray
            get() = PRONOUN.pageColorList

        override val areaGradient: IntArray
            get() = PRONOUN.areaGradient
    };

    /**
     * Each constant overrides this property, either with its own literals or by forwarding to
     * another constant. There is no shared default in the enum body.
     */
    abstract val pageColorList: IntArray

    /**
     * 获取区域颜色
     *
     * @return 区域颜色
     */
    abstract val areaGradient: IntArray

    companion object {
        /**
         * Each branch compares the input by string equality against a constant's shortName, in the
         * listed order. Null, an empty string, a different case or any unlisted abbreviation falls
         * through to OTHER. For example, "prep." returns PREPOSITION, while "Prep." returns OTHER.
         * OTHER's own name "other" has no branch but still ends in OTHER through the else case.
         */
        fun getPos(partOfSpeech: String?): PartOfSpeechEnum {
            when (partOfSpeech) {
                NOUN.shortName -> return NOUN
                VERB.shortName -> return VERB
                ADJECTIVE.shortName -> return ADJECTIVE
                ADVERB.shortName -> return ADVERB
                PREPOSITION.shortName -> return PREPOSITION
                CONJUNCTION.shortName -> return CONJUNCTION
                INTERJECTION.shortName -> return INTERJECTION
                ARTICLE.shortName -> return ARTICLE
                PRONOUN.shortName -> return PRONOUN
                NUMERAL.shortName -> return NUMERAL
                else -> return OTHER
            }
        }

        /**
         * Reports the same light-mode flag the palette getters branch on. A caller can use it to
         * pick matching colours without referring to DarkThemeManager directly.
         */
        fun isLight(): Boolean {
            return DarkThemeManager.isLightMode()
        }
    }
}
