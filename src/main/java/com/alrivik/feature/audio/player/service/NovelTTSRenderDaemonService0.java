/*
 * Adds nothing to NovelTTSDaemonService; it differs only by its class name.
 */
package com.alrivik.feature.audio.player.service;

public class NovelTTSRenderDaemonService0 extends NovelTTSDaemonService {
}
