/*
 * Declares an empty class with no members or behaviour of its own.
 */
package com.aliyun.tongyi.kit.utils

class `AesUtil$$ExternalSyntheticApiModelOutline3`
