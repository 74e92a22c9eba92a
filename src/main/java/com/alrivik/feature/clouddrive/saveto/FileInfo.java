package com.alrivik.feature.clouddrive.saveto;

/** A part of a save to the cloud drive's result (SaveToRequestListener.onSuccess), made from the drive's answer to a save. */
public class FileInfo {
}
