/*
 * Exception type that carries only a message and adds no state.
 */
package com.uc.base.net.unet.impl

class RewindException(message: String) : Exception(message) {
}
