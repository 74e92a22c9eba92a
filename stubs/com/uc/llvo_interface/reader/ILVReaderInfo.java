// Stand-in for the video editing SDK's media reader info (com.uc.llvo_interface): what a media file's
// reader tells, here only its duration; the app reads it through Android's MediaMetadataRetriever.
package com.uc.llvo_interface.reader;

public interface ILVReaderInfo {
    /** The media's duration in microseconds. */
    double getDuration();
}
