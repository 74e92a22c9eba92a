package com.aliyun.tongyi.host;

import com.aliyun.tongyi.render.CustomNativeRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for the voice animation's native library (libvoicechat-opengles-lib, built for
 * the device's GPU and not loadable on the JVM): the renderer's class loads without it, and its
 * native calls draw nothing, as on a device with no GL surface shown.
 */
@Implements(CustomNativeRenderer.class)
public class ShadowCustomNativeRenderer {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
