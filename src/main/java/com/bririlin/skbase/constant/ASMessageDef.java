package com.bririlin.skbase.constant;

/**
 * AI Studio's messages (ids of their own range, beside MessageDef's).
 */
public final class ASMessageDef {

    private ASMessageDef() {
    }

    /** Opens the media preview of gallery media; obj: its ASMediaPreviewOpenParams. */
    public static final int MSG_AI_STUDIO_MEDIA_PREVIEW_OPEN = 805306370;
}
