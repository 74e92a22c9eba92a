/*
 * Forwards waveform volume values to the edit dialog's waveform update.
 */
package com.talvovex.home.detail.preview.bgm

fun ASBgmEditDialog.applyEditWaveform(volumes: FloatArray) {
    updateWaveform(volumes)
}
