package com.alrivik.feature.clouddrive.saveto;

/**
 * A part of a save to the cloud drive's result (SaveToRequestListener.onSaveInfo): the file the
 * save made in the drive, to be played from there; valid once the drive holds the file.
 */
public class PlayInfo {
    /** The saved file's id in the drive (empty until the save made it). */
    public String fid;
    /** Whether the drive plays the saved file (a video it has transcoded). */
    public boolean playable;

    public String getFid() {
        return fid;
    }

    public boolean isValid() {
        return fid != null && !fid.isEmpty();
    }

    public boolean isPlayable() {
        return playable;
    }
}
