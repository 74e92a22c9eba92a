// Stand-in for the download SDK's task priority (com.uc.quark.filedownloader): urgent tasks are
// started ahead of queued high ones, high ahead of normal ones.
package com.uc.quark.filedownloader.model;

public enum Priority {
    NORMAL,
    HIGH,
    URGENT
}
