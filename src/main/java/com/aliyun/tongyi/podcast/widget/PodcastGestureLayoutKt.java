/*
 * Declares an empty final class that has no fields, constructors or methods.
 */
package com.aliyun.tongyi.podcast.widget;

public final class PodcastGestureLayoutKt {
}
