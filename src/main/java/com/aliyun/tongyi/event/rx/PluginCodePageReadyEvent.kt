package com.aliyun.tongyi.event.rx

/**
 * Sent on the Rx bus when the code preview page in the web view reports that it is ready to take
 * the code to run.
 */
class PluginCodePageReadyEvent
