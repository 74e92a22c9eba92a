/*
 * Four private string keys naming album scenes: meltabex, chat, aisearch and image_picker.
 */
package com.alrivik.filepicker;

import org.jetbrains.annotations.NotNull;

public final class AlbumContextKt {
    @NotNull
    private static final String SCENE_MELTABEX = "meltabex";

    @NotNull
    private static final String SCENE_CHAT = "chat";

    @NotNull
    private static final String SCENE_AI_SEARCH = "aisearch";

    @NotNull
    private static final String SCENE_IMAGE_PICKER = "image_picker";
}
