/*
 * Declares an empty class with no fields or methods.
 */
package com.aliyun.tongyi.socket.im.event

class DialogueEvent
