/*
 * Holds string constants shared by the file conversion deeplink: filter types, target formats with
 * a numeric index mapping, and page entry names, plus a check for whether a conversion context is
 * the text extraction entry under its gray switch.
 */
package com.alrivik.feature.deeplink.handler;

import android.text.TextUtils;

import com.alrivik.feature.study.main.util.GrayBugfixUtils;

public class FileConvertConstant {
    public static class FilterType {
        public static final String ALL = "all";
        public static final String PDF = "pdf";
        public static final String WORD = "word";
        public static final String EXCEL = "excel";
    }

    /**
     * These values double as inputs to getFormatIndex, where only image, pdf and word get their
     * own index.
     */
    public static class TargetFormat {
        public static final String WORD   = "word";
        public static final String PDF    = "pdf";
        public static final String EXCEL  = "excel";
        public static final String IMAGE  = "image";
        public static final String ALL    = "all";

        /**
         * Maps a format to 1 for image, 2 for pdf, 3 for word and 4 for anything else; matching is
         * exact and case-sensitive, so excel, all, null and "PDF" all give 4.
         */
        public static int getFormatIndex(String format) {
            if (FileConvertConstant.TargetFormat.IMAGE.equals(format)) {
                return 1;
            } else if (FileConvertConstant.TargetFormat.PDF.equals(format)) {
                return 2;
            } else if (FileConvertConstant.TargetFormat.WORD.equals(format)) {
                return 3;
            }
            else {
                return 4; // all
            }
        }
    }

    /**
     * Deeplink页面入口常量
     */
    public static class PageEntry {
        // 多格式转换
        public static final String DOC_IMPORT = "multi_format_conversion";
        // 压缩PDF
        public static final String PDF_COMPRESS = "pdf_compress";
        // 拆分PDF
        public static final String PDF_SPLIT = "pdf_split";
        // 合并PDF
        public static final String PDF_COMBINE = "pdf_combine";
        // 添加水印
        public static final String PDF_ADD_WATERMARK = "pdf_add_watermark";
        // 除水印
        public static final String PDF_REMOVE_WATERMARK = "pdf_remove_watermark";
        // 除手写痕迹
        public static final String PDF_REMOVE_HANDWRITE = "pdf_remove_handwrite";
        public static final String PDF_CONVERSION = "pdf_conversion";
        public static final String ALL_FORMAT_CONVERSION = "all_format_conversion";
        public static final String EXCEL_CONVERSION = "excel_conversion";
        public static final String WORD_CONVERSION = "word_conversion";
        public static final String PDF_EXTRACT = "pdf_extract";
        public static final String PDF_MODIFY_TEXT = "pdf_modify_text";
        // 图片编辑
        public static final String PDF_MODIFY_IMAGE = "pdf_picture";
        // PDF编辑
        public static final String PDF_EDIT = "pdf_edit";
        public static final String PDF_EDIT_CONTENT = "pdf_edit_content";
        // PDF签名
        public static final String PDF_SIGN = "pdf_sign";
        /**
         * Compared by isTextExtract against a FileConvertContext's convert type.
         */
        public static final String TEXT_EXTRACT = "text_extract";
    }

    /**
     * True only when all three hold: the object is a FileConvertContext (null fails instanceof),
     * its convert type is exactly text_extract (TextUtils.equals accepts null), and the gray fix
     * switch is enabled; e.g. a text_extract context with the switch off gives false.
     */
    public static boolean isTextExtract(Object object) {
        if (object instanceof FileConvertContext
                && TextUtils.equals(PageEntry.TEXT_EXTRACT, ((FileConvertContext) object).getConvertType())
                && GrayBugfixUtils.isTextExtractFixEnabled()) {
            return true;
        }
        return false;
    }
}
