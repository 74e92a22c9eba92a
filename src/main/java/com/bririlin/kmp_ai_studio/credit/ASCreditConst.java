/*
 * Groups the string codes used by credit features into nested holder classes for create scene,
 * update source, kind, trigger scene and content source. Each holder has a private constructor and
 * a single INSTANCE made in its static initializer. Its constants are compile-time strings, so
 * callers compile the literal in and must be rebuilt if a value changes.
 */
package com.bririlin.kmp_ai_studio.credit;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ASCreditConst {

    static {
        ReportUtil.addClassCallTime(1753564282);
    }

    /**
     * Create-scene codes; every value equals its field name except cameo, whose value starts with
     * an uppercase C, so a case-sensitive match needs "Cameo".
     */
    public static final class CreateScene {

        @NotNull
        public static final CreateScene INSTANCE;

        static {
            ReportUtil.addClassCallTime(459543563);
            // Reading the string constants does not run this block, since they are compile-time
            // constants; only touching INSTANCE or another non-constant member does.
            INSTANCE = new CreateScene();
        }

        private CreateScene() {
        }

        /**
         * 漫画
         */
        @NotNull
        public static final String mj = "mj";
        /**
         * 漫画极速版
         */
        @NotNull
        public static final String mjTurbo = "mjTurbo";
        /**
         * 文+图特效视频
         */
        @NotNull
        public static final String txtImageToSpecialEffects = "txtImageToSpecialEffects";

        /**
         * 文+图视频
         */
        @NotNull
        public static final String txtImageToVideo = "txtImageToVideo";

        /**
         * cameo
         */
        @NotNull
        public static final String cameo = "Cameo";
    }

    /**
     * Update-source codes; default_ carries a trailing underscore because default is a Java
     * keyword, while its value is plain "default". contentShare and dailyLaunch repeat the same
     * strings found in TriggerScene.
     */
    public static final class UpdateFrom {

        @NotNull
        public static final UpdateFrom INSTANCE;

        static {
            ReportUtil.addClassCallTime(1002080121);
            INSTANCE = new UpdateFrom();
        }

        private UpdateFrom() {
        }

        /**
         * 内容分享
         */
        @NotNull
        public static final String contentShare = "contentShare";


        /**
         * 每日登录
         */
        @NotNull
        public static final String dailyLaunch = "dailyLaunch";

        /**
         * 查余额
         */
        @NotNull
        public static final String checkBalance = "checkBalance";


        /**
         * 消耗统计
         */
        @NotNull
        public static final String totalAmount = "totalAmount";

        /**
         * 点击H5按钮
         */
        @NotNull
        public static final String h5 = "h5";

        /**
         * 退出登录
         */
        @NotNull
        public static final String logout = "logout";

        /**
         * 默认入口
         */
        @NotNull
        public static final String default_ = "default";


    }


    /**
     * Two kind codes, all and purchase, each equal to its field name.
     */
    public static final class Kind {
        @NotNull
        public static final Kind INSTANCE;

        static {
            ReportUtil.addClassCallTime(1837421519);
            INSTANCE = new Kind();
        }

        private Kind() {
        }

        /**
         * 所有套餐
         */
        @NotNull
        public static final String all = "all";

        /**
         * 充值
         */
        @NotNull
        public static final String purchase = "purchase";
    }

    /**
     * Trigger-scene codes; contentShare and dailyLaunch have the same strings as in UpdateFrom, so
     * a value alone does not reveal which holder it came from.
     */
    public static final class TriggerScene {
        @NotNull
        public static final TriggerScene INSTANCE;

        static {
            ReportUtil.addClassCallTime(1887635035);
            INSTANCE = new TriggerScene();
        }

        private TriggerScene() {
        }

        /**
         * 内容分享
         */
        @NotNull
        public static final String contentShare = "contentShare";

        /**
         * 内容发布
         */
        @NotNull
        public static final String contentRelease = "contentRelease";

        /**
         * 每日登录
         */
        @NotNull
        public static final String dailyLaunch = "dailyLaunch";
    }


    /**
     * Content-source codes; create_record uses snake case in both its name and its value.
     */
    public static final class ContentSource {
        @NotNull
        public static final ContentSource INSTANCE;

        static {
            ReportUtil.addClassCallTime(2059566603);
            INSTANCE = new ContentSource();
        }

        private ContentSource() {
        }

        /**
         * 创作记录
         */
        @NotNull
        public static final String create_record = "create_record";

        /**
         * 编辑器
         */
        @NotNull
        public static final String editor = "editor";

        /**
         * 模板
         */
        @NotNull
        public static final String template = "template";
    }


}
