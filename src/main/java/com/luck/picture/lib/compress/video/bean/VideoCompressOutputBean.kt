package com.luck.picture.lib.compress.video.bean

/**
 * Result of compressing a video before upload; FileBean keeps the running task that yields it.
 */
class VideoCompressOutputBean
