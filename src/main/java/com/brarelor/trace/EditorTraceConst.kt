/*
 * Holds the string constants for the image editor's trace names, span names and attribute values,
 * grouped into nested objects by what they describe. It also has a few pure helpers that map raw
 * numbers or names onto those values. ImageSizeBucket turns pixel dimensions into a megapixel
 * bucket, SizeChangeType compares source and result sizes, and FunctionName and ParentEntry answer
 * membership questions about function names. No mutable state is kept, so each helper gives the
 * same answer for the same input.
 */
package com.brarelor.trace

object EditorTraceConst {

    // ============================================================
    // Span 名称和 Event 名称
    // ============================================================
    const val TRACE_NAME = "ai_editor_trace"

    const val TRACE_NAME_PROCESS = "ai_editor_process"

    const val TRACE_NAME_DETAIL = "ai_editor_detail"
    /**
     * Both deprecated aliases resolve to the same string as TRACE_NAME_DETAIL, so code that still
     * uses them reports under that one trace name.
     */
    @Deprecated("Use TRACE_NAME_DETAIL instead", ReplaceWith("TRACE_NAME_DETAIL"))
    const val TRACE_NAME_IMPORT = TRACE_NAME_DETAIL
    @Deprecated("Use TRACE_NAME_DETAIL instead", ReplaceWith("TRACE_NAME_DETAIL"))
    const val TRACE_NAME_FUNCTION_DETAIL = TRACE_NAME_DETAIL

    object Span {
        const val SESSION = "editor_session"
        const val INIT = "editor_init"
        const val FUNCTION = "editor_function"
        const val FUNCTION_DETAIL = "editor_function_detail"
        const val HISTORY = "editor_history"
        const val DRAG_INTERACTION = "editor_drag_interaction"
        const val SAVE = "editor_save"
    }

    // ============================================================
    // 父入口（进入方式）
    // ============================================================
    object ParentEntry {
        const val EDIT = "edit"
        const val BEAUTY = "beauty"

        /**
         * These literals repeat FunctionName values but are not linked to them, so renaming a
         * FunctionName constant does not update these sets.
         */
        private val editFunctions = setOf(
            "crop", "rotate", "hd", "expand", "eliminate", "cutout"
        )

        private val beautyFunctions = setOf(
            "one_click_beauty", "makeup", "whiten", "smooth", "face_reshape"
        )

        /**
         * Returns the private set itself, typed as a read-only Set.
         */
        fun getEditFunctions(): Set<String> {
            return editFunctions
        }

        fun getBeautyFunctions(): Set<String> {
            return beautyFunctions
        }
    }

    // ============================================================
    // 图片来源
    // ============================================================
    object ImageSource {
        /**
         * LOCAL and CLOUD share their strings with FunctionType.LOCAL and the SaveLocation values,
         * so the value alone does not tell which category it came from.
         */
        const val LOCAL = "local"      // 本地图片
        const val NETWORK = "network"  // 网络图片
        const val CLOUD = "cloud"      // 云端图片
    }

    // ============================================================
    // 图片尺寸档位（MP = Megapixels）
    // ============================================================
    object ImageSizeBucket {
        const val TINY = "0_4mp"      // 0-4 MP (如 1080p 约 2MP)
        const val SMALL = "4_12mp"     // 4-12 MP (如 3000x4000 约 12MP)
        const val MEDIUM = "12_24mp"   // 12-24 MP
        const val LARGE = "24_48mp"    // 24-48 MP
        const val XLARGE = "48mp_plus" // 48+ MP

        /**
         * Upper bounds are inclusive: exactly 4.0 MP is TINY and exactly 12.0 MP is SMALL. Zero or
         * negative input falls into TINY, and anything above 48 is XLARGE.
         */
        fun fromMegapixels(megapixels: Float): String = when {
            megapixels <= 4f -> TINY
            megapixels <= 12f -> SMALL
            megapixels <= 24f -> MEDIUM
            megapixels <= 48f -> LARGE
            else -> XLARGE
        }

        /**
         * 根据宽高计算尺寸档位
         */
        fun fromDimensions(width: Int, height: Int): String {
            // The product is taken as a Long so that large sizes do not overflow Int (50000 x
            // 50000 = 2.5e9, which is above Int.MAX_VALUE). For example, 3000 x 4000 = 12,000,000,
            // which becomes 12.0 MP and maps to SMALL.
            val megapixels = (width.toLong() * height) / 1_000_000f
            return fromMegapixels(megapixels)
        }
    }

    // ============================================================
    // 尺寸变化类型
    // ============================================================
    object SizeChangeType {
        const val UNCHANGED = "unchanged"     // 尺寸无变化
        const val SCALED_DOWN = "scaled_down" // 等比缩小
        const val CROPPED = "cropped"         // 裁剪
        const val SCALED_UP = "scaled_up"     // 放大
        const val MIXED = "mixed"             // 混合（非等比）

        /**
         * 根据原始尺寸和结果尺寸分类尺寸变化类型
         */
        fun classifySizeChange(
            srcWidth: Int, srcHeight: Int,
            dstWidth: Int, dstHeight: Int
        ): String {
            // A non-positive dimension would give a zero, negative or non-finite ratio, so such
            // input is reported as UNCHANGED instead of being classified.
            if (srcWidth <= 0 || srcHeight <= 0 || dstWidth <= 0 || dstHeight <= 0) {
                return UNCHANGED
            }

            // Each ratio is result over source: 0.5 means the side was halved and 2.0 means it was
            // doubled.
            val widthRatio = dstWidth.toFloat() / srcWidth
            val heightRatio = dstHeight.toFloat() / srcHeight

            // 允许 1% 误差
            val tolerance = 0.01f

            // Branches are checked in order. With a 4000 x 3000 source, 2000 x 1500 gives 0.5 and
            // 0.5, a difference of 0, which is SCALED_DOWN. 3000 x 1500 gives 0.75 and 0.5, a
            // difference of 0.25, which is CROPPED. 4000 x 2000 gives 1.0 and 0.667; the width
            // ratio is not below 1, so it falls through to MIXED.
            return when {
                Math.abs(widthRatio - 1f) < tolerance && Math.abs(heightRatio - 1f) < tolerance -> UNCHANGED
                widthRatio < 1f && heightRatio < 1f -> {
                    // 等比缩小判断：宽高缩放比基本一致（允许 10% 误差）
                    if (Math.abs(widthRatio - heightRatio) < 0.1f) SCALED_DOWN else CROPPED
                }
                // Both ratios must be above 1. From 4000 x 3000, a result of 4100 x 3600 gives
                // 1.025 and 1.2; it misses the 1% band and so is SCALED_UP.
                widthRatio > 1f && heightRatio > 1f -> SCALED_UP
                else -> MIXED // 一个放大一个缩小 = 混合
            }
        }
    }

    // ============================================================
    // 功能类型
    // ============================================================
    object FunctionType {
        const val LOCAL = "local"  // 本地功能
        const val AI = "ai"        // AI 功能
    }

    // ============================================================
    // 功能名称
    // ============================================================
    object FunctionName {
        // 本地构建功能
        const val CROP = "crop"
        const val ROTATE = "rotate"
        const val ADJUST = "adjust"
        const val MOSAIC = "mosaic"
        const val TEXT = "text"
        const val TEMPLATE = "template"
        const val FILTER = "filter"

        // 美颜功能
        const val BEAUTY = "beauty"
        const val SMOOTH = "smooth"      // 磨皮
        const val WHITEN = "whiten"      // 美白
        const val MAKEUP = "makeup"      // 美妆
        const val FACE_RESHAPE = "face_reshape"  // 美型
        const val ONE_CLICK_BEAUTY = "one_click_beauty"

        // AI 功能
        const val ELIMINATE = "eliminate"      // 消除
        const val CUTOUT = "cutout"            // 抠图
        const val HD = "hd"                    // 超分
        const val EXPAND = "expand"            // 扩图
        const val AI_MODIFY = "ai_modify"

        // 历史操作
        const val UNDO = "undo"
        const val REDO = "redo"

        // 判断是否为 AI 功能
        fun isAiFunction(name: String): Boolean {
            // An exact, case-sensitive match against the five AI names, with a new list built on
            // each call. Beauty names and local tools such as crop return false.
            return name in listOf(ELIMINATE, CUTOUT, HD, EXPAND, AI_MODIFY)
        }

        // 判断是否为历史操作
        fun isHistoryFunction(name: String): Boolean {
            // True only for "undo" and "redo", the same strings that HistoryAction defines.
            return name in listOf(UNDO, REDO)
        }
    }

    // ============================================================
    // 历史操作类型
    // ============================================================
    object HistoryAction {
        const val UNDO = "undo"
        const val REDO = "redo"
    }

    // ============================================================
    // 保存格式
    // ============================================================
    object SaveFormat {
        const val JPG = "jpg"
        const val PNG = "png"
    }

    // ============================================================
    // 保存位置
    // ============================================================
    object SaveLocation {
        const val LOCAL = "local"    // 保存到本地
        const val CLOUD = "cloud"    // 保存到云端
        const val SHARE = "share"    // 分享
    }

    // ============================================================
    // 退出阶段
    // ============================================================
    object ExitStage {
        const val INIT_FAIL = "init_fail"     // 初始化失败
        const val BROWSE_ONLY = "browse_only" // 只浏览未编辑
        const val PRE_SAVE = "pre_save"       // 保存前
        const val SAVED = "saved"             // 已保存
    }

    // ============================================================
    // 退出动作
    // ============================================================
    object ExitAction {
        const val CANCEL = "cancel"    // 取消退出
        const val CONFIRM = "confirm"  // 确认退出
        const val BACK = "back"        // 直接返回
    }

    // ============================================================
    // 使用深度
    // ============================================================
    object UseDepth {
        const val PANEL_ONLY = "panel_only"     // 只进入面板未操作
        const val INTERACTED = "interacted"     // 有交互
        const val PROCESSED = "processed"       // 发起处理
        const val CONFIRMED = "confirmed"       // 确认应用
    }

    // ============================================================
    // 图片加载失败阶段
    // ============================================================
    object FailStage {
        const val IMAGE_LOAD = "image_load"     // 图片加载阶段
        const val CANVAS_INIT = "canvas_init"   // 画布初始化阶段
    }

    // ============================================================
    // 图片加载丢弃原因
    // ============================================================
    object DropReason {
        /**
         * SUCCESS is one of the reasons, so every load outcome, success included, takes a value
         * from this one set. TIMEOUT and LOAD_TIMEOUT are distinct strings and do not match each
         * other.
         */
        const val SUCCESS = "success"           // 加载成功
        const val SERVER_ERROR = "server_error" // 服务端错误
        const val NETWORK_ERROR = "network_error" // 网络错误
        const val USER_CANCEL = "user_cancel"   // 用户取消
        const val TIMEOUT = "timeout"           // 超时
        const val DECODE_ERROR = "decode_error" // 解码错误
        const val IMAGE_TOO_LARGE = "image_too_large" // 图片过大
        const val OOM = "oom"                   // 内存不足
        const val INIT_FAILED = "init_failed"   // 初始化失败
        const val LOAD_TIMEOUT = "load_timeout" // 加载超时
        const val UNKNOWN = "unknown"
    }
}
