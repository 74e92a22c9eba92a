/*
 * A DiffUtil callback for Resolution lists that compares items by their toString() text for both
 * identity and contents. Two resolutions with equal text therefore count as the same, unchanged
 * item and are not rebound.
 */
package com.alrivik.feature.video.player.view.resolution;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.alrivik.feature.video.player.resolution.Resolution;

public class VideoResolutionItemDiff extends DiffUtil.ItemCallback<Resolution> {

    @Override
    public boolean areItemsTheSame(@NonNull Resolution oldItem, @NonNull Resolution newItem) {
        return TextUtils.equals(oldItem.toString(), newItem.toString());
    }

    @Override
    public boolean areContentsTheSame(@NonNull Resolution oldItem, @NonNull Resolution newItem) {
        return TextUtils.equals(oldItem.toString(), newItem.toString());
    }
}
