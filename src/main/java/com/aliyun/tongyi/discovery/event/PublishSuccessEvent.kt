/*
 * Wraps one Android Bundle, given at construction and kept in a read-only property.
 */
package com.aliyun.tongyi.discovery.event

import android.os.Bundle

class PublishSuccessEvent(val bundle: Bundle) {
}
