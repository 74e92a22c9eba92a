/*
 * Declares an empty class in this package, with no fields or methods.
 */
package com.aliyun.tongyi.conversation.service

class ConversationServiceExternalSyntheticApiModelOutline0 {
}
