/*
 * Groups two-letter request parameter keys as compile-time string constants in a companion object,
 * so callers write ParamExpandKey.UCPARAM_KEY_CH rather than a bare literal. The class has no
 * instance members, so it is only used through its companion.
 */
package com.bririlin.kmp.base.platform

/**
 * Short keys of the expanded request parameters.
 */
@Suppress("MemberVisibilityCanBePrivate")
class ParamExpandKey {

    /**
     * Kotlin inlines const val values at each use site, so changing a value here only takes effect
     * in callers once they are recompiled.
     */
    companion object {

        /**
         * Each constant's value is the suffix of its name in lower case; for example,
         * UCPARAM_KEY_CH holds "ch". New keys should follow the same pattern.
         */
        const val UCPARAM_KEY_CH: String = "ch"

        const val UCPARAM_KEY_PR: String = "pr"

        const val UCPARAM_KEY_PF: String = "pf"

        const val UCPARAM_KEY_DS: String = "ds"

        const val UCPARAM_KEY_KP: String = "kp"

        const val UCPARAM_KEY_DI: String = "di"

        const val UCPARAM_KEY_SI: String = "si"

        const val UCPARAM_KEY_PC: String = "pc"

        const val UCPARAM_KEY_LI: String = "li"

        const val UCPARAM_KEY_NX: String = "nx"

        const val UCPARAM_KEY_TD: String = "td"

        const val UCPARAM_KEY_DE: String = "de"

        const val UCPARAM_KEY_ME: String = "me"

        const val UCPARAM_KEY_VE: String = "ve"

        const val UCPARAM_KEY_MS: String = "ms"

        const val UCPARAM_KEY_NT: String = "nt"

        const val UCPARAM_KEY_AD: String = "ad"

        const val UCPARAM_KEY_CP: String = "cp"

        const val UCPARAM_KEY_BC: String = "bc"

        const val UCPARAM_KEY_PI: String = "pi"

        const val UCPARAM_KEY_DD: String = "dd"

        const val UCPARAM_KEY_CU: String = "cu"

        const val UCPARAM_KEY_LB: String = "lb"

        const val UCPARAM_KEY_GS: String = "gs"

        const val UCPARAM_KEY_WI: String = "wi"

        const val UCPARAM_KEY_EI: String = "ei"

        const val UCPARAM_KEY_OS: String = "os"

        const val UCPARAM_KEY_GI: String = "gi"

        const val UCPARAM_KEY_CG: String = "cg"

        /**
         * All 59 values in this list are distinct, so a value maps back to exactly one constant.
         */
        const val UCPARAM_KEY_OD: String = "od"

        const val UCPARAM_KEY_BD: String = "bd"

        const val UCPARAM_KEY_SN: String = "sn"

        const val UCPARAM_KEY_PV: String = "pv"

        const val UCPARAM_KEY_AI: String = "ai"

        const val UCPARAM_KEY_SV: String = "sv"

        const val UCPARAM_KEY_NN: String = "nn"

        const val UCPARAM_KEY_SS: String = "ss"

        const val UCPARAM_KEY_ST: String = "st"

        const val UCPARAM_KEY_KT: String = "kt"

        const val UCPARAM_KEY_MT: String = "mt"

        const val UCPARAM_KEY_LO: String = "lo"

        const val UCPARAM_KEY_RA: String = "ra"

        const val UCPARAM_KEY_LS: String = "ls"

        const val UCPARAM_KEY_FR: String = "fr"

        const val UCPARAM_KEY_GP: String = "gp"

        const val UCPARAM_KEY_UD: String = "ud"

        const val UCPARAM_KEY_UT: String = "ut"

        const val UCPARAM_KEY_LA: String = "la"

        const val UCPARAM_KEY_MI: String = "mi"

        const val UCPARAM_KEY_WF: String = "wf"

        const val UCPARAM_KEY_FI: String = "fi"

        const val UCPARAM_KEY_DN: String = "dn"

        const val UCPARAM_KEY_BT: String = "bt"

        const val UCPARAM_KEY_BM: String = "bm"

        const val UCPARAM_KEY_XS: String = "xs"

        const val UCPARAM_KEY_BI: String = "bi"

        const val UCPARAM_KEY_NW: String = "nw"

        const val UCPARAM_KEY_JB: String = "jb"

        /**
         * When adding a key, check that its value does not repeat one of the values above; two
         * constants with the same value could not be told apart by value.
         */
        const val UCPARAM_KEY_NI: String = "ni"
    }
}
