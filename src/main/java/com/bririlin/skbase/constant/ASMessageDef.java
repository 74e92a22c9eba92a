package com.bririlin.skbase.constant;

/**
 * AI Studio's messages (ids of their own range, beside MessageDef's; AIStudioController takes them).
 */
public final class ASMessageDef {

    private ASMessageDef() {
    }

    private static final int BASE = 805306369;

    /** Opens the AI studio gallery; obj: its ASGalleryOpenParams. */
    public static final int MSG_AI_STUDIO_GALLERY_OPEN = BASE;

    /** Opens the media preview of gallery media; obj: its ASMediaPreviewOpenParams. */
    public static final int MSG_AI_STUDIO_MEDIA_PREVIEW_OPEN = BASE + 1;
}
