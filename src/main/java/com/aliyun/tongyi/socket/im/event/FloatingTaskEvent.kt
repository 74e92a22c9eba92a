/*
 * An empty marker class with no members or behavior.
 */
package com.aliyun.tongyi.socket.im.event

class FloatingTaskEvent
