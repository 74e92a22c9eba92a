/*
 * Declares an empty final class with no fields or methods.
 */
package com.aliyun.tongyi.share.api;

public final class ShareServiceParams$Collection$$ExternalSyntheticApiModelOutline0 {
}
