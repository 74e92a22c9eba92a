/*
 * Groups benefit codes in the nested BenefitCode holder. The outer class and the nested class each
 * report loading in their own static block. Because the code string is inlined where it is read,
 * the nested report runs only when INSTANCE or the class itself is touched.
 */
package com.bririlin.kmp_ai_studio.qwen;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ASQwenBenefitConst {
    static {
        ReportUtil.addClassCallTime(1279509593);
    }

    public static final class BenefitCode {

        @NotNull
        public static final String AI_VIDEO_GENERATOR = "AI_VIDEO_GENERATOR";

        @NotNull
        public static final BenefitCode INSTANCE;

        static {
            ReportUtil.addClassCallTime(1643798428);
            INSTANCE = new BenefitCode();
        }

        private BenefitCode() {
        }
    }
}
