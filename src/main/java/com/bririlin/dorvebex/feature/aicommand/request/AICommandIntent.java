/*
 * Names the AI command intents as String constants and exposes, through the single INSTANCE, the
 * subset treated as supported. getSupportedIntentNames first offers the call to the ISurgeon hook
 * and otherwise returns the one list built at class initialization.
 */
package com.bririlin.dorvebex.feature.aicommand.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class AICommandIntent {
    /**
     * Checked on every getter call; when InstrumentAPI.support accepts the getter's key, the
     * hook's result replaces the normal return value.
     */
    private static transient ISurgeon $surgeonFlag;

    @NotNull
    public static final String HANDWRITING_REMOVER = "handwriting_remover";
    @NotNull
    public static final String WATERMARK_REMOVER = "watermark_remover";
    @NotNull
    public static final String TRANS_TO_PDF = "trans2pdf";
    @NotNull
    public static final String TRANS_TO_EXCEL = "trans2excel";
    @NotNull
    public static final String TRANS_TO_WORD = "trans2word";
    @NotNull
    public static final String GENERATE_IMAGE = "generate_image";
    @NotNull
    public static final String ANSWER_REMOVER = "answer_remover";
    @NotNull
    public static final String HEAD_REMOVER = "head_remover";
    @NotNull
    public static final String A3_TO_A4 = "a3_to_a4";
    @NotNull
    public static final String FILTER_AUTO_SELECT = "auto_select";
    @NotNull
    public static final String FILTER_BINARY = "binary";
    @NotNull
    public static final String FILTER_MONOCHROME = "monochrome";
    @NotNull
    public static final String  IMAGE_HD = "image_HD";
    @NotNull
    public static final String EXTRACT_TEXT = "extract_text";
    @NotNull
    public static final String CROP_ROTATE_RECTIFY = "crop_rotate_rectify";
    @NotNull
    public static final String ADD_WATERMARK = "add_watermark";
    @NotNull
    public static final String TRANSLATE = "image_translation";



    @NotNull
    public final static String nsfw = "nsfw";

    static {
        // Runs once when the class is initialized; reading one of the String constants from
        // another class does not run it, since Java inlines constant variables at compile time.
        ReportUtil.addClassCallTime(1324339415);
    }

    @NotNull
    public static final AICommandIntent INSTANCE = new AICommandIntent();

    /**
     * Fifteen entries in a fixed order; GENERATE_IMAGE, ADD_WATERMARK and nsfw are declared above
     * but not listed, so getSupportedIntentNames().contains("generate_image") is false. Kotlin's
     * listOf over an array gives a fixed-size list, so callers cannot add or remove entries.
     */
    private static final List<String> supportedIntentNames = CollectionsKt.listOf(new String[]{
            IMAGE_HD,
            TRANS_TO_EXCEL,
            TRANS_TO_WORD,
            EXTRACT_TEXT,
            TRANS_TO_PDF,
            CROP_ROTATE_RECTIFY,
            WATERMARK_REMOVER,
            HANDWRITING_REMOVER,
            HEAD_REMOVER,
            ANSWER_REMOVER,
            TRANSLATE,
            A3_TO_A4,
            FILTER_AUTO_SELECT,
            FILTER_BINARY,
            FILTER_MONOCHROME
    });

    private AICommandIntent() {
    }

    @NotNull
    public final List<String> getSupportedIntentNames() {
        ISurgeon surgeon = $surgeonFlag;
        // Key "1" identifies this method to the hook, which receives this as its only argument;
        // its result is cast to List and returned in place of the static list.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return supportedIntentNames;
    }
}
